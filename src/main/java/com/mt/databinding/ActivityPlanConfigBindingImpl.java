/*
 * Binds the plan configuration screen's views to a PlanConfigActivity.UiData holder and to the
 * activity that handles clicks. Setters and LiveData change callbacks only set bits in mDirtyFlags
 * and ask for a rebind. Later, executeBindings takes and clears those bits under the object lock.
 * It then re-reads each LiveData whose own bit, the uiData bit 0x200 or the full-refresh bit 0x800
 * is set, keeps observing it, and writes the values into text, visibility and background. Three
 * views get click listeners that report to onClickAt, which forwards a PlanConfigActivity.Request
 * to whatever activity is held at click time.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.mt.R;
import com.mt.base.BaseActivity;
import com.mt.generated.callback.OnClickListener;
import com.mt.ui.screen.shop.PlanConfigActivity;

/**
 * Implements OnClickListener.Listener so the three listener objects can report their source id
 * back to onClickAt. The recycler view and coupon input go to the superclass, while the views with
 * expressions stay as fields here.
 */
public class ActivityPlanConfigBindingImpl extends ActivityPlanConfigBinding implements OnClickListener.Listener {

    /**
     * Views with ids but no expressions: mapBindings puts recyclerView in slot 14 and etCoupons in
     * slot 15 of the bindings array, the two slots the private constructor hands to the
     * superclass.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 14);
        sViewsWithIds.put(R.id.etCoupons, 15);
    }
    // bit flags of the bindings that still have to be re-evaluated
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final AppCompatTextView mboundView10;
    @NonNull
    public final AppCompatTextView mboundView11;
    @NonNull
    public final AppCompatTextView mboundView12;
    @NonNull
    public final ShadowLayout mboundView13;
    @NonNull
    public final AppCompatTextView mboundView2;
    @NonNull
    public final AppCompatTextView mboundView3;
    @NonNull
    public final AppCompatTextView mboundView4;
    @NonNull
    public final ShadowLayout mboundView5;
    @NonNull
    public final AppCompatTextView mboundView6;
    @NonNull
    public final AppCompatTextView mboundView7;
    @NonNull
    public final AppCompatTextView mboundView8;
    @NonNull
    public final LinearLayoutCompat mboundView9;
    // listeners
    @Nullable
    public final OnClickListener mCallback4;
    /**
     * Each callback carries the source id that onClickAt switches on: mCallback5 is id 1,
     * mCallback4 is id 2 and mCallback6 is id 3, so a field's suffix is not its id.
     */
    @Nullable
    public final OnClickListener mCallback6;
    @Nullable
    public final OnClickListener mCallback5;

