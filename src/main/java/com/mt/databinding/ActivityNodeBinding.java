/*
 * Base binding for the node screen: it holds a refreshing flag and the owning activity for a
 * subclass to bind, plus the tab layout and ViewPager2 it receives at construction. Setters for
 * the two variables are left abstract.
 */
package com.mt.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.mt.ui.screen.node.NodeActivity;

public abstract class ActivityNodeBinding extends ViewDataBinding {
    /**
     * These fields hold the values passed to setRefreshing and setActivity for an implementation
     * to read when rebinding.
     */
    public boolean mRefreshing;
    public NodeActivity mActivity;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    public ActivityNodeBinding(DataBindingComponent _bindingComponent, View _root, TabLayout tabLayout, ViewPager2 viewPager) {
        // 0 observable local fields are declared.
        super(_bindingComponent, _root, 0);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
    public abstract void setRefreshing(boolean refreshing);
    public abstract void setActivity(NodeActivity activity);
    /**
     * Assigned in the static block and always 0.
     */
    public static final int bindingFlag;
    static {
        bindingFlag =0;
    }

}
