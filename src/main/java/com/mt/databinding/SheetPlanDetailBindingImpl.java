/*
 * Binds the plan-detail bottom sheet: title, subtitle, price and description go into text views,
 * the expanded flag shows or hides two sections, and two buttons send Close or BuyNow requests to
 * the bound sheet. Setters record a bit in mDirtyFlags and request a rebind, and executeBindings
 * then takes the bits and updates only the affected views. Click handling reads the sheet field at
 * click time through onClickAt, so changing the sheet needs no view update. The constructor's
 * invalidateAll makes the first pass set every view, including the click listeners.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.mt.R;
import com.mt.base.BaseBottomSheet;
import com.mt.generated.callback.OnClickListener;
import com.mt.ui.screen.shop.PlanDetailSheet;

public class SheetPlanDetailBindingImpl extends SheetPlanDetailBinding implements OnClickListener.Listener {

    /**
     * Maps the RecyclerView's id to slot 9, so mapBindings finds it by id rather than by a binding
     * tag.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Click forwarders created with ids 1 and 2; each calls back into onClickAt with its own id.
     */
    public final OnClickListener mCallback9;

    public final OnClickListener mCallback10;

    public final AppCompatTextView mboundView1;

    public final AppCompatImageButton mboundView2;

    public final LinearLayoutCompat mboundView3;

    public final AppCompatTextView mboundView4;

    public final AppCompatTextView mboundView5;

    public final AppCompatTextView mboundView6;

    public final ShadowLayout mboundView7;

    public final AppCompatTextView mboundView8;

    /**
     * Change bits: 1 title, 2 sheet, 4 subtitle, 8 expanded, 16 price, 32 description, 64 refresh
     * everything.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = sViewsWithIds = new SparseIntArray();
        sparseIntArray.put(R.id.recyclerView, 9);
    }

    public SheetPlanDetailBindingImpl(View root, DataBindingComponent bindingComponent) {
        // Ten slots: the FrameLayout root at 0, the bound views at 1 to 8 and the RecyclerView at
        // 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private SheetPlanDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, ((RecyclerView) bindings[9]));
        this.mDirtyFlags = -1L;
        ((FrameLayout) bindings[0]).setTag(null);
        this.mboundView1 = (AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (AppCompatImageButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayoutCompat) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (ShadowLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.setRootTag(root);
        // Both callbacks must exist before invalidateAll, because the first executeBindings
        // attaches them to the buttons.
        this.mCallback9 = new OnClickListener(this, 1);
        this.mCallback10 = new OnClickListener(this, 2);
        this.invalidateAll();
    }

    /**
     * Id 1, attached to mboundView2, requests Close, and id 2, attached to mboundView8, requests
     * BuyNow; if no sheet is set, the click does nothing.
     */
    @Override
    public final void onClickAt(int n) {
        if (n != 1) {
            if (n == 2) {
                BaseBottomSheet baseBottomSheet = this.sheet;
                if (baseBottomSheet != null)
                    baseBottomSheet.request(PlanDetailSheet.Request.BuyNow);
            }
        } else {
            BaseBottomSheet baseBottomSheet = this.sheet;
            if (baseBottomSheet != null)
                baseBottomSheet.request(PlanDetailSheet.Request.Close);
        }
    }

    @Override
    public final void setSubtitle(String Subtitle) {
        this.subtitle = Subtitle;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void setTitle(String Title) {
        this.title = Title;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(34);
        super.requestRebind();
    }

    /**
     * Bit 2 appears in no mask in executeBindings, because the sheet is read only when a click
     * arrives.
     */
    @Override
    public final void setSheet(PlanDetailSheet Sheet) {
        this.sheet = Sheet;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public final void setExpanded(boolean Expanded) {
        this.expanded = Expanded;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public final void setDescription(String Description) {
        this.description = Description;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        this.notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    public final void setPrice(String Price) {
        this.price = Price;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        this.notifyPropertyChanged(73);
        super.requestRebind();
    }

    /**
     * Copies and clears the flags under the lock, then tests each view against a mask that
     * combines its variable's bit with the refresh bit 64.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        String title;
        String subtitle;
        boolean expanded;
        String price;
        String description;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        title = this.title;
        subtitle = this.subtitle;
        expanded = this.expanded;
        price = this.price;
        description = this.description;
        // Stays 0 (View.VISIBLE) and becomes 8 (View.GONE) only when expanded is false and its bit
        // or the refresh bit is set.
        int visibility = 0;
        // For example, setExpanded(false) alone leaves flags at 8: 8 & 72 is nonzero, so both
        // mboundView3 and mboundView7 become GONE, while 8 & 65 is zero, so the title is not
        // rewritten.
        long expandedDirty = dirtyFlags & 72L;
        if (expandedDirty != 0L) {
            if (expandedDirty != 0L) {
                dirtyFlags |= expanded ? 256L : 128L;
            }
            if (!expanded) {
                visibility = 8;
            }
        }
        long priceDirty = 80L & dirtyFlags;
        long descriptionDirty = 96L & dirtyFlags;
        if ((65L & dirtyFlags) != 0L)
            TextViewBindingAdapter.setText(this.mboundView1, title);
        // The listeners depend on no variable, so they are attached only on a full refresh.
        if ((64L & dirtyFlags) != 0L) {
            this.mboundView2.setOnClickListener(this.mCallback9);
            this.mboundView8.setOnClickListener(this.mCallback10);
        }
        if ((72L & dirtyFlags) != 0L) {
            this.mboundView3.setVisibility(visibility);
            this.mboundView7.setVisibility(visibility);
        }
        if ((dirtyFlags & 68L) != 0L)
            TextViewBindingAdapter.setText(this.mboundView4, subtitle);
        if (priceDirty != 0L)
            TextViewBindingAdapter.setText(this.mboundView5, price);
        if (descriptionDirty != 0L)
            TextViewBindingAdapter.setText(this.mboundView6, description);
    }

    /**
     * True while any change bit is still unprocessed.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L)
                return false;
        }
        return true;
    }

    /**
     * Bit 64 appears in every mask, so this rewrites every view and reattaches both listeners.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 64L;
        }
        this.requestRebind();
    }

    /**
     * No observable fields are tracked, so field callbacks never trigger a rebind.
     */
    @Override
    public final boolean onFieldChange(int n, Object o, int n2) {
        return false;
    }

    /**
     * Routes a value by property id and returns true, or returns false for an unknown id; the
     * expanded case unboxes a Boolean, so a null value there throws NullPointerException and a
     * wrong type throws ClassCastException.
     */
    @Override
    public final boolean setVariable(int n, Object o) {
        switch (n) {
            default:
                return false;
            case 34:
                setTitle(((String) o));
                return true;
            case 49:
                setSheet(((PlanDetailSheet) o));
                return true;
            case 3:
                setSubtitle(((String) o));
                return true;
            case 56:
                setExpanded((Boolean) o);
                return true;
            case 73:
                setPrice(((String) o));
                return true;
            case 71:
                setDescription(((String)o));
                return true;
        }
    }
}
