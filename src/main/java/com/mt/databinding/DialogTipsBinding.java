/*
 * Holds the five views of a tips dialog as final fields that callers reach directly: a shadow
 * container, a content text, two action texts and a title. It declares no bindable variables.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;

public abstract class DialogTipsBinding extends ViewDataBinding {
    public final ShadowLayout slPositive;
    public final AppCompatTextView tvContent;
    public final AppCompatTextView tvNegative;
    public final AppCompatTextView tvPositive;
    public final AppCompatTextView tvTitle;
    public DialogTipsBinding(DataBindingComponent _bindingComponent, View _root
        , ShadowLayout slPositive
        , AppCompatTextView tvContent
        , AppCompatTextView tvNegative
        , AppCompatTextView tvPositive
        , AppCompatTextView tvTitle
    ) {
        // Passes 0 as the count of observed local fields, so nothing in this binding is watched
        // for field changes.
        super((Object) _bindingComponent, _root, 0);
        this.slPositive = slPositive;
        this.tvContent = tvContent;
        this.tvNegative = tvNegative;
        this.tvPositive = tvPositive;
        this.tvTitle = tvTitle;
    }

    public static final int NO_ID = 0;
}
