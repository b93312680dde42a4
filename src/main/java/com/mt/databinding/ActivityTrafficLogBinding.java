/*
 * Abstract binding that exposes a RecyclerView and a SwipeRefreshLayout as final fields, assigned
 * once in the constructor; it declares no variables, and the zero passed to the superclass matches
 * LOCAL_FIELD_COUNT.
 */
package com.mt.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class ActivityTrafficLogBinding extends ViewDataBinding {
    public static final int LOCAL_FIELD_COUNT;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    public ActivityTrafficLogBinding(DataBindingComponent _bindingComponent, View _root
        , RecyclerView recyclerView
        , SwipeRefreshLayout refreshLayout
    ) {
        super((Object) _bindingComponent, _root, 0);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

}
