/*
 * Holds the notice list layout's RecyclerView and SwipeRefreshLayout for the concrete binding that
 * locates them; no binding variables are declared.
 */
package com.mt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ActivityNoticeBinding extends androidx.databinding.ViewDataBinding {

    public final static int defaultValue = 0;

    // views
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    @SuppressWarnings({"unchecked", "RestrictTo"})
    public ActivityNoticeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root
        , androidx.recyclerview.widget.RecyclerView recyclerView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout
    ) {
        // defaultValue (0) is passed as ViewDataBinding's third argument, and both views are
        // stored as handed in.
        super((Object) bindingComponent, root, defaultValue);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
}
