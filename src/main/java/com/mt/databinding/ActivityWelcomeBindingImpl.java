/*
 * Maps the welcome layout's views into ActivityWelcomeBinding: mapBindings fills a six-slot array
 * from the root using sViewsWithIds, and the private constructor casts each slot and passes it to
 * the superclass. No variables or expressions exist, so the dirty flag only marks a pending pass
 * and executeBindings clears it.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lihang.ShadowLayout;
import com.mt.R;

public class ActivityWelcomeBindingImpl extends ActivityWelcomeBinding  {

    /**
     * Slot numbers follow layout order, not the superclass parameter order: the constructor passes
     * slot 3 (llPoint) first and slot 1 (viewpager) last, so a change on either side needs the
     * casts adjusted to match.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewpager, 1);
        sViewsWithIds.put(R.id.tvSkip, 2);
        sViewsWithIds.put(R.id.llPoint, 3);
        sViewsWithIds.put(R.id.slDone, 4);
        sViewsWithIds.put(R.id.tvDone, 5);
    }

    public ActivityWelcomeBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ActivityWelcomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (LinearLayoutCompat) bindings[3]
            , (ShadowLayout) bindings[4]
            , (AppCompatTextView) bindings[5]
            , (ShadowLayout) bindings[2]
            , (ViewPager2) bindings[1]
            );
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        setRootTag(root);
        // Overrides the all-ones field initializer with 0x1, leaving hasPendingBindings true until
        // executeBindings runs.
        invalidateAll();
	}

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it here.
        requestRebind();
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
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        {
            return variableSet;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
