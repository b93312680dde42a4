/*
 * Concrete empty-state binding with no variables: its views arrive through the constructor and
 * executeBindings has nothing to write, so a pass only clears the pending flag that invalidateAll
 * sets.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.mt.R;

public class ViewEmptyBindingImpl extends ViewEmptyBinding {

    /**
     * Records layout ids for slots 1 to 3, but this constructor takes its views as arguments
     * instead of looking them up.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts at 0 by default; only invalidateAll sets it, to 1.
     */
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = sViewsWithIds = new SparseIntArray();
        sparseIntArray.put(R.id.riv, 1);
        sparseIntArray.put(R.id.lav, 2);
        sparseIntArray.put(R.id.tvMsg, 3);
    }

    public ViewEmptyBindingImpl(DataBindingComponent bindingComponent, View root, LottieAnimationView lottieAnimationView, AppCompatTextView appCompatTextView) {
        super(bindingComponent, root, lottieAnimationView, appCompatTextView);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L)
                return false;
        }
        return true;
    }

    /**
     * Sets the single pending bit so hasPendingBindings reports true until the next pass clears
     * it.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int n, Object o, int n2) {
        return false;
    }

    /**
     * Accepts any id and value and returns true without storing anything.
     */
    @Override
    public final boolean setVariable(int n, Object o) {
        return true;
    }
}
