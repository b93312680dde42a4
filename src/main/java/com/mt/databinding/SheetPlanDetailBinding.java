/*
 * Abstract binding for the plan-detail sheet that keeps the sheet's variables in public fields,
 * holds the RecyclerView from its layout, and declares one setter per variable for a concrete
 * subclass to implement.
 */
package com.mt.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mt.ui.screen.shop.PlanDetailSheet;

public abstract class SheetPlanDetailBinding extends ViewDataBinding {

    /**
     * Passed to the base constructor as 0, so no observable local fields are registered.
     */
    public static final int NO_ID;

    public String description;

    public boolean expanded;

    public PlanDetailSheet sheet;

    public String price;

    public final RecyclerView recyclerView;

    public String subtitle;

    public String title;

    static {
        NO_ID = 0;
    }

    public SheetPlanDetailBinding(DataBindingComponent component, View view, RecyclerView recyclerView) {
        super((Object) component, view, NO_ID);
        this.recyclerView = recyclerView;
    }

    public abstract void setDescription(String description);

    public abstract void setExpanded(boolean expanded);

    public abstract void setPrice(String price);

    public abstract void setSheet(PlanDetailSheet sheet);

    public abstract void setSubtitle(String subtitle);

    public abstract void setTitle(String title);
}
