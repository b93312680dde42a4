/*
 * Declares an order row: a status dot, the shadow-layout root, and status, subtitle and time text
 * views. It also holds title, status, subtitle and time strings, which subclasses bind through the
 * four abstract setters. No view field is declared for the title; ItemOrderBindingImpl holds that
 * view itself.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;

public abstract class ItemOrderBinding extends ViewDataBinding {
  public static final int LOCAL_FIELD_COUNT = 0;

  public final View dotState;

  public final ShadowLayout root;

  public final AppCompatTextView tvStatus;

  public final AppCompatTextView tvSubtitle;

  public final AppCompatTextView tvTime;

  public String mStatus;

  public String mSubtitle;

  public String mTime;

  public String mTitle;

  public ItemOrderBinding(DataBindingComponent _bindingComponent, View _root,
      View dotState, ShadowLayout root, AppCompatTextView tvStatus, AppCompatTextView tvSubtitle,
      AppCompatTextView tvTime) {
    // Zero local observable fields are passed, matching LOCAL_FIELD_COUNT.
    super((Object) _bindingComponent, _root, 0);
    this.dotState = dotState;
    this.root = root;
    this.tvStatus = tvStatus;
    this.tvSubtitle = tvSubtitle;
    this.tvTime = tvTime;
  }

  public abstract void setStatus(String status);

  public abstract void setSubtitle(String subtitle);

  public abstract void setTime(String time);

  public abstract void setTitle(String title);
}
