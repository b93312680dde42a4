/*
 * Exposes a single RecyclerView from its layout as a final field, with no bindable variables and
 * no observed fields.
 */
package com.mt.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentNodeBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public FragmentNodeBinding(DataBindingComponent _bindingComponent, View _root
        , RecyclerView recyclerView
    ) {
        super((Object) _bindingComponent, _root, 0);
        this.recyclerView = recyclerView;
    }

    public static final int NO_ID = 0;
}
