/*
 * Declares a pay-cycle option row with a shadow-layout root and label, period and selected values,
 * which subclasses bind through the three abstract setters.
 */
package com.mt.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;

public abstract class ItemPayCycleBinding extends ViewDataBinding {
  public static final int LOCAL_FIELD_COUNT = 0;

  public final ShadowLayout root;

  public String mLabel;

  public String mPeriod;

  public boolean mSelected;

  public ItemPayCycleBinding(DataBindingComponent _bindingComponent, View _root,
      ShadowLayout root) {
    // Zero local observable fields are passed, as LOCAL_FIELD_COUNT states.
    super((Object) _bindingComponent, _root, 0);
    this.root = root;
  }

  public abstract void setLabel(String label);

  public abstract void setSelected(boolean selected);

  public abstract void setPeriod(String period);
}
