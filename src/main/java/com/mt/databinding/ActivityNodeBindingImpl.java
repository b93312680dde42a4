/*
 * Binds the node screen's layout to a refreshing flag and a NodeActivity, and routes two clicks
 * back to that activity. Setters store a value, set a dirty bit and request a rebind;
 * executeBindings takes and clears the bits under the object's lock and applies only what they
 * call for. Refreshing swaps btnDetail and the progress indicator between gone and visible. Clicks
 * on the previous button and the speed-test layout arrive in onClickAt with the index their
 * listener was built with.
 */
package com.mt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mt.R;
import com.mt.base.BaseActivity;

public class ActivityNodeBindingImpl extends ActivityNodeBinding implements com.mt.generated.callback.OnClickListener.Listener {

    /**
     * tabLayout and viewpager are found by id into slots 5 and 6 of the 7-slot bindings array and
     * passed to the parent constructor.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tabLayout, 5);
        sViewsWithIds.put(R.id.viewpager, 6);
    }
    // pending invalidation bits
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton btnDetail;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton btnPrevious;
    @NonNull
    public final com.google.android.material.progressindicator.CircularProgressIndicator progressIndicator;
    @NonNull
    public final android.widget.RelativeLayout speedTestLayout;
    // listeners
    public final com.mt.generated.callback.OnClickListener speedTestListener;
    public final com.mt.generated.callback.OnClickListener previousListener;

    public ActivityNodeBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ActivityNodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (androidx.viewpager2.widget.ViewPager2) bindings[6]
            );
        this.btnDetail = (androidx.appcompat.widget.AppCompatImageButton) bindings[3];
        this.btnDetail.setTag(null);
        this.btnPrevious = (androidx.appcompat.widget.AppCompatImageButton) bindings[1];
        this.btnPrevious.setTag(null);
        this.progressIndicator = (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[4];
        this.progressIndicator.setTag(null);
        this.speedTestLayout = (android.widget.RelativeLayout) bindings[2];
        this.speedTestLayout.setTag(null);
        ((androidx.appcompat.widget.LinearLayoutCompat) bindings[0]).setTag(null);
        setRootTag(root);
        // listeners
        speedTestListener = new com.mt.generated.callback.OnClickListener(this, 2);
        previousListener = new com.mt.generated.callback.OnClickListener(this, 1);
        // Must run after both listeners exist, because the first bind sees bit 0x4 and attaches
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 63 goes to setRefreshing and 49 to setActivity; other ids return false. A null under
        // 63 throws NullPointerException when unboxed.
        boolean variableSet = true;
        if (63 == variableId) {
            setRefreshing((boolean) variable);
        }
        else if (49 == variableId) {
            setActivity((com.mt.ui.screen.node.NodeActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRefreshing(boolean Refreshing) {
        this.mRefreshing = Refreshing;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    @Override
    public void setActivity(@Nullable com.mt.ui.screen.node.NodeActivity Activity) {
        // Bit 0x2 alone matches neither mask in executeBindings, so no view changes; clicks still
        // reach the new activity because onClickAt reads mActivity at click time.
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under one lock means a setter that runs during the bind sets its
        // bit afterwards and gets another rebind, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean Refreshing = mRefreshing;
        int refreshingRefreshingProgressIndicatorGoneRefreshingViewGONEViewVISIBLE = 0;
        int refreshingViewGONEViewVISIBLE = 0;

        // Mask 0x5 is a refreshing change or a full rebind. Example: setRefreshing(true) leaves
        // flags 0x1, so the progress indicator becomes VISIBLE and btnDetail GONE; false gives the
        // reverse.
        if ((dirtyFlags & 0x5L) != 0) {
                        if (Refreshing) {
                            dirtyFlags |= 0x40L;
                        }
                        else {
                            dirtyFlags |= 0x20L;
                        }
                refreshingRefreshingProgressIndicatorGoneRefreshingViewGONEViewVISIBLE = ((Refreshing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        if (Refreshing) {
                            dirtyFlags |= 0x8L;
                        }
                        else {
                            dirtyFlags |= 0x10L;
                        }
                if (Refreshing) {
                    refreshingViewGONEViewVISIBLE = android.view.View.GONE;
                } else {
                    refreshingViewGONEViewVISIBLE = android.view.View.VISIBLE;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.btnDetail.setVisibility(refreshingViewGONEViewVISIBLE);
            this.progressIndicator.setVisibility(refreshingRefreshingProgressIndicatorGoneRefreshingViewGONEViewVISIBLE);
        }
        // Only a full rebind attaches the listeners, since they never change; flags 0x1 from
        // setRefreshing skip this.
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnPrevious.setOnClickListener(previousListener);
            this.speedTestLayout.setOnClickListener(speedTestListener);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onClickAt(int index) {
        // Does nothing while mActivity is null; any index other than 1 or 2 is ignored.
        final BaseActivity activity = ActivityNodeBindingImpl.this.mActivity;
        switch(index) {
            case 2: {
                if (activity != null) {
                    activity.request(com.mt.ui.screen.node.NodeActivity.Request.SpeedTest);
                }
                break;
            }
            case 1: {
                if (activity != null) {
                    activity.request(com.mt.ui.screen.node.NodeActivity.Request.Previous);
                }
                break;
            }
        }
    }
}
