/*
 * Declares the profile screen's four views: a progress bar, a horizontal list, a pull-to-refresh
 * container and an empty-state text. It also declares two variables, a UI data object and the host
 * fragment, whose setters the implementing class provides.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.mt.ui.components.SmartHorizontalRecyclerView;
import com.mt.ui.screen.profile.MineFragment;

public abstract class FragmentMineBinding extends ViewDataBinding {
    public final LinearProgressIndicator progressIndicator;
    public final SmartHorizontalRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final AppCompatTextView tvEmptyHint;
    public MineFragment.UiData mUiData;
    public MineFragment mFragment;
    public FragmentMineBinding(DataBindingComponent _bindingComponent, View _root
        , LinearProgressIndicator progressIndicator
        , SmartHorizontalRecyclerView recyclerView
        , SwipeRefreshLayout refreshLayout
        , AppCompatTextView tvEmptyHint
    ) {
        // Passes 16 as the local field count, which ViewDataBinding uses to size its array of
        // per-field observers; the other bindings here pass 0.
        super((Object) _bindingComponent, _root, 16);
        this.progressIndicator = progressIndicator;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.tvEmptyHint = tvEmptyHint;
    }

    public static final int NO_ID = 0;
    public abstract void setUiData(MineFragment.UiData UiData);
    public abstract void setFragment(MineFragment Fragment);

}
