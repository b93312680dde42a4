package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ActivityBootBinding extends ViewDataBinding {
  public static final int LOCAL_FIELD_COUNT;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  /**
   * The subclass constructor assigns these once from the mapped views.
   */
  public final AppCompatImageView logoImage;

  public final ShimmerFrameLayout shimmerLayout;

  public final AppCompatTextView copyrightText;

  public ActivityBootBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatImageView logoImage, ShimmerFrameLayout shimmerLayout,
      AppCompatTextView copyrightText) {
    // Zero observable local fields, matching LOCAL_FIELD_COUNT.
    super((Object) _bindingComponent, _root, 0);
    this.logoImage = logoImage;
    this.shimmerLayout = shimmerLayout;
    this.copyrightText = copyrightText;
  }
}
