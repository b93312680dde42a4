/*
 * Keeps the profile screen's views in step with a MineFragment.UiData holder of LiveData values,
 * and sends taps on ten of its views to the fragment as MineFragment.Request values. The
 * constructor collects the layout's views into a 26-slot array through mapBindings, builds ten
 * OnClickListener callbacks that all report back to this object, and calls invalidateAll to force
 * a first full bind. Setters, LiveData observers (through onFieldChange) and invalidateAll only
 * set bits in the shared mDirtyFlags under a lock and ask for a rebind. executeBindings later
 * takes and clears those bits, re-reads only the LiveData whose bits are set, and pushes text or
 * visibility into the matching views. Clicks arrive in onClickAt with the id each callback was
 * built with, and are forwarded only when a fragment has been set.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.lihang.ShadowLayout;
import com.mt.R;
import com.mt.base.BaseFragment;
import com.mt.generated.callback.OnClickListener;
import com.mt.ui.components.SmartHorizontalRecyclerView;
import com.mt.ui.screen.profile.MineFragment;

/**
 * Binding implementation for the screen and also the single Listener that all ten callback objects
 * report to, so onClickAt must handle every id passed to their constructors, which here are 1
 * through 10.
 */
public class FragmentMineBindingImpl extends FragmentMineBinding implements OnClickListener.Listener {

    /**
     * Maps the layout ids of views that carry no bound expression to their slot in the bindings
     * array, so mapBindings can place them too: refreshLayout goes to slot 22, tvPlanExpire to 23,
     * progress to 24 and recyclerView to 25. These four slots are the ones the private constructor
     * casts and hands to the superclass.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.refreshLayout, 22);
        sViewsWithIds.put(R.id.tvPlanExpire, 23);
        sViewsWithIds.put(R.id.progress, 24);
        sViewsWithIds.put(R.id.recyclerView, 25);
    }

    /**
     * Bit set of pending work, always read and written inside synchronized(this). Bits 0x1 through
     * 0x4000 stand for the UiData LiveData fields with local ids 0 to 14, 0x8000 for showMyPlan
     * (local id 15), 0x10000 for a new UiData, 0x20000 for a new fragment and 0x40000 for a full
     * invalidation. The constructor's call to invalidateAll replaces the starting value of -1 with
     * 0x40000 before the first bind.
     */
    public long mDirtyFlags = -1L;

    /**
     * Views that receive bound values or click listeners, named by their slot in the bindings
     * array. The text views receive UiData strings, and mboundView10 also its visibility. The
     * ShadowLayout and plain View slots receive a visibility, a click listener, or both.
     */
    public final AppCompatTextView mboundView1;
    public final AppCompatTextView mboundView10;
    public final ShadowLayout mboundView11;
    public final ShadowLayout mboundView12;
    public final View mboundView13;
    public final ShadowLayout mboundView14;
    public final AppCompatTextView mboundView15;
    public final ShadowLayout mboundView16;
    public final ShadowLayout mboundView17;
    public final View mboundView18;
    public final ShadowLayout mboundView19;
    public final AppCompatTextView mboundView2;
    public final ShadowLayout mboundView20;
    public final ShadowLayout mboundView21;
    public final ShadowLayout mboundView3;
    public final AppCompatTextView mboundView4;
    public final AppCompatTextView mboundView5;
    public final AppCompatTextView mboundView6;
    public final ShadowLayout mboundView7;
    public final ShadowLayout mboundView8;
    public final ShadowLayout mboundView9;
    /**
     * The number in each callback's name differs from the id passed to its constructor, and only
     * the constructor id reaches onClickAt. For example mCallback1 is built with id 8, which
     * onClickAt turns into Request.OpenTrafficLogs, and it is attached to mboundView19.
     */
    public final OnClickListener mCallback1;
    public final OnClickListener mCallback9;
    public final OnClickListener mCallback10;
    public final OnClickListener mCallback2;
    public final OnClickListener mCallback3;
    public final OnClickListener mCallback4;
    public final OnClickListener mCallback5;
    public final OnClickListener mCallback6;
    public final OnClickListener mCallback7;
    public final OnClickListener mCallback8;

