/*
 * Binds a plan-detail row, where the supported flag picks one of two drawables for the status
 * icon. setSupported stores the flag, sets bit 0x1 and requests a rebind. executeBindings clears
 * the flags under the lock and, when bit 0x1 or invalidate-all 0x2 is set, loads the drawable
 * through AppCompatResources using the icon's context and applies it. The content text view is
 * found by id and held by the base class; nothing here writes its text.
 */
package com.mt.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.mt.R;

public class ItemPlanDetailBindingImpl extends ItemPlanDetailBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0x1: supported, bit 0x2: invalidate all
    public long dirtyFlags = -1L;
    public final AppCompatImageView statusIcon;

    static {
        // Puts the view with id tvContent at index 2 of the bindings array so it can be handed to
        // the base constructor.
        sViewsWithIds.put(R.id.tvContent, 2);
    }

    public ItemPlanDetailBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    // The bound views have to be mapped before the super constructor runs.
    private ItemPlanDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AppCompatTextView) bindings[2]);
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        this.statusIcon = (AppCompatImageView) bindings[1];
        this.statusIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
        boolean variableSet = true;
            // Only id 66 is accepted, with the value unboxed to boolean; any other id returns
            // false.
            if (66 == variableId) {
                setSupported((Boolean) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setSupported(boolean Supported) {
        this.supported = Supported;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Reading and zeroing the flags inside the lock keeps a setter that runs mid-pass from
        // being lost, since its bit waits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean supported = this.supported;
        Drawable androidxAppcompatContentResAppCompatResourcesGetDrawableStatusIconContextSupportedDrawableIcNotSupported = null;

        // Mask 0x3 is supported plus invalidate-all. For example, right after construction the
        // flags are 0x2 and supported is still false, so the first pass shows ic_not_supported.
        if ((dirtyFlags & 0x3L) != 0) {
            if((dirtyFlags & 0x3L) != 0) {
                if(supported) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                androidxAppcompatContentResAppCompatResourcesGetDrawableStatusIconContextSupportedDrawableIcNotSupported = AppCompatResources.getDrawable(statusIcon.getContext(),
                    supported ? R.drawable.ic_supported
            : R.drawable.ic_not_supported);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, androidxAppcompatContentResAppCompatResourcesGetDrawableStatusIconContextSupportedDrawableIcNotSupported);
        }
    }
}
