/*
 * Abstract binding for a ticket item that exposes its shadow layout and five values, each with its
 * own setter: number, time, note and status strings plus a visible flag.
 */
package com.mt.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;

public abstract class ItemTicketBinding extends ViewDataBinding {
    public final ShadowLayout shadowLayout;

     public ItemTicketBinding(DataBindingComponent _bindingComponent, View _root, ShadowLayout shadowLayout) {
          super((Object) _bindingComponent, _root, 0);
                    this.shadowLayout = shadowLayout;
     }

    public abstract void setNumber(String number);
    public abstract void setVisible(boolean visible);
    public abstract void setNote(String note);
    public abstract void setTime(String time);
    public abstract void setStatus(String status);

    public String number;
public String time;
public String note;
public String status;
/**
 * Starts false, so the subclass's first pass hides the shadow layout unless setVisible(true) is
 * called before that pass.
 */
public boolean visible;
}
