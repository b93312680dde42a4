/*
 * Binds a profile screen's layout to a ProfileActivity.UiData holder of LiveData values, and to a
 * ProfileActivity that receives click requests. The constructor finds the views once, from a
 * 26-slot array. setUiData, setActivity, invalidateAll and the LiveData change handlers only set
 * bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits,
 * re-reads and re-observes just the UiData values whose bits are set, and writes text and
 * visibility into the views. A click reaches onClickAt with a numeric id, which becomes a
 * ProfileActivity.Request passed to the bound activity's request method.
 */
package com.mt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.mt.R;
import com.mt.base.BaseActivity;
import com.mt.ui.screen.profile.ProfileActivity;

/**
 * Acts as the Listener for every click callback object it creates, so each callback reports back
 * through onClickAt with the id it was built with.
 */
public class ActivityProfileBindingImpl extends ActivityProfileBinding implements com.mt.generated.callback.OnClickListener.Listener {

    /**
     * Maps four views that carry no expressions to fixed slots 22 to 25 of the bindings array.
     * These slots come after slots 0 to 21, which hold the root and the bound views, so
     * mapBindings puts the four views exactly where the private constructor reads them for the
     * superclass.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 22 is handed to the superclass as the SwipeRefreshLayout, 23 as the
        // AppCompatTextView, 24 as the LinearProgressIndicator and 25 as the RecyclerView;
        // changing a slot number here means changing the matching cast in the private constructor.
        sViewsWithIds.put(R.id.refreshLayout, 22);
        sViewsWithIds.put(R.id.tvPlanExpire, 23);
        sViewsWithIds.put(R.id.progress, 24);
        sViewsWithIds.put(R.id.recyclerView, 25);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView1;
    /**
     * Shows the goodWebTitle text and is shown or hidden together with mboundView11, using the
     * showGoodWeb value.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView10;
    /**
     * Has no click listener or text of its own; only its visibility is bound, to showGoodWeb.
     */
    @NonNull
    public final com.lihang.ShadowLayout mboundView11;
    /**
     * Sends id 4 (OpenOrderList) when clicked; it has no visibility binding, so it stays as the
     * layout sets it.
     */
    @NonNull
    public final com.lihang.ShadowLayout mboundView12;
    /**
     * Visible only while showOrderBadge holds true, and GONE otherwise.
     */
    @NonNull
    public final android.view.View mboundView13;
    /**
     * Sends id 5 (OpenInvitation) when clicked.
     */
    @NonNull
    public final com.lihang.ShadowLayout mboundView14;
    /**
     * Displays inviteBalance.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView15;
    /**
     * Sends id 6 (OpenChat) when clicked; its visibility follows showCustomerChat.
     */
    @NonNull
    public final com.lihang.ShadowLayout mboundView16;
    /**
     * Sends id 7 (OpenTickets) when clicked, with no visibility binding.
     */
    @NonNull
    public final com.lihang.ShadowLayout mboundView17;
    /**
     * Visible only while showTicketBadge holds true.
     */
    @NonNull
    public final android.view.View mboundView18;
    /**
     * Sends id 8 (OpenTrafficLogs) through mCallback1; its visibility follows showTrafficLogs.
     */
    @NonNull
    public final com.lihang.ShadowLayout mboundView19;
    /**
     * Displays walletBalance.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView2;
    /**
     * Sends id 9 (OpenSettings) when clicked.
     */
    @NonNull
    public final com.lihang.ShadowLayout mboundView20;
    /**
     * Sends id 10 (SignOut) when clicked.
     */
    @NonNull
    public final com.lihang.ShadowLayout mboundView21;
    /**
     * Its visibility follows showMyPlan, the only value whose LiveData change is handled inline in
     * onFieldChange.
     */
    @NonNull
    public final com.lihang.ShadowLayout mboundView3;
    /**
     * Displays planName.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView4;
    /**
     * Displays trafficUsed.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView5;
    /**
     * Displays trafficTotal.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView6;
    /**
     * Sends id 1 (OpenPlanConfig) through mCallback0; its visibility follows showRenew.
     */
    @NonNull
    public final com.lihang.ShadowLayout mboundView7;
    /**
     * Sends id 2 (ResetTraffic); its visibility follows showReset.
     */
    @NonNull
    public final com.lihang.ShadowLayout mboundView8;
    /**
     * Sends id 3 (OpenPlanChoose); its visibility follows showBuy.
     */
    @NonNull
    public final com.lihang.ShadowLayout mboundView9;
    // listeners
    public final com.mt.generated.callback.OnClickListener mCallback1;
    public final com.mt.generated.callback.OnClickListener mCallback3;
    public final com.mt.generated.callback.OnClickListener mCallback9;
    public final com.mt.generated.callback.OnClickListener mCallback6;
    public final com.mt.generated.callback.OnClickListener mCallback2;
    public final com.mt.generated.callback.OnClickListener mCallback10;
    public final com.mt.generated.callback.OnClickListener mCallback5;
    public final com.mt.generated.callback.OnClickListener mCallback0;
    public final com.mt.generated.callback.OnClickListener mCallback7;
    public final com.mt.generated.callback.OnClickListener mCallback4;

