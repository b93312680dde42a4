/*
 * Abstract binding for a ticket message item that exposes its shadow layout and footer text view,
 * with setters for a message string and a footer string.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;

public abstract class ItemTicketMsgBinding extends ViewDataBinding {
    public final ShadowLayout shadowLayout;
    public final AppCompatTextView footerView;

     public ItemTicketMsgBinding(DataBindingComponent _bindingComponent, View _root, ShadowLayout shadowLayout, AppCompatTextView footerView) {
          super((Object) _bindingComponent, _root, 0);
                    this.shadowLayout = shadowLayout;
                        this.footerView = footerView;
     }

    public abstract void setMessage(String message);
    public abstract void setFooter(String footer);

    /**
     * Set by the subclass setters and read back in its executeBindings.
     */
    public String message;
public String footer;
}
