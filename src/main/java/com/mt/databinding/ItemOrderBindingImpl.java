/*
 * Writes an order's title, status, subtitle and time into four text views of its row. Each setter
 * records one bit (title 0x1, status 0x2, time 0x4, subtitle 0x8) and requests a rebind.
 * executeBindings snapshots and clears the bits, then tests each view against its own bit combined
 * with the 0x10 bit that invalidateAll sets. The status dot and the right-hand icon are looked up
 * by id but never written here.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lihang.ShadowLayout;
import com.mt.R;

public class ItemOrderBindingImpl extends ItemOrderBinding  {

    public long mDirtyFlags = -1L;

    public final AppCompatTextView mboundView1;


    /**
     * Slots 5 and 6 are found by view id, not by binding tag.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.dotState, 5);
        sViewsWithIds.put(R.id.ivRight, 6);
    }
    

    public ItemOrderBindingImpl(View root, DataBindingComponent bindingComponent) {
        // There are seven slots: 0 root, 1 status, 2 title, 3 time, 4 subtitle, 5 dot, 6 icon. The
        // super call must follow the base constructor's parameter order, not the slot numbers.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ItemOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (View) bindings[5],
                (ShadowLayout) bindings[0],
                (AppCompatTextView) bindings[1],
                (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[3]);
      AppCompatImageView ivRight = (AppCompatImageView) bindings[6];

        // The title view has no field in the base class, so it is held here as mboundView1.
        mboundView1 = (AppCompatTextView) bindings[2];
        mboundView1.setTag(null);
        this.root.setTag(null);
        this.tvStatus.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvTime.setTag(null);

        
        setRootTag(root);
        // Sets 0x10 so the first pass writes all four texts.
        invalidateAll();
    }


    @Override
    public final void setTitle(String title) {
        mTitle = title;

        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void setStatus(String status) {
        mStatus = status;

        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public final void setSubtitle(String subtitle) {
        mSubtitle = subtitle;

        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }

        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    public final void setTime(String time) {
        mTime = time;

        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }

        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {

        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step keeps the bit of a setter that runs
        // meanwhile for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String title = mTitle;
        String status = mStatus;
        String time = mTime;
        String subtitle = mSubtitle;
        // 0x10 is the flag set by invalidateAll()
        final long dirtyFlagsOr1 = dirtyFlags & 0x12L;
        // Each mask pairs one setter bit with 0x10: title 0x11, status 0x12, time 0x14, subtitle
        // 0x18. Example: setTime then setSubtitle gives 0xc. 0xc & 0x11 = 0 and 0xc & 0x12 = 0, so
        // title and status are skipped. 0xc & 0x14 and 0xc & 0x18 are non-zero, so time and
        // subtitle are written.
        final long dirtyFlagsOr2 = dirtyFlags & 0x14L;
        final long dirtyFlagsOr3 = dirtyFlags & 0x18L;

        if ((dirtyFlags & 0x11L) != 0) {

                    TextViewBindingAdapter.setText(this.mboundView1, title);
        }
        if ((dirtyFlagsOr1) != 0) {

                    TextViewBindingAdapter.setText(this.tvStatus, status);
        }
        if ((dirtyFlagsOr3) != 0) {

                    TextViewBindingAdapter.setText(this.tvSubtitle, subtitle);
        }
        if ((dirtyFlagsOr2) != 0) {

                    TextViewBindingAdapter.setText(this.tvTime, time);
        }
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // variable ids are the generated BR values
        boolean variableSet = true;
        // Ids 3, 37, 68 and 65 route to title, status, time and subtitle. Other ids return false,
        // and a non-String value fails the cast.
        if (3 == variableId) {
            setTitle((String) variable);
        }
        else if (37 == variableId) {
            setStatus((String) variable);
        }
        else if (68 == variableId) {
            setTime((String) variable);
        }
        else if (65 == variableId) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
