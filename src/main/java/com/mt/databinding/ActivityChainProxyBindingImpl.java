/*
 * Concrete chain proxy binding that shows the hint text according to showEmpty and checks the
 * switch according to proxyEnabled. It sends a click on an unexposed ShadowLayout to the activity
 * as an AddProxy request. Each setter sets one dirty bit and requests a rebind, and
 * executeBindings applies only what those bits cover.
 */
package com.mt.databinding;

import android.view.View;

public class ActivityChainProxyBindingImpl extends ActivityChainProxyBinding implements com.mt.generated.callback.OnClickListener.Listener {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the recycler view is looked up by id, at slot 4. mapBindings fills five slots: the
        // root at 0, the switch at 1, the hint text at 2 and the ShadowLayout at 3.
        sViewsWithIds.put(com.mt.R.id.recyclerView, 4);
    }
    public final com.lihang.ShadowLayout mboundView3;
    public final com.mt.generated.callback.OnClickListener mCallback8;

    public ActivityChainProxyBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ActivityChainProxyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.google.android.material.materialswitch.MaterialSwitch) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        ((androidx.appcompat.widget.LinearLayoutCompat) bindings[0]).setTag(null);
        // Held only here because the base binding does not expose it, and it receives the single
        // click callback.
        this.mboundView3 = (com.lihang.ShadowLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.proxySwitch.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        mCallback8 = new com.mt.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit layout: 0x1 is showEmpty, 0x2 is activity, 0x4 is proxyEnabled and 0x8 is a
                // full rebind.
                mDirtyFlags = 0x8L;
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
        // Ids 18, 49 and 20 select showEmpty, activity and proxyEnabled, and other ids return
        // false. A null boolean throws NullPointerException when it is unboxed.
        if (18 == variableId) {
            setShowEmpty((boolean) variable);
        }
        else if (49 == variableId) {
            setActivity((com.mt.ui.screen.profile.ChainProxyActivity) variable);
        }
        else if (20 == variableId) {
            setProxyEnabled((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setShowEmpty(boolean ShowEmpty) {
        this.mShowEmpty = ShowEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public final void setActivity(com.mt.ui.screen.profile.ChainProxyActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // No branch in executeBindings tests 0x2, because onClickAt reads mActivity at click
            // time instead.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public final void setProxyEnabled(boolean ProxyEnabled) {
        this.mProxyEnabled = ProxyEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // The flags are copied and cleared under the lock, so updates made during this pass cause
        // another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showEmpty = mShowEmpty;
        boolean proxyEnabled = mProxyEnabled;
        int showEmptyViewVISIBLEViewGONE = 0;

        // Mask 0x9 means a showEmpty change or a full rebind: true gives VISIBLE and false gives
        // GONE.
        if ((dirtyFlags & 0x9L) != 0) {

            if((dirtyFlags & 0x9L) != 0) {
                if(showEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                showEmptyViewVISIBLEViewGONE = ((showEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView3.setOnClickListener(mCallback8);
        }
        // Example: setProxyEnabled(true) sets 0x4. Since 0x4 & 0xc is nonzero the switch is
        // checked, and since 0x4 & 0x9 is zero the hint text is left alone.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.proxySwitch, proxyEnabled);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.hintText.setVisibility(showEmptyViewVISIBLEViewGONE);
        }
    }

    @Override
    public final void onClickAt(int sourceId) {
        // sourceId is not read because only one callback exists, and a null activity means the
        // click is ignored.
        com.mt.ui.screen.profile.ChainProxyActivity activity = mActivity;
        boolean activityJavaLangObjectNull = false;
        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {
            activity.request(com.mt.ui.screen.profile.ChainProxyActivity.Request.AddProxy);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
