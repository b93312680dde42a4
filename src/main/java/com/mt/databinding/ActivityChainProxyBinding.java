/*
 * Abstract data binding base for the chain proxy screen. It holds the recycler view, proxy switch
 * and hint text, plus three variables: the empty flag, the proxy enabled flag and the activity.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.mt.ui.screen.profile.ChainProxyActivity;

public abstract class ActivityChainProxyBinding extends ViewDataBinding {
  public static final int LOCAL_FIELD_COUNT;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  public final RecyclerView recyclerView;

  public final MaterialSwitch proxySwitch;

  public final AppCompatTextView hintText;

  public boolean mShowEmpty;

  /**
   * The subclass reads this when its add button is clicked.
   */
  public ChainProxyActivity mActivity;

  public boolean mProxyEnabled;

  public ActivityChainProxyBinding(DataBindingComponent _bindingComponent, View _root,
      RecyclerView recyclerView, MaterialSwitch proxySwitch, AppCompatTextView hintText) {
    // Zero observable local fields, matching LOCAL_FIELD_COUNT, and the subclass setters apply the
    // variables below.
    super((Object) _bindingComponent, _root, 0);
    this.recyclerView = recyclerView;
    this.proxySwitch = proxySwitch;
    this.hintText = hintText;
  }

  public abstract void setShowEmpty(boolean showEmpty);

  public abstract void setProxyEnabled(boolean proxyEnabled);

  public abstract void setActivity(ChainProxyActivity activity);
}
