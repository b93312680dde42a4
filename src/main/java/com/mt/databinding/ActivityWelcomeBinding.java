/*
 * Abstract binding for the welcome layout holding five views: a ViewPager2, two ShadowLayout
 * containers, an AppCompatTextView and a LinearLayoutCompat. It declares no layout variables or
 * setters, so it serves only as typed access to those views, which arrive through the constructor
 * and never change afterwards.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lihang.ShadowLayout;

public abstract class ActivityWelcomeBinding extends ViewDataBinding {
	public static final int LOCAL_FIELD_COUNT = 0;
	public final LinearLayoutCompat llPoint;
	public final ShadowLayout slDone;
	public final AppCompatTextView tvDone;
	public final ShadowLayout tvSkip;
	public final ViewPager2 viewpager;

	public ActivityWelcomeBinding(DataBindingComponent _bindingComponent, View _root
		, LinearLayoutCompat llPoint
		, ShadowLayout slDone
		, AppCompatTextView tvDone
		, ShadowLayout tvSkip
		, ViewPager2 viewpager
		) {
		super((Object) _bindingComponent, _root, 0);
		this.llPoint = llPoint;
		this.slDone = slDone;
		this.tvDone = tvDone;
		this.tvSkip = tvSkip;
		this.viewpager = viewpager;
	}
}
