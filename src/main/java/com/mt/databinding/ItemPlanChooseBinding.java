/*
 * Abstract binding for a plan-choice item with four string values, each with its own setter; the
 * subclass marks them dirty and writes them to text views.
 */
package com.mt.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemPlanChooseBinding extends ViewDataBinding {

    public abstract void setTitle(String title);
    public abstract void setSubtitle(String subtitle);
    public abstract void setBadge(String badge);
    public abstract void setPrice(String price);

     public ItemPlanChooseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
          super(_bindingComponent, _root, _localFieldCount);
     }
    /**
     * Each is null until its setter is called.
     */
    public String subtitle;
public String title;
public String price;
public String badge;
}