    /**
     * mapBindings walks the root's view tree and fills 26 slots: bound views by their binding
     * tags, and the four plain views through sViewsWithIds. The private constructor then reads the
     * slots by index.
     */
    public ActivityProfileBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, null, sViewsWithIds));
    }
    /**
     * Each cast below must match the view type the layout has at that slot, or construction fails
     * with a ClassCastException. Slot 0 is the root LinearLayoutCompat, which is only untagged and
     * not kept.
     */
    private ActivityProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            );
        ((androidx.appcompat.widget.LinearLayoutCompat) bindings[0]).setTag(null);
        // Each bound view's tag is cleared once the view is captured, so the binding's tag does
        // not stay on the view.
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (androidx.appcompat.widget.AppCompatTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (com.lihang.ShadowLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (com.lihang.ShadowLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.view.View) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (com.lihang.ShadowLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (androidx.appcompat.widget.AppCompatTextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (com.lihang.ShadowLayout) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (com.lihang.ShadowLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.view.View) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (com.lihang.ShadowLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (com.lihang.ShadowLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (com.lihang.ShadowLayout) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView3 = (com.lihang.ShadowLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.lihang.ShadowLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.lihang.ShadowLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.lihang.ShadowLayout) bindings[9];
        this.mboundView9.setTag(null);
        // Lets the root view lead back to this binding instance.
        setRootTag(root);
        // listeners
        mCallback1 = new com.mt.generated.callback.OnClickListener(this, 8);
        // Each callback is built with the id that onClickAt switches on. That id, not the field's
        // suffix, chooses the request, so mCallback1 above carries 8 and mCallback0 below carries
        // 1.
        mCallback3 = new com.mt.generated.callback.OnClickListener(this, 3);
        mCallback9 = new com.mt.generated.callback.OnClickListener(this, 9);
        mCallback6 = new com.mt.generated.callback.OnClickListener(this, 6);
        mCallback2 = new com.mt.generated.callback.OnClickListener(this, 2);
        mCallback10 = new com.mt.generated.callback.OnClickListener(this, 10);
        mCallback5 = new com.mt.generated.callback.OnClickListener(this, 5);
        mCallback0 = new com.mt.generated.callback.OnClickListener(this, 1);
        mCallback7 = new com.mt.generated.callback.OnClickListener(this, 7);
        mCallback4 = new com.mt.generated.callback.OnClickListener(this, 4);
        // Runs last because the first binding pass, driven by the 0x40000 bit set here, attaches
        // the callbacks just created to their views.
        invalidateAll();
    }

    // Dispatches a click by its callback id to the bound activity.
    @Override
    public final void onClickAt(int sourceId) {
        // The activity is read from the Activity field at click time, so a click before
        // setActivity, or after setActivity(null), does nothing. For example, tapping mboundView21
        // calls mCallback10, which arrives here as 10 and sends SignOut.
        switch (sourceId) {
            case 1: {
                BaseActivity activity = this.Activity;
                if (activity != null) {
                    activity.request(ProfileActivity.Request.OpenPlanConfig);
                }
                break;
            }
            case 2: {
                BaseActivity activity = this.Activity;
                if (activity != null) {
                    activity.request(ProfileActivity.Request.ResetTraffic);
                    return;
                }
                break;
            }
            case 3: {
                BaseActivity activity = this.Activity;
                if (activity != null) {
                    activity.request(ProfileActivity.Request.OpenPlanChoose);
                    return;
                }
                break;
            }
            case 4: {
                BaseActivity activity = this.Activity;
                if (activity != null) {
                    activity.request(ProfileActivity.Request.OpenOrderList);
                    return;
                }
                break;
            }
            case 5: {
                BaseActivity activity = this.Activity;
                if (activity != null) {
                    activity.request(ProfileActivity.Request.OpenInvitation);
                    return;
                }
                break;
            }
            case 6: {
                BaseActivity activity = this.Activity;
                if (activity != null) {
                    activity.request(ProfileActivity.Request.OpenChat);
                    return;
                }
                break;
            }
            case 7: {
                BaseActivity activity = this.Activity;
                if (activity != null) {
                    activity.request(ProfileActivity.Request.OpenTickets);
                    return;
                }
                break;
            }
            case 8: {
                BaseActivity activity = this.Activity;
                if (activity != null) {
                    activity.request(ProfileActivity.Request.OpenTrafficLogs);
                    return;
                }
                break;
            }
            case 9: {
                BaseActivity activity = this.Activity;
                if (activity != null) {
                    activity.request(ProfileActivity.Request.OpenSettings);
                    return;
                }
                break;
            }
            case 10: {
                BaseActivity activity = this.Activity;
                if (activity != null) {
                    activity.request(ProfileActivity.Request.SignOut);
                    return;
                }
                break;
            }
            // Ids outside 1 to 10 are ignored, since no callback is built with them.
            default:
                break;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x40000. That one bit lies inside every mask tested in
                // executeBindings, so the next pass re-reads every UiData value and also
                // reattaches all click listeners.
                mDirtyFlags = 0x40000L;
        }
        // Only schedules executeBindings; the views change on that later pass, not here.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including a bit such as 0x20000 that leads to no
            // view update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only ids 15 (uiData) and 49 (activity) are accepted; any other id returns false and
        // changes nothing. A value of the wrong type fails on the cast rather than being ignored.
        boolean variableSet = true;
        // 15: uiData
        if (15 == variableId) {
            setUiData((com.mt.ui.screen.profile.ProfileActivity.UiData) variable);
        }
        // 49: activity
        else if (49 == variableId) {
            setActivity((com.mt.ui.screen.profile.ProfileActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setUiData(@Nullable com.mt.ui.screen.profile.ProfileActivity.UiData UiData) {
        // Bit 0x10000 is in every per-value mask, so the next pass re-reads all sixteen values
        // from the new holder and moves each observer onto its LiveData. With null, every slot
        // registers null, texts get null and every boolean visibility becomes GONE.
        this.UiData = UiData;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public final void setActivity(@Nullable com.mt.ui.screen.profile.ProfileActivity Activity) {
        // Bit 0x20000 lies outside 0x5ffff and outside every view mask, so this triggers a pass
        // that updates no view. Clicks pick up the new activity through the field read in
        // onClickAt.
        this.Activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings.
        // Slots 0 to 14 go to a handler and slot 15 is handled here. Returning true is what makes
        // the base class schedule a rebind; a false return leaves the views as they are.
        switch (localFieldId) {
            case 0 :
                return onShowOrderBadgeChanged(fieldId);
            case 1 :
                return onGoodWebTitleChanged(fieldId);
            case 2 :
                return onShowBuyChanged(fieldId);
            case 3 :
                return onInviteBalanceChanged(fieldId);
            case 4 :
                return onWalletBalanceChanged(fieldId);
            case 5 :
                return onTrafficTotalChanged(fieldId);
            case 6 :
                return onShowTrafficLogsChanged(fieldId);
            case 7 :
                return onShowResetChanged(fieldId);
            case 8 :
                return onShowRenewChanged(fieldId);
            case 9 :
                return onShowCustomerChatChanged(fieldId);
            case 10 :
                return onAccountChanged(fieldId);
            case 11 :
                return onPlanNameChanged(fieldId);
            case 12 :
                return onShowGoodWebChanged(fieldId);
            case 13 :
                return onShowTicketBadgeChanged(fieldId);
            case 14 :
                return onTrafficUsedChanged(fieldId);
            case 15 :
                // showMyPlan
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags |= 0x8000L;
                    }
                    return true;
                }
                break;
        }
        return false;
    }
    /**
     * Each handler below sets bit 1 << slot for its own slot, only for fieldId 0. Here slot 0 sets
     * 0x1, which later selects the showOrderBadge read and the mboundView13 visibility update.
     */
    public final boolean onShowOrderBadgeChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1 sets 0x2, which selects the goodWebTitle read and the mboundView10 text update.
     */
    public final boolean onGoodWebTitleChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2 sets 0x4, which selects the showBuy read and the mboundView9 visibility.
     */
    public final boolean onShowBuyChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3 sets 0x8, which selects inviteBalance and the mboundView15 text.
     */
    public final boolean onInviteBalanceChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 4 sets 0x10, which selects walletBalance and the mboundView2 text.
     */
    public final boolean onWalletBalanceChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 5 sets 0x20, which selects trafficTotal and the mboundView6 text.
     */
    public final boolean onTrafficTotalChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 6 sets 0x40, which selects showTrafficLogs and the mboundView19 visibility.
     */
    public final boolean onShowTrafficLogsChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 7 sets 0x80, which selects showReset and the mboundView8 visibility.
     */
    public final boolean onShowResetChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 8 sets 0x100, which selects showRenew and the mboundView7 visibility.
     */
    public final boolean onShowRenewChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 9 sets 0x200, which selects showCustomerChat and the mboundView16 visibility.
     */
    public final boolean onShowCustomerChatChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 10 sets 0x400, which selects account and the mboundView1 text.
     */
    public final boolean onAccountChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 11 sets 0x800, which selects planName and the mboundView4 text.
     */
    public final boolean onPlanNameChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 12 sets 0x1000, which selects showGoodWeb and the visibility of mboundView10 and
     * mboundView11.
     */
    public final boolean onShowGoodWebChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 13 sets 0x2000, which selects showTicketBadge and the mboundView18 visibility.
     */
    public final boolean onShowTicketBadgeChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 14 sets 0x4000, which selects trafficUsed and the mboundView5 text.
     */
    public final boolean onTrafficUsedChanged(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // then sets fresh bits and schedules another pass, instead of being wiped by a later
        // clear.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // UiData is read once, so every block in this pass uses the same holder even if setUiData
        // runs at the same time.
        com.mt.ui.screen.profile.ProfileActivity.UiData uiData = this.UiData;
        // These defaults never reach a view: each value is written only under the same mask whose
        // block computes it.
        int showOrderBadgeVisibility = 0;
        int showTrafficLogsVisibility = 0;
        int showRenewVisibility = 0;
        int showCustomerChatVisibility = 0;
        int showMyPlanVisibility = 0;
        int showBuyVisibility = 0;
        int showTicketBadgeVisibility = 0;
        int showGoodWebVisibility = 0;
        int showResetVisibility = 0;
        java.lang.String account = null;
        java.lang.String trafficTotal = null;
        java.lang.String inviteBalance = null;
        java.lang.String walletBalance = null;
        java.lang.String trafficUsed = null;
        java.lang.String planName = null;
        java.lang.String goodWebTitle = null;

        // 0x5ffff covers bits 0x1 to 0x10000 plus 0x40000 and leaves out 0x20000. A pass caused
        // only by setActivity therefore reads nothing.
        if ((dirtyFlags & 0x5ffffL) != 0) {
            // Runs when the showOrderBadge bit 0x1 is set, when uiData was replaced (0x10000), or
            // after invalidateAll (0x40000). The other blocks follow the same pattern with their
            // own bit.
            if ((dirtyFlags & 0x50001L) != 0) {
                LiveData<Boolean> showOrderBadge = null;
                if (uiData != null) {
                    // read uiData.showOrderBadge
                    showOrderBadge = uiData.getShowOrderBadge();
                }
                // Observes this LiveData under slot 0, in place of whatever slot 0 observed
                // before, so later changes come back through onFieldChange with localFieldId 0.
                updateLiveDataRegistration(0, showOrderBadge);
                // read uiData.showOrderBadge.getValue()
                boolean showOrderBadgeValue = ViewDataBinding.safeUnbox(showOrderBadge != null ? showOrderBadge.getValue() : null);
                dirtyFlags |= showOrderBadgeValue ? 0x100000000L : 0x80000000L;
                showOrderBadgeVisibility = showOrderBadgeValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x50002L) != 0) {
                LiveData<String> goodWebTitleGoodWebTitle = null;
                if (uiData != null) {
                    // read uiData.goodWebTitle
                    goodWebTitleGoodWebTitle = uiData.getGoodWebTitle();
                }
                updateLiveDataRegistration(1, goodWebTitleGoodWebTitle);
                // If the LiveData is absent, goodWebTitle stays null, and null is what gets
                // written to mboundView10.
                if (goodWebTitleGoodWebTitle != null) {
                    // read uiData.goodWebTitle.getValue()
                    goodWebTitle = goodWebTitleGoodWebTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x50004L) != 0) {
                LiveData<Boolean> showBuy = null;
                if (uiData != null) {
                    // read uiData.showBuy
                    showBuy = uiData.getShowBuy();
                }
                updateLiveDataRegistration(2, showBuy);
                // read uiData.showBuy.getValue()
                boolean showBuyValue = ViewDataBinding.safeUnbox(showBuy != null ? showBuy.getValue() : null);
                dirtyFlags |= showBuyValue ? 0x4000000L : 0x2000000L;
                showBuyVisibility = showBuyValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x50008L) != 0) {
                LiveData<String> inviteBalanceInviteBalance = null;
                if (uiData != null) {
                    // read uiData.inviteBalance
                    inviteBalanceInviteBalance = uiData.getInviteBalance();
                }
                updateLiveDataRegistration(3, inviteBalanceInviteBalance);
                if (inviteBalanceInviteBalance != null) {
                    // read uiData.inviteBalance.getValue()
                    inviteBalance = inviteBalanceInviteBalance.getValue();
                }
            }
            if ((dirtyFlags & 0x50010L) != 0) {
                LiveData<String> walletBalanceWalletBalance = null;
                if (uiData != null) {
                    // read uiData.walletBalance
                    walletBalanceWalletBalance = uiData.getWalletBalance();
                }
                updateLiveDataRegistration(4, walletBalanceWalletBalance);
                if (walletBalanceWalletBalance != null) {
                    // read uiData.walletBalance.getValue()
                    walletBalance = walletBalanceWalletBalance.getValue();
                }
            }
            if ((dirtyFlags & 0x50020L) != 0) {
                LiveData<String> trafficTotalTrafficTotal = null;
                if (uiData != null) {
                    // read uiData.trafficTotal
                    trafficTotalTrafficTotal = uiData.getTrafficTotal();
                }
                updateLiveDataRegistration(5, trafficTotalTrafficTotal);
                if (trafficTotalTrafficTotal != null) {
                    // read uiData.trafficTotal.getValue()
                    trafficTotal = trafficTotalTrafficTotal.getValue();
                }
            }
            // The boolean values map only to VISIBLE or GONE, never INVISIBLE, so a hidden view
            // gives up its layout space.
            if ((dirtyFlags & 0x50040L) != 0) {
                LiveData<Boolean> showTrafficLogs = null;
                if (uiData != null) {
                    // read uiData.showTrafficLogs
                    showTrafficLogs = uiData.getShowTrafficLogs();
                }
                updateLiveDataRegistration(6, showTrafficLogs);
                // read uiData.showTrafficLogs.getValue()
                boolean showTrafficLogsValue = ViewDataBinding.safeUnbox(showTrafficLogs != null ? showTrafficLogs.getValue() : null);
                dirtyFlags |= showTrafficLogsValue ? 0x1000000000L : 0x800000000L;
                showTrafficLogsVisibility = showTrafficLogsValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x50080L) != 0) {
                LiveData<Boolean> showReset = null;
                if (uiData != null) {
                    // read uiData.showReset
                    showReset = uiData.getShowReset();
                }
                updateLiveDataRegistration(7, showReset);
                // read uiData.showReset.getValue()
                boolean showResetValue = ViewDataBinding.safeUnbox(showReset != null ? showReset.getValue() : null);
                dirtyFlags |= showResetValue ? 0x1000000L : 0x800000L;
                showResetVisibility = showResetValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x50100L) != 0) {
                LiveData<Boolean> showRenew = null;
                if (uiData != null) {
                    // read uiData.showRenew
                    showRenew = uiData.getShowRenew();
                }
                updateLiveDataRegistration(8, showRenew);
                // read uiData.showRenew.getValue()
                boolean showRenewValue = ViewDataBinding.safeUnbox(showRenew != null ? showRenew.getValue() : null);
                dirtyFlags |= showRenewValue ? 0x10000000L : 0x8000000L;
                showRenewVisibility = showRenewValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x50200L) != 0) {
                LiveData<Boolean> showCustomerChat = null;
                if (uiData != null) {
                    // read uiData.showCustomerChat
                    showCustomerChat = uiData.getShowCustomerChat();
                }
                updateLiveDataRegistration(9, showCustomerChat);
                // read uiData.showCustomerChat.getValue()
                boolean showCustomerChatValue = ViewDataBinding.safeUnbox(showCustomerChat != null ? showCustomerChat.getValue() : null);
                dirtyFlags |= showCustomerChatValue ? 0x40000000L : 0x20000000L;
                showCustomerChatVisibility = showCustomerChatValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x50400L) != 0) {
                LiveData<String> accountAccount = null;
                if (uiData != null) {
                    // read uiData.account
                    accountAccount = uiData.getAccount();
                }
                updateLiveDataRegistration(10, accountAccount);
                if (accountAccount != null) {
                    // read uiData.account.getValue()
                    account = accountAccount.getValue();
                }
            }
            if ((dirtyFlags & 0x50800L) != 0) {
                LiveData<String> accountPlanName = null;
                if (uiData != null) {
                    // read uiData.planName
                    accountPlanName = uiData.getPlanName();
                }
                updateLiveDataRegistration(11, accountPlanName);
                if (accountPlanName != null) {
                    // read uiData.planName.getValue()
                    planName = accountPlanName.getValue();
                }
            }
            if ((dirtyFlags & 0x51000L) != 0) {
                LiveData<Boolean> showGoodWeb = null;
                if (uiData != null) {
                    // read uiData.showGoodWeb
                    showGoodWeb = uiData.getShowGoodWeb();
                }
                updateLiveDataRegistration(12, showGoodWeb);
                // read uiData.showGoodWeb.getValue()
                boolean showGoodWebValue = ViewDataBinding.safeUnbox(showGoodWeb != null ? showGoodWeb.getValue() : null);
                dirtyFlags |= showGoodWebValue ? 0x400000L : 0x200000L;
                showGoodWebVisibility = showGoodWebValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x52000L) != 0) {
                LiveData<Boolean> showTicketBadge = null;
                if (uiData != null) {
                    // read uiData.showTicketBadge
                    showTicketBadge = uiData.getShowTicketBadge();
                }
                updateLiveDataRegistration(13, showTicketBadge);
                // read uiData.showTicketBadge.getValue()
                boolean showTicketBadgeValue = ViewDataBinding.safeUnbox(showTicketBadge != null ? showTicketBadge.getValue() : null);
                dirtyFlags |= showTicketBadgeValue ? 0x100000L : 0x80000L;
                showTicketBadgeVisibility = showTicketBadgeValue ? View.VISIBLE : View.GONE;
            }
            // Example: trafficUsed posts a new value, so onFieldChange(14, ..., 0) sets 0x4000.
            // Here 0x4000 & 0x5ffff is non-zero, and of the blocks only this one matches. It
            // re-registers slot 14, reads the string, and only mboundView5's text changes below.
            if ((dirtyFlags & 0x54000L) != 0) {
                LiveData<String> trafficUsedTrafficUsed = null;
                if (uiData != null) {
                    // read uiData.trafficUsed
                    trafficUsedTrafficUsed = uiData.getTrafficUsed();
                }
                updateLiveDataRegistration(14, trafficUsedTrafficUsed);
                if (trafficUsedTrafficUsed != null) {
                    // read uiData.trafficUsed.getValue()
                    trafficUsed = trafficUsedTrafficUsed.getValue();
                }
            }
            // This block uses the 0x8000 bit that onFieldChange sets inline for slot 15.
            if ((dirtyFlags & 0x58000L) != 0) {
                LiveData<Boolean> showMyPlan = null;
                if (uiData != null) {
                    // read uiData.showMyPlan
                    showMyPlan = uiData.getShowMyPlan();
                }
                updateLiveDataRegistration(15, showMyPlan);
                // read uiData.showMyPlan.getValue()
                boolean showMyPlanValue = ViewDataBinding.safeUnbox(showMyPlan != null ? showMyPlan.getValue() : null);
                showMyPlanVisibility = showMyPlanValue ? View.VISIBLE : View.GONE;
                dirtyFlags |= showMyPlanValue ? 0x400000000L : 0x200000000L;
            }
        }

        // Each view write below is guarded by the same mask as the block that computed its value,
        // so a view changes only when its value was just re-read.
        if ((dirtyFlags & 0x50400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, account);
        }
        if ((dirtyFlags & 0x50002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, goodWebTitle);
        }
        // Both views take the same showGoodWeb result, so they always appear and disappear
        // together.
        if ((dirtyFlags & 0x51000L) != 0) {
            this.mboundView10.setVisibility(showGoodWebVisibility);
            this.mboundView11.setVisibility(showGoodWebVisibility);
        }
        // Click listeners are attached only on the 0x40000 bit, that is after invalidateAll, and
        // not when uiData or a LiveData value changes.
        if ((dirtyFlags & 0x40000L) != 0) {
            this.mboundView12.setOnClickListener(mCallback4);
            this.mboundView14.setOnClickListener(mCallback5);
            this.mboundView16.setOnClickListener(mCallback6);
            this.mboundView17.setOnClickListener(mCallback7);
            this.mboundView19.setOnClickListener(mCallback1);
            this.mboundView20.setOnClickListener(mCallback9);
            this.mboundView21.setOnClickListener(mCallback10);
            this.mboundView7.setOnClickListener(mCallback0);
            this.mboundView8.setOnClickListener(mCallback2);
            this.mboundView9.setOnClickListener(mCallback3);
        }
        // Writes the badge visibility that the 0x50001 block computed in this pass.
        if ((dirtyFlags & 0x50001L) != 0) {
            this.mboundView13.setVisibility(showOrderBadgeVisibility);
        }
        if ((dirtyFlags & 0x50008L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, inviteBalance);
        }
        if ((dirtyFlags & 0x50200L) != 0) {
            this.mboundView16.setVisibility(showCustomerChatVisibility);
        }
        if ((dirtyFlags & 0x52000L) != 0) {
            this.mboundView18.setVisibility(showTicketBadgeVisibility);
        }
        if ((dirtyFlags & 0x50040L) != 0) {
            this.mboundView19.setVisibility(showTrafficLogsVisibility);
        }
        if ((dirtyFlags & 0x50010L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, walletBalance);
        }
        // mboundView3's visibility changes only through the 0x8000, 0x10000 or 0x40000 bits.
        if ((dirtyFlags & 0x58000L) != 0) {
            this.mboundView3.setVisibility(showMyPlanVisibility);
        }
        if ((dirtyFlags & 0x50800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, planName);
        }
        if ((dirtyFlags & 0x54000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, trafficUsed);
        }
        if ((dirtyFlags & 0x50020L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, trafficTotal);
        }
        if ((dirtyFlags & 0x50100L) != 0) {
            this.mboundView7.setVisibility(showRenewVisibility);
        }
        if ((dirtyFlags & 0x50080L) != 0) {
            this.mboundView8.setVisibility(showResetVisibility);
        }
        // Like every write here, this runs on each pass made after invalidateAll or after a new
        // uiData.
        if ((dirtyFlags & 0x50004L) != 0) {
            this.mboundView9.setVisibility(showBuyVisibility);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
