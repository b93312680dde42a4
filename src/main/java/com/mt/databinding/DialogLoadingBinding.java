/*
 * Typed access to a layout's single text view, tv, with no layout variables, so any change to its
 * text goes through that field directly.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class DialogLoadingBinding extends ViewDataBinding {
	public static final int LOCAL_FIELD_COUNT = 0;
	public final AppCompatTextView tv;

	public DialogLoadingBinding(DataBindingComponent _bindingComponent, View _root
		, AppCompatTextView tv
		) {
		super((Object) _bindingComponent, _root, 0);
		this.tv = tv;
	}
}
