/*
 * Abstract data binding base for the access control screen. It holds the six views its subclass
 * passes in and two bound variables, the screen activity and an editable flag. The subclass
 * implements their setters so that each one schedules a rebind.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mt.ui.screen.profile.AccessControlActivity;

public abstract class ActivityAccessControlBinding extends ViewDataBinding {
  public static final int LOCAL_FIELD_COUNT;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  public final AppCompatImageButton backButton;

  public final AppCompatImageButton moreButton;

  public final AppCompatImageButton searchButton;

  public final RecyclerView recyclerView;

  public final AppCompatTextView statusText;

  public final AppCompatEditText searchEdit;

  /**
   * The subclass reads this at click time, and it stays null until setActivity is called.
   */
  public AccessControlActivity mActivity;

  public boolean mIsEditable;

  public ActivityAccessControlBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatEditText searchEdit, AppCompatImageButton backButton,
      AppCompatImageButton moreButton, AppCompatImageButton searchButton,
      RecyclerView recyclerView, AppCompatTextView statusText) {
    // The trailing 0 is the count of observable local fields, matching LOCAL_FIELD_COUNT, because
    // these variables are plain values rather than observed objects.
    super((Object) _bindingComponent, _root, 0);
    this.backButton = backButton;
    this.moreButton = moreButton;
    this.searchButton = searchButton;
    this.recyclerView = recyclerView;
    this.statusText = statusText;
    this.searchEdit = searchEdit;
  }

  public abstract void setActivity(AccessControlActivity activity);

  public abstract void setIsEditable(boolean isEditable);
}
