/*
 * Maps the dialog layout, a FrameLayout root with nine views that have ids, into
 * DialogChainProxyEditBinding. mapBindings fills a ten-slot array from the root, the private
 * constructor casts each slot to its view type, and a binding pass only clears the dirty flag
 * because the layout has no expressions.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.mt.R;

public class DialogChainProxyEditBindingImpl extends DialogChainProxyEditBinding  {

    /**
     * Slots run in layout order from tvTitle at 1 to tvCancel at 9, while the superclass takes its
     * views alphabetically, so the casts reorder them; for example etPassword is slot 6 but the
     * second argument.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.etName, 2);
        sViewsWithIds.put(R.id.etServer, 3);
        sViewsWithIds.put(R.id.etPort, 4);
        sViewsWithIds.put(R.id.etUsername, 5);
        sViewsWithIds.put(R.id.etPassword, 6);
        sViewsWithIds.put(R.id.slSave, 7);
        sViewsWithIds.put(R.id.tvDelete, 8);
        sViewsWithIds.put(R.id.tvCancel, 9);
    }

    public DialogChainProxyEditBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private DialogChainProxyEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (AppCompatEditText) bindings[2]
            , (AppCompatEditText) bindings[6]
            , (AppCompatEditText) bindings[4]
            , (AppCompatEditText) bindings[3]
            , (AppCompatEditText) bindings[5]
            , (ShadowLayout) bindings[7]
            , (AppCompatTextView) bindings[9]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[1]
            );
        ((FrameLayout) bindings[0]).setTag(null);
        // Ties this binding to the root view so it can be found from the view.
        setRootTag(root);
        // Narrows the all-ones initial flag to 0x1 and schedules a pass that clears it.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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
        // No observable fields exist, so a field change never asks for a rebind.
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
