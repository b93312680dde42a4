/*
 * Abstract binding for a plan-detail row that holds a text view, contentView, and a supported flag
 * that the subclass turns into a status icon.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ItemPlanDetailBinding extends ViewDataBinding {
    public final AppCompatTextView contentView;

     public ItemPlanDetailBinding(DataBindingComponent _bindingComponent, View _root, AppCompatTextView contentView) {
          super((Object) _bindingComponent, _root, 0);
                    this.contentView = contentView;
     }

    public abstract void setSupported(boolean supported);

    /**
     * Defaults to false until setSupported is called.
     */
    public boolean supported;
}
