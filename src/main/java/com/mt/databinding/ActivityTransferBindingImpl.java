/*
 * Fills the transfer layout from its amount variable: one text view shows a tips string formatted
 * with the app name, the other shows the amount. Setters and invalidateAll raise bits in
 * mDirtyFlags and request a rebind, and executeBindings takes and clears the flags under the
 * object lock, then updates only the views whose bits are set. After construction the flags are
 * 0x2, so the first pass sets both texts, with a null amount until setAmount runs.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mt.R;

public class ActivityTransferBindingImpl extends ActivityTransferBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only etAmount needs an id mapping; slots 1 and 2 are the expression-bound text views and
        // slot 0 is the root.
        sViewsWithIds.put(R.id.etAmount, 3);
    }
    // views
    public final AppCompatTextView mboundView1;
    public final AppCompatTextView mboundView2;

    public ActivityTransferBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ActivityTransferBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (AppCompatEditText) bindings[3]
            );
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        this.mboundView1 = (AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
	}

	/**
	 * 设置amount
	 *
	 * @param amount
	 */
    @Override
    public final void setAmount(String amount) {
        // The value is stored before the flag is raised so that a pass already scheduled reads the
        // new amount.
        this.mAmount = amount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners on this binding under id 7, the same id setVariable routes
        // here.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (7 == variableId) {
            setAmount((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing inside the lock means a setAmount call during this pass raises
            // a fresh bit for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String amount = mAmount;
        // Bit 0x2 is raised only by invalidateAll, so the formatted tips text is set once per full
        // invalidation, not on amount changes.
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, mboundView1.getResources().getString(R.string.transfer_tips, mboundView1.getResources().getString(R.string.app_name)));
        }
        // Mask 0x3 covers both bits: setAmount("100") leaves flags at 0x1, which passes this test
        // but not the 0x2 test above, so only the amount view changes.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, amount);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): amount
        flag 1 (0x2L): null
    flag mapping end*/
}
