/*
 * Binds the withdraw layout to its activity and account variables and wires the submit container's
 * click to the activity. The two setters store a value, raise bits 0x1 and 0x2, notify listeners
 * and request a rebind; invalidateAll raises 0x4. executeBindings consumes the flags, writes the
 * account text and, after a full invalidation, attaches the click callback, which reads the
 * current activity at click time.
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

import com.lihang.ShadowLayout;
import com.mt.R;
import com.mt.generated.callback.OnClickListener;
import com.mt.ui.screen.profile.WithdrawActivity;

public class ActivityWithdrawBindingImpl extends ActivityWithdrawBinding implements OnClickListener.Listener {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only etAccount needs an id; slot 1 is slSubmit and slot 2 the account text view, both
        // used by expressions.
        sViewsWithIds.put(R.id.etAccount, 3);
    }
    // views
    public final AppCompatTextView mboundView2;
    // listeners
    public final OnClickListener mCallback1;

    public ActivityWithdrawBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ActivityWithdrawBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (AppCompatEditText) bindings[3]
            , (ShadowLayout) bindings[1]
            );
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.slSubmit.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // The callback is built before invalidateAll so it already exists when the first pass
        // attaches it.
        invalidateAll();
	}

	/**
	 * 设置activity
	 *
	 * @param activity
	 */
    @Override
    public final void setActivity(WithdrawActivity activity) {
        this.mActivity = activity;
        synchronized(this) {
            // Bit 0x1 drives no view update in executeBindings, since the click callback reads
            // mActivity itself; it only keeps hasPendingBindings true until a pass runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

	/**
	 * 设置account
	 *
	 * @param account
	 */
    @Override
    public final void setAccount(String account) {
        this.mAccount = account;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Any id other than 49 or 31 returns false, telling the caller this layout has no such
        // variable.
        if (49 == variableId) {
            setActivity((WithdrawActivity) variable);
        }
        else if (31 == variableId) {
            setAccount((String) variable);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String account = mAccount;
        // Mask 0x6 covers account changes and full invalidation: setAccount("1234") gives 0x2 and
        // sets the text, while setActivity alone gives 0x1 and skips it.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, account);
        }
        // Attached only when 0x4 is set, that is after invalidateAll, since the callback object
        // never changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.slSubmit.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        // localize variables for thread safety
        // activity
        WithdrawActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;

        // mActivity is read once into a local so a concurrent setActivity cannot swap it between
        // the null check and the call; a click before setActivity does nothing.
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {
            (activity).request(WithdrawActivity.Request.SelectWithdrawMethod);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): account
        flag 2 (0x4L): null
    flag mapping end*/
}