    /**
     * Public entry point: mapBindings walks the root view into a 26-slot array, filling slots from
     * the views' layout tags and from sViewsWithIds, and the private constructor then picks the
     * views out of that array.
     */
    public FragmentMineBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, null, sViewsWithIds));
    }
    /**
     * Hands the four id-only views to the superclass, then caches the bound views, clears their
     * tags, tags the root with this binding and builds the callbacks. invalidateAll has to come
     * last, because the bind it schedules reads the view fields and callbacks assigned above.
     */
    private FragmentMineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts fix each slot's view type; if the layout put a different kind of view in one
        // of these slots, construction would fail with a ClassCastException.
        super(bindingComponent, root
            , (LinearProgressIndicator) bindings[24]
            , (SmartHorizontalRecyclerView) bindings[25]
            , (SwipeRefreshLayout) bindings[22]
            , (AppCompatTextView) bindings[23]
            );
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        // Each bound view's tag is set back to null once the view has been found, so the layout
        // tag that let mapBindings locate it does not stay on the view.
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
        // Stores this binding on the root view, which lets the data-binding library find the
        // binding again from that view later.
        setRootTag(root);
        // listeners
        mCallback1 = new com.mt.generated.callback.OnClickListener(this, 8);
        mCallback9 = new com.mt.generated.callback.OnClickListener(this, 4);
        mCallback10 = new com.mt.generated.callback.OnClickListener(this, 3);
        mCallback2 = new com.mt.generated.callback.OnClickListener(this, 9);
        mCallback3 = new com.mt.generated.callback.OnClickListener(this, 5);
        mCallback4 = new com.mt.generated.callback.OnClickListener(this, 10);
        mCallback5 = new com.mt.generated.callback.OnClickListener(this, 6);
        mCallback6 = new com.mt.generated.callback.OnClickListener(this, 1);
        mCallback7 = new com.mt.generated.callback.OnClickListener(this, 7);
        mCallback8 = new com.mt.generated.callback.OnClickListener(this, 2);
        // The constructor ends here with the full-invalidation bit set, so the first
        // executeBindings fills every bound view and attaches all ten click listeners.
        invalidateAll();
    }

    /**
     * Replaces the pending bits with 0x40000 instead of adding it. No work is lost this way, since
     * every test in executeBindings includes 0x40000 and so everything gets redone; for example
     * 0x40000 & 0x50001 is nonzero, so showOrderBadge is re-read and mboundView13 updated.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40000L;
        }
        // The rebind is requested outside the lock, so the lock is held only for the flag update.
        requestRebind();
    }

    /**
     * Returns true while any bit in mDirtyFlags is set, that is, from a setter, observer or
     * invalidation call until the executeBindings that takes the bits. The lock makes the read see
     * the latest value written by another thread.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter used by the data-binding library. Variable id 15 goes to setUiData and id 49
     * to setFragment, each through an unchecked cast, so an object of the wrong type for one of
     * these ids throws ClassCastException. Any other id leaves all state unchanged and returns
     * false, telling the caller this layout has no such variable.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (15 == variableId) {
            setUiData((com.mt.ui.screen.profile.MineFragment.UiData) variable);
        }
        else if (49 == variableId) {
            setFragment((com.mt.ui.screen.profile.MineFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new holder, sets bit 0x10000 and requests a rebind. Because 0x10000 is part of
     * every field mask in executeBindings, the next pass re-reads all sixteen LiveData fields from
     * the new holder and moves the observer registrations over to them. With null, every bound
     * text ends up empty and every flag-driven view GONE after that pass.
     */
    @Override
    public final void setUiData(com.mt.ui.screen.profile.MineFragment.UiData UiData) {
        this.mUiData = UiData;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        // Tells property-change listeners on this binding that the variable with id 15, the same
        // id setVariable routes to this setter, has changed.
        notifyPropertyChanged(15);
        // requestRebind schedules a later executeBindings instead of binding at once, so several
        // setter calls in a row can share one pass.
        super.requestRebind();
    }
    /**
     * Stores the fragment and sets 0x20000. That bit lies outside the 0x5ffff mask that
     * executeBindings tests, so no view is refreshed for it. The new fragment takes effect anyway
     * because onClickAt reads mFragment on each tap.
     */
    @Override
    public final void setFragment(com.mt.ui.screen.profile.MineFragment fragment) {
        this.mFragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    /**
     * Called by the library when a LiveData registered under localFieldId emits. Each case sets
     * only that field's bit, and only when fieldId is 0; returning true asks the library for a
     * rebind, false drops the event. The case numbers must match the first arguments of the
     * updateLiveDataRegistration calls in executeBindings: 0 is showOrderBadge, 1 goodWebTitle,
     * and so on up to 15 for showMyPlan.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 : {
                MutableLiveData liveData = (MutableLiveData) object;
                return onChangeUiDataShowOrderBadge(fieldId);
            }
            case 1 : {
                MutableLiveData liveData = (MutableLiveData) object;
                return onChangeUiDataGoodWebTitle(fieldId);
            }
            case 2 : {
                MutableLiveData liveData = (MutableLiveData) object;
                return onChangeUiDataShowBuy(fieldId);
            }
            case 3 : {
                MutableLiveData liveData = (MutableLiveData) object;
                return onChangeUiDataInviteBalance(fieldId);
            }
            case 4 : {
                MutableLiveData liveData = (MutableLiveData) object;
                return onChangeUiDataWalletBalance(fieldId);
            }
            case 5 : {
                MutableLiveData liveData = (MutableLiveData) object;
                return onChangeUiDataTrafficTotal(fieldId);
            }
            case 6 : {
                MutableLiveData liveData = (MutableLiveData) object;
                return onChangeUiDataShowTrafficLogs(fieldId);
            }
            case 7 : {
                MutableLiveData liveData = (MutableLiveData) object;
                return onChangeUiDataShowReset(fieldId);
            }
            case 8 : {
                MutableLiveData liveData = (MutableLiveData) object;
                return onChangeUiDataShowRenew(fieldId);
            }
            case 9 : {
                MutableLiveData liveData = (MutableLiveData) object;
                return onChangeUiDataShowCustomerChat(fieldId);
            }
            case 10 : {
                MutableLiveData liveData = (MutableLiveData) object;
                return onChangeUiDataAccount(fieldId);
            }
            case 11 : {
                MutableLiveData liveData = (MutableLiveData) object;
                return onChangeUiDataPlanName(fieldId);
            }
            case 12 : {
                MutableLiveData liveData = (MutableLiveData) object;
                return onChangeUiDataShowGoodWeb(fieldId);
            }
            case 13 : {
                MutableLiveData liveData = (MutableLiveData) object;
                return onChangeUiDataShowTicketBadge(fieldId);
            }
            case 14 : {
                MutableLiveData liveData = (MutableLiveData) object;
                return onChangeUiDataTrafficUsed(fieldId);
            }
            // Case 15 sets bit 0x8000 inline rather than through a helper, under the same fieldId
            // rule as the other cases.
            case 15 : {
                MutableLiveData liveData = (MutableLiveData) object;
                // UiData.showMyPlan
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x8000L;
                    }
                    return true;
                }
                // Any other fieldId for field 15, like any unknown localFieldId, reaches the final
                // return false, so no rebind is requested.
                break;
            }
            default:
                break;
        }
        return false;
    }
    /**
     * Sets bit 0x1 for showOrderBadge when the change comes with fieldId 0; the fourteen helpers
     * below follow the same pattern, each using the next power of two, up to 0x4000 for
     * trafficUsed.
     */
    public final boolean onChangeUiDataShowOrderBadge(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives only the text of mboundView10; that view's visibility comes from
     * showGoodWeb's bit 0x1000.
     */
    public final boolean onChangeUiDataGoodWebTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 gates the showBuy read and the visibility of mboundView9, the view whose tap sends
     * OpenPlanChoose.
     */
    public final boolean onChangeUiDataShowBuy(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 controls the text of mboundView15.
     */
    public final boolean onChangeUiDataInviteBalance(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 controls the text of mboundView2.
     */
    public final boolean onChangeUiDataWalletBalance(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 controls the text of mboundView6.
     */
    public final boolean onChangeUiDataTrafficTotal(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 gates the visibility of mboundView19, the view whose tap sends OpenTrafficLogs.
     */
    public final boolean onChangeUiDataShowTrafficLogs(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 gates the showReset read and the visibility of mboundView8, the view whose tap
     * sends ResetTraffic.
     */
    public final boolean onChangeUiDataShowReset(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 gates the visibility of mboundView7, the view whose tap sends OpenPlanConfig.
     */
    public final boolean onChangeUiDataShowRenew(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 gates the visibility of mboundView16, the view whose tap sends OpenChat.
     */
    public final boolean onChangeUiDataShowCustomerChat(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 controls the text of mboundView1.
     */
    public final boolean onChangeUiDataAccount(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 controls the text of mboundView4.
     */
    public final boolean onChangeUiDataPlanName(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 sets the visibility of both mboundView10 and mboundView11 together.
     */
    public final boolean onChangeUiDataShowGoodWeb(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 sets the visibility of the plain View mboundView18.
     */
    public final boolean onChangeUiDataShowTicketBadge(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 controls the text of mboundView5.
     */
    public final boolean onChangeUiDataTrafficUsed(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Does the pending work in two phases. First, for each field whose own bit, 0x10000 or 0x40000
     * is set, it fetches the LiveData from the holder, re-registers the observer under the field's
     * local id and reads the current value. Then it writes those values into the views under the
     * same masks. For example, if only walletBalance emitted, dirtyFlags is 0x10, so only the
     * 0x50010 block runs and only mboundView2's text is set.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Takes a copy of the bits and clears them inside the lock; a LiveData change that lands
        // while the views are being written sets fresh bits and leads to another pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<Boolean> UiDataShowOrderBadge = null;
        LiveData<String> UiDataGoodWebTitle = null;
        LiveData<Boolean> UiDataShowBuy = null;
        LiveData<String> UiDataInviteBalance = null;
        LiveData<String> UiDataWalletBalance = null;
        LiveData<String> UiDataTrafficTotal = null;
        LiveData<Boolean> UiDataShowTrafficLogs = null;
        LiveData<Boolean> UiDataShowReset = null;
        LiveData<Boolean> UiDataShowRenew = null;
        LiveData<Boolean> UiDataShowCustomerChat = null;
        LiveData<String> UiDataAccount = null;
        LiveData<String> UiDataPlanName = null;
        LiveData<Boolean> UiDataShowGoodWeb = null;
        LiveData<Boolean> UiDataShowTicketBadge = null;
        LiveData<String> UiDataTrafficUsed = null;
        LiveData<Boolean> UiDataShowMyPlan = null;
        // mUiData is read once, so every field in this pass comes from the same holder even if
        // setUiData runs at the same time.
        com.mt.ui.screen.profile.MineFragment.UiData UiData = mUiData;
        // These int locals start at 0, which equals View.VISIBLE, but the starting value never
        // reaches a view: each view update below tests the same mask as the block that computes
        // its value, and that block always assigns it.
        int UiDataShowOrderBadgeViewVISIBLEViewGONE = 0;
        String UiDataGoodWebTitleGetValue = null;
        int UiDataShowBuyViewVISIBLEViewGONE = 0;
        String UiDataInviteBalanceGetValue = null;
        String UiDataWalletBalanceGetValue = null;
        String UiDataTrafficTotalGetValue = null;
        int UiDataShowTrafficLogsViewVISIBLEViewGONE = 0;
        int UiDataShowResetViewVISIBLEViewGONE = 0;
        int UiDataShowRenewViewVISIBLEViewGONE = 0;
        int UiDataShowCustomerChatViewVISIBLEViewGONE = 0;
        String UiDataAccountGetValue = null;
        String UiDataPlanNameGetValue = null;
        int UiDataShowGoodWebViewVISIBLEViewGONE = 0;
        int UiDataShowTicketBadgeViewVISIBLEViewGONE = 0;
        String UiDataTrafficUsedGetValue = null;
        int UiDataShowMyPlanViewVISIBLEViewGONE = 0;

        // 0x5ffff covers the sixteen field bits, the UiData bit and the invalidation bit, but not
        // the fragment bit 0x20000, so a change to the fragment alone skips every read.
        if ((dirtyFlags & 0x5ffffL) != 0) {


            // Each block's mask is the field's own bit plus 0x10000 and 0x40000, so the field is
            // re-read when it emitted, when the holder was replaced, or on a full invalidation.
            if ((dirtyFlags & 0x50001L) != 0) {

                    if (UiData != null) {
                        // read UiData.showOrderBadge
                        UiDataShowOrderBadge = UiData.getShowOrderBadge();
                    }
                    // Registering under local id 0 sends later emissions of this LiveData to case
                    // 0 of onFieldChange; passing null, when there is no holder, drops any earlier
                    // registration for that id.
                    updateLiveDataRegistration(0, UiDataShowOrderBadge);

                // read androidx.databinding.ViewDataBinding.safeUnbox(UiData.showOrderBadge.getValue())
                boolean UiDataShowOrderBadgeGetValue = ViewDataBinding.safeUnbox(UiDataShowOrderBadge != null ? UiDataShowOrderBadge.getValue() : null);
                if((dirtyFlags & 0x50001L) != 0) {
                    if(UiDataShowOrderBadgeGetValue) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                    // The flag computed just above with safeUnbox is false whenever the holder,
                    // its LiveData or the LiveData's value is null, so any of those hides the
                    // badge; only a true value shows it.
                    UiDataShowOrderBadgeViewVISIBLEViewGONE = UiDataShowOrderBadgeGetValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x50002L) != 0) {

                    if (UiData != null) {
                        // read UiData.goodWebTitle
                        UiDataGoodWebTitle = UiData.getGoodWebTitle();
                    }
                    updateLiveDataRegistration(1, UiDataGoodWebTitle);

                    // When the holder or its LiveData is null the string stays null, and setting
                    // it below leaves mboundView10 without text.
                    if (UiDataGoodWebTitle != null) {
                        // read UiData.goodWebTitle.getValue()
                        UiDataGoodWebTitleGetValue = UiDataGoodWebTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x50004L) != 0) {

                    if (UiData != null) {
                        // read UiData.showBuy
                        UiDataShowBuy = UiData.getShowBuy();
                    }
                    updateLiveDataRegistration(2, UiDataShowBuy);

                // read androidx.databinding.ViewDataBinding.safeUnbox(UiData.showBuy.getValue())
                boolean UiDataShowBuyGetValue = ViewDataBinding.safeUnbox(UiDataShowBuy != null ? UiDataShowBuy.getValue() : null);
                if((dirtyFlags & 0x50004L) != 0) {
                    if(UiDataShowBuyGetValue) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                    UiDataShowBuyViewVISIBLEViewGONE = UiDataShowBuyGetValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x50008L) != 0) {

                    if (UiData != null) {
                        // read UiData.inviteBalance
                        UiDataInviteBalance = UiData.getInviteBalance();
                    }
                    updateLiveDataRegistration(3, UiDataInviteBalance);

                    if (UiDataInviteBalance != null) {
                        // read UiData.inviteBalance.getValue()
                        UiDataInviteBalanceGetValue = UiDataInviteBalance.getValue();
                    }
            }
            if ((dirtyFlags & 0x50010L) != 0) {

                    if (UiData != null) {
                        // read UiData.walletBalance
                        UiDataWalletBalance = UiData.getWalletBalance();
                    }
                    updateLiveDataRegistration(4, UiDataWalletBalance);

                    if (UiDataWalletBalance != null) {
                        // read UiData.walletBalance.getValue()
                        UiDataWalletBalanceGetValue = UiDataWalletBalance.getValue();
                    }
            }
            if ((dirtyFlags & 0x50020L) != 0) {

                    if (UiData != null) {
                        // read UiData.trafficTotal
                        UiDataTrafficTotal = UiData.getTrafficTotal();
                    }
                    updateLiveDataRegistration(5, UiDataTrafficTotal);

                    if (UiDataTrafficTotal != null) {
                        // read UiData.trafficTotal.getValue()
                        UiDataTrafficTotalGetValue = UiDataTrafficTotal.getValue();
                    }
            }
            if ((dirtyFlags & 0x50040L) != 0) {

                    if (UiData != null) {
                        // read UiData.showTrafficLogs
                        UiDataShowTrafficLogs = UiData.getShowTrafficLogs();
                    }
                    updateLiveDataRegistration(6, UiDataShowTrafficLogs);

                // read androidx.databinding.ViewDataBinding.safeUnbox(UiData.showTrafficLogs.getValue())
                boolean UiDataShowTrafficLogsGetValue = ViewDataBinding.safeUnbox(UiDataShowTrafficLogs != null ? UiDataShowTrafficLogs.getValue() : null);
                if((dirtyFlags & 0x50040L) != 0) {
                    if(UiDataShowTrafficLogsGetValue) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                    UiDataShowTrafficLogsViewVISIBLEViewGONE = UiDataShowTrafficLogsGetValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x50080L) != 0) {

                    if (UiData != null) {
                        // read UiData.showReset
                        UiDataShowReset = UiData.getShowReset();
                    }
                    updateLiveDataRegistration(7, UiDataShowReset);

                // read androidx.databinding.ViewDataBinding.safeUnbox(UiData.showReset.getValue())
                boolean UiDataShowResetGetValue = ViewDataBinding.safeUnbox(UiDataShowReset != null ? UiDataShowReset.getValue() : null);
                if((dirtyFlags & 0x50080L) != 0) {
                    if(UiDataShowResetGetValue) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                    UiDataShowResetViewVISIBLEViewGONE = UiDataShowResetGetValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x50100L) != 0) {

                    if (UiData != null) {
                        // read UiData.showRenew
                        UiDataShowRenew = UiData.getShowRenew();
                    }
                    updateLiveDataRegistration(8, UiDataShowRenew);

                // read androidx.databinding.ViewDataBinding.safeUnbox(UiData.showRenew.getValue())
                boolean UiDataShowRenewGetValue = ViewDataBinding.safeUnbox(UiDataShowRenew != null ? UiDataShowRenew.getValue() : null);
                if((dirtyFlags & 0x50100L) != 0) {
                    if(UiDataShowRenewGetValue) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                    UiDataShowRenewViewVISIBLEViewGONE = UiDataShowRenewGetValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x50200L) != 0) {

                    if (UiData != null) {
                        // read UiData.showCustomerChat
                        UiDataShowCustomerChat = UiData.getShowCustomerChat();
                    }
                    updateLiveDataRegistration(9, UiDataShowCustomerChat);

                // read androidx.databinding.ViewDataBinding.safeUnbox(UiData.showCustomerChat.getValue())
                boolean UiDataShowCustomerChatGetValue = ViewDataBinding.safeUnbox(UiDataShowCustomerChat != null ? UiDataShowCustomerChat.getValue() : null);
                if((dirtyFlags & 0x50200L) != 0) {
                    if(UiDataShowCustomerChatGetValue) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                    UiDataShowCustomerChatViewVISIBLEViewGONE = UiDataShowCustomerChatGetValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x50400L) != 0) {

                    if (UiData != null) {
                        // read UiData.account
                        UiDataAccount = UiData.getAccount();
                    }
                    updateLiveDataRegistration(10, UiDataAccount);

                    if (UiDataAccount != null) {
                        // read UiData.account.getValue()
                        UiDataAccountGetValue = UiDataAccount.getValue();
                    }
            }
            if ((dirtyFlags & 0x50800L) != 0) {

                    if (UiData != null) {
                        // read UiData.planName
                        UiDataPlanName = UiData.getPlanName();
                    }
                    updateLiveDataRegistration(11, UiDataPlanName);

                    if (UiDataPlanName != null) {
                        // read UiData.planName.getValue()
                        UiDataPlanNameGetValue = UiDataPlanName.getValue();
                    }
            }
            if ((dirtyFlags & 0x51000L) != 0) {

                    if (UiData != null) {
                        // read UiData.showGoodWeb
                        UiDataShowGoodWeb = UiData.getShowGoodWeb();
                    }
                    updateLiveDataRegistration(12, UiDataShowGoodWeb);

                // read androidx.databinding.ViewDataBinding.safeUnbox(UiData.showGoodWeb.getValue())
                boolean UiDataShowGoodWebGetValue = ViewDataBinding.safeUnbox(UiDataShowGoodWeb != null ? UiDataShowGoodWeb.getValue() : null);
                if((dirtyFlags & 0x51000L) != 0) {
                    if(UiDataShowGoodWebGetValue) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                    UiDataShowGoodWebViewVISIBLEViewGONE = UiDataShowGoodWebGetValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x52000L) != 0) {

                    if (UiData != null) {
                        // read UiData.showTicketBadge
                        UiDataShowTicketBadge = UiData.getShowTicketBadge();
                    }
                    updateLiveDataRegistration(13, UiDataShowTicketBadge);

                // read androidx.databinding.ViewDataBinding.safeUnbox(UiData.showTicketBadge.getValue())
                boolean UiDataShowTicketBadgeGetValue = ViewDataBinding.safeUnbox(UiDataShowTicketBadge != null ? UiDataShowTicketBadge.getValue() : null);
                if((dirtyFlags & 0x52000L) != 0) {
                    if(UiDataShowTicketBadgeGetValue) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                    UiDataShowTicketBadgeViewVISIBLEViewGONE = UiDataShowTicketBadgeGetValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x54000L) != 0) {

                    if (UiData != null) {
                        // read UiData.trafficUsed
                        UiDataTrafficUsed = UiData.getTrafficUsed();
                    }
                    updateLiveDataRegistration(14, UiDataTrafficUsed);

                    if (UiDataTrafficUsed != null) {
                        // read UiData.trafficUsed.getValue()
                        UiDataTrafficUsedGetValue = UiDataTrafficUsed.getValue();
                    }
            }
            // showMyPlan is registered under local id 15, the case that onFieldChange handles
            // inline with bit 0x8000.
            if ((dirtyFlags & 0x58000L) != 0) {

                    if (UiData != null) {
                        // read UiData.showMyPlan
                        UiDataShowMyPlan = UiData.getShowMyPlan();
                    }
                    // A new holder moves this registration too, so an emission from the old
                    // holder's showMyPlan no longer reaches onFieldChange.
                    updateLiveDataRegistration(15, UiDataShowMyPlan);

                // read androidx.databinding.ViewDataBinding.safeUnbox(UiData.showMyPlan.getValue())
                boolean UiDataShowMyPlanGetValue = ViewDataBinding.safeUnbox(UiDataShowMyPlan != null ? UiDataShowMyPlan.getValue() : null);
                    UiDataShowMyPlanViewVISIBLEViewGONE = UiDataShowMyPlanGetValue ? View.VISIBLE : View.GONE;
                if((dirtyFlags & 0x58000L) != 0) {
                    if(UiDataShowMyPlanGetValue) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
            }
        }
        // Second phase: each view update repeats its field's mask, so a pass caused by one field
        // leaves every other view as it is.
        if ((dirtyFlags & 0x50400L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView1, UiDataAccountGetValue);
        }
        if ((dirtyFlags & 0x50002L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView10, UiDataGoodWebTitleGetValue);
        }
        // The goodWebTitle view and mboundView11 share showGoodWeb's visibility, so they appear
        // and disappear together.
        if ((dirtyFlags & 0x51000L) != 0) {
                this.mboundView10.setVisibility(UiDataShowGoodWebViewVISIBLEViewGONE);
                this.mboundView11.setVisibility(UiDataShowGoodWebViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full invalidation, which the constructor triggers; a
        // new UiData or fragment does not attach them again, and none is needed because onClickAt
        // reads mFragment at tap time.
        if ((dirtyFlags & 0x40000L) != 0) {
            this.mboundView12.setOnClickListener(mCallback9);
            this.mboundView14.setOnClickListener(mCallback3);
            this.mboundView16.setOnClickListener(mCallback5);
            this.mboundView17.setOnClickListener(mCallback7);
            this.mboundView19.setOnClickListener(mCallback1);
            this.mboundView20.setOnClickListener(mCallback2);
            this.mboundView21.setOnClickListener(mCallback4);
            this.mboundView7.setOnClickListener(mCallback6);
            this.mboundView8.setOnClickListener(mCallback8);
            this.mboundView9.setOnClickListener(mCallback10);
        }
        // The plain View mboundView13 follows showOrderBadge, in the same way that mboundView18
        // follows showTicketBadge further down.
        if ((dirtyFlags & 0x50001L) != 0) {
                this.mboundView13.setVisibility(UiDataShowOrderBadgeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x50008L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView15, UiDataInviteBalanceGetValue);
        }
        if ((dirtyFlags & 0x50200L) != 0) {
                this.mboundView16.setVisibility(UiDataShowCustomerChatViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x52000L) != 0) {
                this.mboundView18.setVisibility(UiDataShowTicketBadgeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x50040L) != 0) {
                this.mboundView19.setVisibility(UiDataShowTrafficLogsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x50010L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView2, UiDataWalletBalanceGetValue);
        }
        // mboundView3 is shown only while showMyPlan is true.
        if ((dirtyFlags & 0x58000L) != 0) {
                this.mboundView3.setVisibility(UiDataShowMyPlanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x50800L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView4, UiDataPlanNameGetValue);
        }
        if ((dirtyFlags & 0x54000L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView5, UiDataTrafficUsedGetValue);
        }
        if ((dirtyFlags & 0x50020L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView6, UiDataTrafficTotalGetValue);
        }
        if ((dirtyFlags & 0x50100L) != 0) {
                this.mboundView7.setVisibility(UiDataShowRenewViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x50080L) != 0) {
                this.mboundView8.setVisibility(UiDataShowResetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x50004L) != 0) {
                this.mboundView9.setVisibility(UiDataShowBuyViewVISIBLEViewGONE);
        }
    }

    /**
     * Receives the constructor id of the tapped callback and sends the matching
     * MineFragment.Request to the fragment; with no fragment set, the tap is ignored. Ids: 1
     * OpenPlanConfig on mboundView7, 2 ResetTraffic on mboundView8, 3 OpenPlanChoose on
     * mboundView9, 4 OpenOrderList on mboundView12, 5 OpenInvitation on mboundView14, 6 OpenChat
     * on mboundView16, 7 OpenTickets on mboundView17, 8 OpenTrafficLogs on mboundView19, 9
     * OpenSettings on mboundView20, 10 SignOut on mboundView21.
     */
    @Override
    public final void onClickAt(int id) {
        switch (id) {
            case 1: {
                // mFragment is copied to a local before the null check, so the check and the call
                // use the same reference even if setFragment runs in between; every case below
                // does the same.
                BaseFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.request(com.mt.ui.screen.profile.MineFragment.Request.OpenPlanConfig);
                }
                break;
            }
            case 2: {
                BaseFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.request(com.mt.ui.screen.profile.MineFragment.Request.ResetTraffic);
                    return;
                }
                break;
            }
            case 3: {
                BaseFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.request(com.mt.ui.screen.profile.MineFragment.Request.OpenPlanChoose);
                    return;
                }
                break;
            }
            case 4: {
                BaseFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.request(com.mt.ui.screen.profile.MineFragment.Request.OpenOrderList);
                    return;
                }
                break;
            }
            case 5: {
                BaseFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.request(com.mt.ui.screen.profile.MineFragment.Request.OpenInvitation);
                    return;
                }
                break;
            }
            case 6: {
                BaseFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.request(com.mt.ui.screen.profile.MineFragment.Request.OpenChat);
                    return;
                }
                break;
            }
            case 7: {
                BaseFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.request(com.mt.ui.screen.profile.MineFragment.Request.OpenTickets);
                    return;
                }
                break;
            }
            case 8: {
                BaseFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.request(com.mt.ui.screen.profile.MineFragment.Request.OpenTrafficLogs);
                    return;
                }
                break;
            }
            case 9: {
                BaseFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.request(com.mt.ui.screen.profile.MineFragment.Request.OpenSettings);
                    return;
                }
                break;
            }
            case 10: {
                BaseFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.request(com.mt.ui.screen.profile.MineFragment.Request.SignOut);
                    return;
                }
                break;
            }
            // Ids outside 1 to 10 do nothing.
            default:
                break;
        }
    }
}
