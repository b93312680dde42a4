/*
 * Base binding for the main screen, exposing a bottom navigation bar and a ViewPager2 that the
 * subclass constructor hands in. It declares no variables and no setters.
 */
package com.mt.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class ActivityMainBinding extends ViewDataBinding {
    public final BottomNavigationView bottomNav;
    public final ViewPager2 viewpager;

    public ActivityMainBinding(DataBindingComponent _bindingComponent, View _root, BottomNavigationView bottomNav, ViewPager2 viewpager) {
        // 0 observable local fields, so nothing here triggers a rebind by itself.
        super(_bindingComponent, _root, 0);
        this.bottomNav = bottomNav;
        this.viewpager = viewpager;
    }
    /**
     * Assigned in the static block and always 0.
     */
    public static final int bindingFlag;
    static {
        bindingFlag =0;
    }

}
