/*
 * Abstract binding for the empty-state view that exposes its Lottie animation view and message
 * text view and declares no data variables.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ViewEmptyBinding extends ViewDataBinding {

    /**
     * Passed to the base constructor as 0, so no observable local fields are registered.
     */
    public static final int NO_ID;

    public final LottieAnimationView animationView;

    public final AppCompatTextView messageView;

    static {
        NO_ID = 0;
    }

    public ViewEmptyBinding(DataBindingComponent component, View view, LottieAnimationView animationView, AppCompatTextView appCompatTextView) {
        super((Object) component, view, NO_ID);
        this.animationView = animationView;
        this.messageView = appCompatTextView;
    }
}
