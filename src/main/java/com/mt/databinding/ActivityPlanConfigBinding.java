/*
 * Declares the plan configuration binding. It holds an edit text and a recycler view, and keeps a
 * PlanConfigActivity and its UiData as variables whose setters the concrete binding supplies.
 */
package com.mt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mt.ui.screen.shop.PlanConfigActivity;

public abstract class ActivityPlanConfigBinding extends androidx.databinding.ViewDataBinding {

    public final static int defaultValue = 0;

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText editText;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    // variables
    public com.mt.ui.screen.shop.PlanConfigActivity activity;
    public PlanConfigActivity.UiData uiData;

    @SuppressWarnings({"unchecked", "RestrictTo"})
    public ActivityPlanConfigBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root
        , androidx.appcompat.widget.AppCompatEditText editText, androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        // Passes 9 as ViewDataBinding's third constructor argument, where the list bindings in
        // this package pass defaultValue (0).
        super((Object) bindingComponent, root, 9);
        this.editText = editText;
        this.recyclerView = recyclerView;
    }


    //binding methods
    public abstract void setActivity(@Nullable com.mt.ui.screen.shop.PlanConfigActivity Activity);
    public abstract void setUiData(@Nullable PlanConfigActivity.UiData UiData);
}
