/*
 * Declares a tree-node row: a node icon, an arrow and a radio button inside a shadow layout. It
 * also holds checked, expanded and text values, which subclasses turn into view state through the
 * three abstract setters.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.lihang.ShadowLayout;

public abstract class ItemNodeBinding extends ViewDataBinding {
  public static final int LOCAL_FIELD_COUNT = 0;

  public final AppCompatImageView ivNode;

  public final AppCompatImageView ivArrow;

  public final MaterialRadioButton radioButton;

  public final ShadowLayout root;

  public boolean mChecked;

  public boolean mExpanded;

  public String mText;

  public ItemNodeBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatImageView ivNode, AppCompatImageView ivArrow, MaterialRadioButton radioButton,
      ShadowLayout root) {
    // Zero local fields are passed, matching LOCAL_FIELD_COUNT, so this row tracks no observable
    // fields.
    super((Object) _bindingComponent, _root, 0);
    this.ivNode = ivNode;
    this.ivArrow = ivArrow;
    this.radioButton = radioButton;
    this.root = root;
  }

  public abstract void setChecked(boolean checked);

  public abstract void setExpanded(boolean expanded);

  public abstract void setText(String text);
}