    public ActivityPlanConfigBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // mapBindings scans the inflated tree into a 16-slot array, placing each found view at its
        // index so the private constructor can cast slots by position.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private ActivityPlanConfigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 15 and 14 go to the superclass. Every other slot holds a view with expressions and
        // has its tag cleared once found, including the two layouts in slots 0 and 1, which are
        // not kept as fields.
        super(bindingComponent, root
            , (AppCompatEditText) bindings[15]
            , (RecyclerView) bindings[14]
            );
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        ((LinearLayoutCompat) bindings[1]).setTag(null);
        this.mboundView10 = (AppCompatTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (AppCompatTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (AppCompatTextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (ShadowLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ShadowLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (LinearLayoutCompat) bindings[9];
        this.mboundView9.setTag(null);
        // Tags the root with this binding so the binding can be found again from the root view.
        setRootTag(root);
        // listeners
        mCallback4 = new OnClickListener(this, 2);
        mCallback6 = new OnClickListener(this, 3);
        mCallback5 = new OnClickListener(this, 1);
        // Replaces the initial -1L with just the 0x800 bit, so the first executeBindings reads
        // every LiveData and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x800 is in every mask executeBindings tests, so this
                // one bit forces all reads, registrations, text writes and listener assignments,
                // covering any bits it overwrites.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x400 from setActivity, even though a pass
            // with only that bit writes nothing.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only ids 15 and 49 are accepted; any other id changes nothing and returns false. A value
        // of the wrong type for an accepted id fails the cast with ClassCastException.
        if (15 == variableId) {
            setUiData((PlanConfigActivity.UiData) variable);
        }
        else if (49 == variableId) {
            setActivity((PlanConfigActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setUiData(@Nullable PlanConfigActivity.UiData UiData) {
        // The field is written before the bit is set, so the rebind that follows reads the new
        // holder.
        this.uiData = UiData;
        synchronized(this) {
            // 0x200 is in every data mask of executeBindings, so a new holder, or null, makes the
            // next pass re-read all nine LiveData fields and move observation onto the new
            // holder's objects.
            mDirtyFlags |= 0x200L;
        }
        // Reports the change under the same id, 15, that setVariable uses for this variable.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public final void setActivity(@Nullable PlanConfigActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // 0x400 appears in no mask of executeBindings; the outer test uses 0xbff, which leaves
            // it out. Changing the activity therefore rewrites no view, and onClickAt reads the
            // field when a click happens instead.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: slots
        // 0 to 8 map to bits 0x1 through 0x100. Only fieldId 0, a change of the whole value, marks
        // the binding dirty. Any other fieldId, or an unknown slot, returns false.
        switch (localFieldId) {
            case 0 : {
                MutableLiveData<?> liveData = (MutableLiveData<?>) object;
                return onCouponVerifiedChanged(fieldId);
            }
            case 1 : {
                MutableLiveData<?> liveData = (MutableLiveData<?>) object;
                return onDiscountAmountChanged(fieldId);
            }
            case 2 : {
                MutableLiveData<?> liveData = (MutableLiveData<?>) object;
                return onVerifyHeightLightChanged(fieldId);
            }
            case 3 : {
                MutableLiveData<?> liveData = (MutableLiveData<?>) object;
                return onPlanNameChanged(fieldId);
            }
            case 4 : {
                MutableLiveData<?> liveData = (MutableLiveData<?>) object;
                return onTotalAmountChanged(fieldId);
            }
            case 5 : {
                MutableLiveData<?> liveData = (MutableLiveData<?>) object;
                return onCouponVerifiedChanged1(fieldId);
            }
            case 6 : {
                MutableLiveData<?> liveData = (MutableLiveData<?>) object;
                return onTrafficChanged(fieldId);
            }
            case 7 : {
                MutableLiveData<?> liveData = (MutableLiveData<?>) object;
                return onPlanNameCycleChanged(fieldId);
            }
            case 8 : {
                MutableLiveData<?> liveData = (MutableLiveData<?>) object;
                // Slot 8 holds planNameAndCycleAmount and is handled inline; 0x100 is the bit that
                // the 0xb00 mask tests.
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x100L;
                    }
                    return true;
                }
                break;
            }
        }
        return false;
    }
    /**
     * Slot 0: bit 0x1 makes the next pass re-read couponVerified and reset mboundView9's
     * visibility. Returning true lets the base class schedule a rebind.
     */
    public final boolean onCouponVerifiedChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1: bit 0x2 gates the read of discountAmount and the text of mboundView11.
     */
    public final boolean onDiscountAmountChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2: bit 0x4 gates the read of verifyHeightLight, which picks mboundView6's background
     * colour.
     */
    public final boolean onVerifyHeightLightChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3: bit 0x8 gates the read of planName and the text of mboundView2.
     */
    public final boolean onPlanNameChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4: bit 0x10 gates the read of totalAmount and the text of mboundView12.
     */
    public final boolean onTotalAmountChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 is the slot registered with couponName, so bit 0x20 refreshes mboundView10's text.
     */
    public final boolean onCouponVerifiedChanged1(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6: bit 0x40 gates the read of traffic and the text of mboundView3.
     */
    public final boolean onTrafficChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7: bit 0x80 gates the read of planNameAndCycle and the text of mboundView7.
     */
    public final boolean onPlanNameCycleChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives while views are
        // being written then sets fresh bits and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // uiData is read once into a local, so the whole pass uses one holder even if setUiData
        // runs meanwhile.
        PlanConfigActivity.UiData uiData = this.uiData;
        LiveData<Boolean> uiDataCouponVerified = null;
        LiveData<String> uiDataDiscountAmount = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxUiDataCouponVerified = false;
        LiveData<Boolean> uiDataVerifyHeightLight = null;
        LiveData<String> uiDataPlanName = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxUiDataVerifyHeightLight = false;
        int androidxDatabindingViewDataBindingSafeUnboxUiDataVerifyHeightLightViewColorActive_blueViewColorDark = 0;
        int androidxDatabindingViewDataBindingSafeUnboxUiDataCouponVerifiedViewVISIBLEViewGONE = 0;
        Boolean uiDataCouponVerifiedGet = null;
        Boolean uiDataVerifyHeightLightGet = null;
        String uiDataDiscountAmountGet = null;
        String uiDataPlanNameGet = null;
        LiveData<String> uiDataTotalAmount = null;
        String uiDataTotalAmountGet = null;
        LiveData<String> uiDataCouponName = null;
        String uiDataCouponNameGet = null;
        LiveData<String> uiDataTraffic = null;
        LiveData<String> uiDataPlanNameAndCycle = null;
        String uiDataTrafficGet = null;
        String uiDataPlanNameAndCycleGet = null;
        LiveData<String> uiDataPlanNameAndCycleAmount = null;
        String uiDataPlanNameAndCycleAmountGet = null;

        // 0xbff covers every data bit plus 0x800 but leaves out 0x400, so a pass caused only by
        // setActivity skips all reads.
        if ((dirtyFlags & 0xbffL) != 0) {

            // Each block tests its own bit together with 0x200 and 0x800. For example, a
            // couponVerified change sets 0x1, and 0x1 & 0xa01 is nonzero while 0x1 & 0xa02 is
            // zero, so only this block and the visibility write run.
            if ((dirtyFlags & 0xa01L) != 0) {

                    if (uiData != null) {
                        // read uiData.couponVerified
                        uiDataCouponVerified = uiData.getCouponVerified();
                    }
                    // Registering even when the LiveData is null drops observation of whatever was
                    // previously held in slot 0, so a replaced or null holder stops triggering
                    // this binding.
                    updateLiveDataRegistration(0, uiDataCouponVerified);


                    if (uiDataCouponVerified != null) {
                        // read UiData.couponVerified.getValue()
                        uiDataCouponVerifiedGet = uiDataCouponVerified.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(UiData.couponVerified.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxUiDataCouponVerified = ViewDataBinding.safeUnbox(uiDataCouponVerifiedGet);

                if((dirtyFlags & 0xa01L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxUiDataCouponVerified) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                    // safeUnbox turns a missing holder, a missing LiveData or a null value into
                    // false. The coupon row is therefore GONE until couponVerified holds true.
                    if(androidxDatabindingViewDataBindingSafeUnboxUiDataCouponVerified) {
                        androidxDatabindingViewDataBindingSafeUnboxUiDataCouponVerifiedViewVISIBLEViewGONE = View.VISIBLE;
                    } else {
                        androidxDatabindingViewDataBindingSafeUnboxUiDataCouponVerifiedViewVISIBLEViewGONE = View.GONE;
                    }
            }
            if((dirtyFlags & 0xa02L) != 0) {

                    if (uiData != null) {
                        // read uiData.discountAmount
                        uiDataDiscountAmount = uiData.getDiscountAmount();
                    }
                    updateLiveDataRegistration(1, uiDataDiscountAmount);


                    if (uiDataDiscountAmount != null) {
                        // read UiData.discountAmount.getValue()
                        uiDataDiscountAmountGet = uiDataDiscountAmount.getValue();
                    }
            }
            if((dirtyFlags & 0xa04L) != 0) {

                    if (uiData != null) {
                        // read uiData.verifyHeightLight
                        uiDataVerifyHeightLight = uiData.getVerifyHeightLight();
                    }
                    updateLiveDataRegistration(2, uiDataVerifyHeightLight);


                    if (uiDataVerifyHeightLight != null) {
                        // read UiData.verifyHeightLight.getValue()
                        uiDataVerifyHeightLightGet = uiDataVerifyHeightLight.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(UiData.verifyHeightLight.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxUiDataVerifyHeightLight = ViewDataBinding.safeUnbox(uiDataVerifyHeightLightGet);

                if((dirtyFlags & 0xa04L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxUiDataVerifyHeightLight) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                    // True picks active_blue, while false or null picks dark, each resolved to a
                    // colour integer through mboundView6.
                    if(androidxDatabindingViewDataBindingSafeUnboxUiDataVerifyHeightLight) {
                        androidxDatabindingViewDataBindingSafeUnboxUiDataVerifyHeightLightViewColorActive_blueViewColorDark = ViewDataBinding.getColorFromResource(mboundView6, R.color.active_blue);
                    } else {
                        androidxDatabindingViewDataBindingSafeUnboxUiDataVerifyHeightLightViewColorActive_blueViewColorDark = ViewDataBinding.getColorFromResource(mboundView6, R.color.dark);
                    }
            }
            if((dirtyFlags & 0xa08L) != 0) {

                    if (uiData != null) {
                        // read uiData.planName
                        uiDataPlanName = uiData.getPlanName();
                    }
                    updateLiveDataRegistration(3, uiDataPlanName);


                    if (uiDataPlanName != null) {
                        // read UiData.planName.getValue()
                        uiDataPlanNameGet = uiDataPlanName.getValue();
                    }
            }
            if((dirtyFlags & 0xa10L) != 0) {

                    if (uiData != null) {
                        // read uiData.totalAmount
                        uiDataTotalAmount = uiData.getTotalAmount();
                    }
                    updateLiveDataRegistration(4, uiDataTotalAmount);


                    if (uiDataTotalAmount != null) {
                        // read UiData.totalAmount.getValue()
                        uiDataTotalAmountGet = uiDataTotalAmount.getValue();
                    }
            }
            if((dirtyFlags & 0xa20L) != 0) {

                    if (uiData != null) {
                        // read uiData.couponName
                        uiDataCouponName = uiData.getCouponName();
                    }
                    updateLiveDataRegistration(5, uiDataCouponName);


                    if (uiDataCouponName != null) {
                        // read UiData.couponName.getValue()
                        uiDataCouponNameGet = uiDataCouponName.getValue();
                    }
            }
            if((dirtyFlags & 0xa40L) != 0) {

                    if (uiData != null) {
                        // read uiData.traffic
                        uiDataTraffic = uiData.getTraffic();
                    }
                    updateLiveDataRegistration(6, uiDataTraffic);


                    if (uiDataTraffic != null) {
                        // read UiData.traffic.getValue()
                        uiDataTrafficGet = uiDataTraffic.getValue();
                    }
            }
            if((dirtyFlags & 0xa80L) != 0) {

                    if (uiData != null) {
                        // read uiData.planNameAndCycle
                        uiDataPlanNameAndCycle = uiData.getPlanNameAndCycle();
                    }
                    updateLiveDataRegistration(7, uiDataPlanNameAndCycle);


                    if (uiDataPlanNameAndCycle != null) {
                        // read UiData.planNameAndCycle.getValue()
                        uiDataPlanNameAndCycleGet = uiDataPlanNameAndCycle.getValue();
                    }
            }
            // Slot 8 uses 0xb00, which is 0x100 together with the 0x200 and 0x800 bits.
            if((dirtyFlags & 0xb00L) != 0) {

                    if (uiData != null) {
                        // read uiData.planNameAndCycleAmount
                        uiDataPlanNameAndCycleAmount = uiData.getPlanNameAndCycleAmount();
                    }
                    updateLiveDataRegistration(8, uiDataPlanNameAndCycleAmount);


                    if (uiDataPlanNameAndCycleAmount != null) {
                        // read UiData.planNameAndCycleAmount.getValue()
                        uiDataPlanNameAndCycleAmountGet = uiDataPlanNameAndCycleAmount.getValue();
                    }
            }
        }
        // View writes come after all reads and use the same masks, so a view is written only in a
        // pass that re-read its value.
        if ((dirtyFlags & 0xa08L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, uiDataPlanNameGet);
        }
        if ((dirtyFlags & 0xa40L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, uiDataTrafficGet);
        }
        // Listeners are set only on a full refresh: mboundView13 fires id 3 (PlaceOrder),
        // mboundView4 fires id 1 (ShowPlanDetail) and mboundView5 fires id 2 (VerifyCoupons).
        if ((dirtyFlags & 0x800L) != 0) {

            this.mboundView13.setOnClickListener(mCallback6);
            this.mboundView4.setOnClickListener(mCallback5);
            this.mboundView5.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0xa80L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView7, uiDataPlanNameAndCycleGet);
        }
        if ((dirtyFlags & 0xb00L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView8, uiDataPlanNameAndCycleAmountGet);
        }
        if ((dirtyFlags & 0xa04L) != 0) {

            // The colour integer chosen above becomes a ColorDrawable set as mboundView6's
            // background.
            ViewBindingAdapter.setBackground(this.mboundView6, Converters.convertColorToDrawable(androidxDatabindingViewDataBindingSafeUnboxUiDataVerifyHeightLightViewColorActive_blueViewColorDark));
        }
        if ((dirtyFlags & 0xa20L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView10, uiDataCouponNameGet);
        }
        if ((dirtyFlags & 0xa02L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView11, uiDataDiscountAmountGet);
        }
        if ((dirtyFlags & 0xa10L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView12, uiDataTotalAmountGet);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            // Uses the VISIBLE or GONE value computed under the same 0xa01 mask.
            this.mboundView9.setVisibility(androidxDatabindingViewDataBindingSafeUnboxUiDataCouponVerifiedViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void onClickAt(int sourceId) {
        // Each case copies the activity to a local before the null check and the call. If no
        // activity has been set, a click does nothing.
        switch(sourceId) {
            case 1: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(PlanConfigActivity.Request.ShowPlanDetail);
                }
                break;
            }
            case 2: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(PlanConfigActivity.Request.VerifyCoupons);
                }
                break;
            }
            case 3: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(PlanConfigActivity.Request.PlaceOrder);
                }
                break;
            }
        }
    }
}
