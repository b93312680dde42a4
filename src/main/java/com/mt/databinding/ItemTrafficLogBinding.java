/*
 * Abstract binding for a traffic-log item that exposes its shadow layout and declares setters for
 * date, amount, type and remark strings, with the four values held in public string fields.
 */
package com.mt.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;

public abstract class ItemTrafficLogBinding extends ViewDataBinding {
    public final ShadowLayout shadowLayout;

     public ItemTrafficLogBinding(DataBindingComponent _bindingComponent, View _root, ShadowLayout shadowLayout) {
          super((Object) _bindingComponent, _root, 0);
                    this.shadowLayout = shadowLayout;
     }

    public abstract void setDate(String date);
    public abstract void setAmount(String amount);
    public abstract void setType(String type);
    public abstract void setRemark(String remark);

    /**
     * Each field is null until a value is stored in it.
     */
    public String date;
public String amount;
public String type;
public String remark;
}
