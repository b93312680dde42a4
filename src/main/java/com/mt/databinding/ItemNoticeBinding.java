/*
 * Declares a notice row with title and content strings and a content text view, which subclasses
 * fill through the two abstract setters.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ItemNoticeBinding extends ViewDataBinding {
  public static final int LOCAL_FIELD_COUNT = 0;

  public String mTitle;

  public String mContent;

  public final AppCompatTextView tvContent;

  public ItemNoticeBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatTextView tvContent) {
    super((Object) _bindingComponent, _root, 0);
    this.tvContent = tvContent;
  }

  public abstract void setTitle(String title);

  public abstract void setContent(String content);
}
