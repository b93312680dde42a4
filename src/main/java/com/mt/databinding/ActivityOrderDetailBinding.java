/*
 * Declares the order detail binding. It holds an image view and a recycler view, and keeps an
 * OrderDetailsActivity and its UiData as variables whose setters the concrete binding supplies.
 */
package com.mt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mt.ui.screen.shop.OrderDetailsActivity;

public abstract class ActivityOrderDetailBinding extends androidx.databinding.ViewDataBinding {

    public final static int defaultValue = 0;

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    // variables
    public com.mt.ui.screen.shop.OrderDetailsActivity activity;
    public OrderDetailsActivity.UiData uiData;

    @SuppressWarnings({"unchecked", "RestrictTo"})
    public ActivityOrderDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root
        , androidx.appcompat.widget.AppCompatImageView imageView, androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        // Passes 24 as ViewDataBinding's third constructor argument, where the list bindings in
        // this package pass defaultValue (0).
        super((Object) bindingComponent, root, 24);
        this.imageView = imageView;
        this.recyclerView = recyclerView;
    }


    //binding methods
    public abstract void setActivity(@Nullable com.mt.ui.screen.shop.OrderDetailsActivity Activity);
    public abstract void setUiData(@Nullable OrderDetailsActivity.UiData UiData);
}
