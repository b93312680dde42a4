/*
 * Binds the four plan-choice strings to four text views of an item whose root is a shadow layout.
 * Each setter stores the string in the inherited field, sets its dirty bit under the lock, reports
 * the property change and requests a rebind. executeBindings then clears the flags and sets text
 * only on views whose own bit, or the invalidate-all bit 0x10, is set. The badge string goes to
 * textView4.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lihang.ShadowLayout;
import com.mt.R;

public class ItemPlanChooseBindingImpl extends ItemPlanChooseBinding  {

    /**
     * Tells mapBindings to put the view with id slView at index 5 of the bindings array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0x1: title, 0x2: price, 0x4: subtitle, 0x8: badge, 0x10: invalidate all
    public long dirtyFlags = -1L;
    public final AppCompatTextView subtitleView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView priceView;
    public final AppCompatTextView textView4;

    static {
        sViewsWithIds.put(R.id.slView, 5);
    }

    public ItemPlanChooseBindingImpl(View root, DataBindingComponent bindingComponent) {
        // Six slots: indices 0 to 4 hold the root and the four text views, and index 5 holds the
        // id-mapped slView.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    // The bound views have to be mapped before the super constructor runs.
    private ItemPlanChooseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields are passed, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0);
        ShadowLayout slView = (ShadowLayout) bindings[5];
        ((ShadowLayout) bindings[0]).setTag(null);
        this.subtitleView = (AppCompatTextView) bindings[1];
        this.subtitleView.setTag(null);
        this.titleView = (AppCompatTextView) bindings[2];
        this.titleView.setTag(null);
        this.priceView = (AppCompatTextView) bindings[3];
        this.priceView.setTag(null);
        this.textView4 = (AppCompatTextView) bindings[4];
        this.textView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every executeBindings mask, so one full pass refreshes all four
                // views.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Id 34 selects the subtitle here; any id not listed sets nothing and returns false.
        boolean variableSet = true;
            if (3 == variableId) {
                setTitle((java.lang.String) variable);
            }
            else if (73 == variableId) {
                setPrice((java.lang.String) variable);
            }
            else if (34 == variableId) {
                setSubtitle((java.lang.String) variable);
            }
            else if (71 == variableId) {
                setBadge((java.lang.String) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setTitle(java.lang.String Title) {
        this.title = Title;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public final void setPrice(java.lang.String Price) {
        this.price = Price;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }
    @Override
    public final void setSubtitle(java.lang.String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    @Override
    public final void setBadge(java.lang.String Badge) {
        this.badge = Badge;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // The flags are read and zeroed in one locked step, so bits set by a concurrent setter
        // survive into the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String title = this.title;
        java.lang.String price = this.price;
        java.lang.String subtitle = this.subtitle;
        java.lang.String badge = this.badge;

        // Each mask is one field bit plus 0x10. For example, setPrice then setBadge before a pass
        // leave 0x2 | 0x8 = 0xA, so only the 0x12 and 0x18 checks match and only priceView and
        // textView4 are updated.
        if ((dirtyFlags & 0x14L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            TextViewBindingAdapter.setText(this.priceView, price);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            TextViewBindingAdapter.setText(this.textView4, badge);
        }
    }
}
