/*
 * Declares the binding type for the profile screen: it holds a progress indicator, a recycler
 * view, a swipe refresh layout and a title text. It leaves setActivity and setUiData abstract for
 * a subclass. The constructor passes 16 to ViewDataBinding as the number of observable fields the
 * concrete binding may watch.
 */
package com.mt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.mt.ui.screen.profile.ProfileActivity;

public abstract class ActivityProfileBinding extends ViewDataBinding {

    public static final int layoutId = 0;

    // views
    @NonNull
    public final LinearProgressIndicator progressIndicator;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final AppCompatTextView titleText;
    // variables
    @Nullable
    public ProfileActivity Activity;
    
    @Nullable
    public ProfileActivity.UiData UiData;

    public abstract void setActivity(@Nullable ProfileActivity Activity);

    /**
     * The four views arrive already found in the layout and are stored by position, so a subclass
     * must pass them in this order.
     */
    public ActivityProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root_, LinearProgressIndicator progressIndicator
        , RecyclerView recyclerView
        , SwipeRefreshLayout swipeRefreshLayout
        , AppCompatTextView titleText
        ) {
        super((Object) bindingComponent, root_, 16);
        this.progressIndicator = progressIndicator;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.titleText = titleText;
    }

    public abstract void setUiData(@Nullable ProfileActivity.UiData UiData);
}
