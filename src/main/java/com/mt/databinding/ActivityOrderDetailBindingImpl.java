/*
 * Binds an order-detail screen's layout to a UiData object of LiveData values and to an
 * OrderDetailsActivity that handles its two click actions. Setters, LiveData changes and
 * invalidateAll each set bits in mDirtyFlags under the object's lock and then ask for a rebind.
 * executeBindings takes a snapshot of those bits, clears them, reads and re-registers only the
 * LiveData whose bits are set, and then writes text or visibility only to the views those bits
 * govern. Each LiveData is registered under an index from 0 to 23, and onFieldChange turns that
 * same index back into its dirty bit. Clicks on the views at indices 8 and 28 reach
 * _internalCallbackOnClick, which forwards a request to the bound activity.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.mt.R;
import com.mt.base.BaseActivity;
import com.mt.generated.callback.OnClickListener;
import com.mt.ui.screen.shop.OrderDetailsActivity;

public class ActivityOrderDetailBindingImpl extends ActivityOrderDetailBinding implements com.mt.generated.callback.OnClickListener.Listener {

    /**
     * Lists views that have a layout id but no binding expression, so mapBindings can still place
     * them in the bindings array; the value is the slot they get.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The image view with id ivState goes to slot 29, the last of the 30 slots, and is handed
        // to the superclass as its ivState view.
        sViewsWithIds.put(R.id.ivState, 29);
    }
    // views
    public final LinearLayoutCompat mboundView10;
    /**
     * Each mboundView field holds the view from the bindings slot whose number ends its name, so
     * mboundView11 is bindings[11]; slot 20 is the superclass's recyclerView and slot 29 is
     * ivState.
     */
    public final AppCompatTextView mboundView11;
    public final LinearLayoutCompat mboundView12;
    public final AppCompatTextView mboundView13;
    public final LinearLayoutCompat mboundView14;
    public final AppCompatTextView mboundView15;
    public final LinearLayoutCompat mboundView16;
    public final AppCompatTextView mboundView17;
    public final AppCompatTextView mboundView18;
    public final AppCompatTextView mboundView19;
    /**
     * Whole container whose visibility follows uiData.showState: shown when the value is true,
     * gone otherwise.
     */
    public final ShadowLayout mboundView2;
    public final AppCompatTextView mboundView21;
    public final ShadowLayout mboundView22;
    public final AppCompatTextView mboundView23;
    public final AppCompatTextView mboundView24;
    public final LinearLayoutCompat mboundView25;
    public final AppCompatTextView mboundView26;
    public final AppCompatTextView mboundView27;
    /**
     * Container that gets click callback 2 and whose visibility follows uiData.showTotalAmount,
     * together with the views at slots 21 and 22.
     */
    public final ShadowLayout mboundView28;
    public final AppCompatTextView mboundView3;
    public final AppCompatTextView mboundView4;
    public final AppCompatTextView mboundView5;
    public final AppCompatTextView mboundView6;
    public final AppCompatTextView mboundView7;
    /**
     * Container that gets click callback 1 and whose visibility follows uiData.showCancel.
     */
    public final ShadowLayout mboundView8;
    public final AppCompatTextView mboundView9;
    // listeners
    public final OnClickListener mCallback1;
    /**
     * Each callback carries a source id, 1 or 2, and routes every click back to this binding's
     * _internalCallbackOnClick with that id.
     */
    public final OnClickListener mCallback2;

    /**
     * Public entry point: it finds all bound views under root first and then hands the resulting
     * array to the private constructor.
     */
    public ActivityOrderDetailBindingImpl(View root, DataBindingComponent bindingComponent) {
        // The 30 is the number of binding slots (0 to 29); views are placed by their binding tags,
        // or by sViewsWithIds for ivState.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, null, sViewsWithIds));
    }
    /**
     * Casts each slot to its expected view type. A layout whose views don't match these slots
     * would fail here with a ClassCastException.
     */
    private ActivityOrderDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass keeps ivState (slot 29) and the list at slot 20 as its own public fields,
        // which is why no mboundView20 or mboundView29 field exists here.
        super(bindingComponent, root, (AppCompatImageView) bindings[29], (RecyclerView) bindings[20]);
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        ((LinearLayoutCompat) bindings[1]).setTag(null);
        // Clearing each tag removes the binding marker that mapBindings used to locate the view,
        // leaving the tag free for other use; the same is done for every bound view below.
        this.mboundView10 = (LinearLayoutCompat) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (AppCompatTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (LinearLayoutCompat) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (AppCompatTextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (LinearLayoutCompat) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (AppCompatTextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (LinearLayoutCompat) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (AppCompatTextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (AppCompatTextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (AppCompatTextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (ShadowLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (AppCompatTextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (ShadowLayout) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (AppCompatTextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (AppCompatTextView) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (LinearLayoutCompat) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (AppCompatTextView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (AppCompatTextView) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (ShadowLayout) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView3 = (AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (ShadowLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (AppCompatTextView) bindings[9];
        this.mboundView9.setTag(null);
        // The list's tag is cleared through the superclass field, since slot 20 has no local
        // field.
        this.recyclerView.setTag(null);
        // Links the root view to this binding so the binding can later be found from the root.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // The ids 1 and 2 here are the sourceId values that _internalCallbackOnClick switches on.
        mCallback2 = new OnClickListener(this, 2);
        // Forces a first full pass, so every view gets its value and the click listeners get
        // attached once the rebind runs.
        invalidateAll();
    }

    /**
     * Sets only bit 26 (0x4000000), which replaces any pending bits. Every mask in executeBindings
     * contains that bit, so the next pass re-reads all 24 LiveData and re-attaches the click
     * listeners.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: any earlier pending bits are dropped, since bit 26
                // already covers them.
                mDirtyFlags = 0x4000000L;
        }
        // Schedules executeBindings; the flags set above are only read then.
        requestRebind();
    }

    /**
     * Reports whether any dirty bit, including the bit 26 set by invalidateAll, is still waiting
     * for executeBindings.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called with the variable ids known to the layout: 15 stores uiData and 49 stores activity,
     * each through its typed setter so the matching dirty bit is set.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // 15: uiData, 49: activity
        if (15 == variableId) {
            setUiData((OrderDetailsActivity.UiData) variable);
            return true;
        }
        if (49 == variableId) {
            setActivity((OrderDetailsActivity) variable);
            return true;
        }
        // Any other id is not a variable of this layout, so false tells the caller nothing was
        // set.
        return false;
    }

    /**
     * Storing a new UiData, even null, marks every LiveData-driven view for refresh on the next
     * pass.
     */
    @Override
    public final void setUiData(OrderDetailsActivity.UiData UiData) {
        this.uiData = UiData;
        synchronized(this) {
            // Bit 24 is part of every 0x5xxxxxx mask in executeBindings. For example, with
            // dirtyFlags 0x1000000, 0x1000000 & 0x5000001 is not 0, so totalPlanValue is read
            // again, and so is each of the other 23 values.
            mDirtyFlags |= 0x1000000L;
        }
        // Tells observers of this binding that variable 15 (uiData) has changed.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * The activity is read only when a click arrives, so a new value takes effect on the next
     * click without any view being rewritten.
     */
    @Override
    public final void setActivity(OrderDetailsActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // Bit 25 is outside 0x5ffffff and outside every write mask. A pass with only this bit
            // set takes the else branch and touches no view.
            mDirtyFlags |= 0x2000000L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    /**
     * localFieldId is the index that executeBindings passed to updateLiveDataRegistration; for
     * example planName is registered as 15, so case 15 sets 0x8000, which makes the next pass
     * rewrite mboundView5. Returning true makes the base class schedule a rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTotalPlanValueChanged(fieldId);
            case 1 :
                return onOrderShowBalanceChanged(fieldId);
            case 2 :
                return onOrderRefundChanged(fieldId);
            case 3 :
                return onStateTextInfoChanged(fieldId);
            case 4 :
                return onOrderTradeNoChanged(fieldId);
            case 5 :
                return onOrderShowSurplusChanged(fieldId);
            case 6 :
                return onShowStateChanged(fieldId);
            case 7 :
                return onStateTextChanged(fieldId);
            case 8 :
                return onOrderCreateAtChanged(fieldId);
            case 9 :
                return onTotalCouponValueChanged(fieldId);
            case 10 :
                return onShowTotalAmountDiscountChanged(fieldId);
            case 11 :
                return onPlanTrafficChanged(fieldId);
            case 12 :
                return onShowCancelChanged(fieldId);
            case 13 :
                return onShowTotalAmountChanged(fieldId);
            case 14 :
                return onOrderBalanceChanged(fieldId);
            case 15 :
                return onPlanNameChanged(fieldId);
            case 16 :
                return onOrderShowDiscountChanged(fieldId);
            case 17 :
                return onOrderShowRefundChanged(fieldId);
            case 18 :
                return onOrderDiscountChanged(fieldId);
            case 19 :
                return onOrderSurplusChanged(fieldId);
            case 20 :
                return onShowPaymentChanged(fieldId);
            case 21 :
                return onPlanCycleChanged(fieldId);
            case 22 :
                return onTotalPlanNameChanged(fieldId);
            case 23 :
                // uiData.totalAmountValue
                if (fieldId == 0) {
                    synchronized(this) {
                        // Sets bit 23 directly instead of through a helper; it matches the
                        // 0x5800000 masks that read totalAmountValue and write mboundView27.
                        mDirtyFlags |= 0x800000L;
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        // An unknown index, or field id other than 0, sets no bit, and false means no rebind is
        // requested.
        return false;
    }
    /**
     * Each on...Changed helper sets exactly one bit, equal to 1 shifted left by its registration
     * index (here index 0 gives 0x1), and only when fieldId is 0; any other field id leaves the
     * flags untouched.
     */
    public final boolean onTotalPlanValueChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onOrderShowBalanceChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onOrderRefundChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onStateTextInfoChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onOrderTradeNoChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onOrderShowSurplusChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                    return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x40 leads to the showState section, which toggles the visibility of the container at
     * slot 2.
     */
    public final boolean onShowStateChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onStateTextChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onOrderCreateAtChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onTotalCouponValueChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onShowTotalAmountDiscountChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onPlanTrafficChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
                    return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x1000 leads to the showCancel section, which toggles the visibility of the clickable
     * container at slot 8.
     */
    public final boolean onShowCancelChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                    return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x2000 drives the visibility of three views at once: slots 21, 22 and 28.
     */
    public final boolean onShowTotalAmountChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onOrderBalanceChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onPlanNameChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onOrderShowDiscountChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onOrderShowRefundChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onOrderDiscountChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onOrderSurplusChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
                    return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x100000 drives the visibility of both the view at slot 19 and the list.
     */
    public final boolean onShowPaymentChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onPlanCycleChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
                    return true;
            }
        }
        return false;
    }
    public final boolean onTotalPlanNameChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
                    return true;
            }
        }
        return false;
    }

    /**
     * Runs in two phases. First it computes a value for each dirty LiveData and refreshes its
     * registration; then it writes each value to its view only when that view's mask matches the
     * snapshot. Only the views tied to a set bit change.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives after this
            // point sets fresh bits that the next pass will handle instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // A local copy keeps the whole pass on one UiData even if setUiData is called meanwhile.
        OrderDetailsActivity.UiData uiData = this.uiData;
        int orderShowSurplusVisibility;
        int showStateVisibility;
        String totalAmountValueText;
        int orderShowBalanceVisibility;
        String orderRefundText;
        String totalCouponValueText;
        String stateTextInfoText;
        String orderTradeNoText;
        String stateTextText;
        String planCycleText;
        String planTrafficText;
        int showTotalAmountVisibility;
        String planNameText;
        int orderShowDiscountVisibility;
        int orderShowRefundVisibility;
        String orderDiscountText;
        String orderSurplusText;
        String totalPlanValueText;
        String orderCreateAtText;
        int showPaymentVisibility;
        String totalPlanNameText;
        int showCancelVisibility;
        String orderBalanceText;
        int showTotalAmountDiscountVisibility;

        // 0x5ffffff covers bits 0 to 24 plus bit 26. If none is set, nothing is read and the else
        // branch supplies the placeholder values.
        if ((dirtyFlags & 0x5ffffffL) != 0L) {
            // The usual section mask is bit 26 (invalidateAll), bit 24 (uiData replaced) and the
            // value's own bit, here bit 0 (0x1).
            if ((dirtyFlags & 0x5000001L) != 0L) {
                // read uiData.totalPlanValue
                LiveData totalPlanValue = uiData != null ? uiData.getTotalPlanValue() : null;
                // Index 0 ties this LiveData to onTotalPlanValueChanged. Passing a new or null
                // object replaces whatever was registered under that index before.
                updateLiveDataRegistration(0, totalPlanValue);
                // With a null uiData, or an empty LiveData, the text becomes null.
                totalPlanValueText = totalPlanValue != null ? (String) totalPlanValue.getValue() : null;
            } else {
                totalPlanValueText = null;
            }
            // The boolean sections keep their mask in a local because it is checked twice.
            long orderShowBalanceDirty = dirtyFlags & 0x5000002L;
            if (orderShowBalanceDirty != 0L) {
                // read uiData.orderShowBalance
                LiveData orderShowBalance = uiData != null ? uiData.getOrderShowBalance() : null;
                updateLiveDataRegistration(1, orderShowBalance);
                // safeUnbox turns a null Boolean into false, so a missing uiData, LiveData or
                // value hides the view.
                boolean showBalance = ViewDataBinding.safeUnbox(orderShowBalance != null
                        ? (Boolean) orderShowBalance.getValue() : null);
                if (orderShowBalanceDirty != 0L) {
                    dirtyFlags |= showBalance ? 17179869184L : 8589934592L;
                }
                // 0 is View.VISIBLE and 8 is View.GONE. For example, a value of true gives 0 and
                // mboundView14 is shown.
                orderShowBalanceVisibility = showBalance ? 0 : 8;
            } else {
                // Placeholder needed for Java's definite assignment; mboundView14 is not written
                // in this case, because its write mask matches only when this section ran.
                orderShowBalanceVisibility = 0;
            }
            if ((dirtyFlags & 0x5000004L) != 0L) {
                // read uiData.orderRefund
                LiveData orderRefund = uiData != null ? uiData.getOrderRefund() : null;
                updateLiveDataRegistration(2, orderRefund);
                orderRefundText = orderRefund != null ? (String) orderRefund.getValue() : null;
            } else {
                orderRefundText = null;
            }
            if ((dirtyFlags & 0x5000008L) != 0L) {
                // read uiData.stateTextInfo
                LiveData stateTextInfo = uiData != null ? uiData.getStateTextInfo() : null;
                updateLiveDataRegistration(3, stateTextInfo);
                stateTextInfoText = stateTextInfo != null ? (String) stateTextInfo.getValue() : null;
            } else {
                stateTextInfoText = null;
            }
            if ((dirtyFlags & 0x5000010L) != 0L) {
                // read uiData.orderTradeNo
                LiveData orderTradeNo = uiData != null ? uiData.getOrderTradeNo() : null;
                updateLiveDataRegistration(4, orderTradeNo);
                orderTradeNoText = orderTradeNo != null ? (String) orderTradeNo.getValue() : null;
            } else {
                orderTradeNoText = null;
            }
            long orderShowSurplusDirty = dirtyFlags & 0x5000020L;
            if (orderShowSurplusDirty != 0L) {
                // read uiData.orderShowSurplus
                LiveData orderShowSurplus = uiData != null ? uiData.getOrderShowSurplus() : null;
                updateLiveDataRegistration(5, orderShowSurplus);
                boolean showSurplus = ViewDataBinding.safeUnbox(orderShowSurplus != null
                        ? (Boolean) orderShowSurplus.getValue() : null);
                if (orderShowSurplusDirty != 0L) {
                    dirtyFlags |= showSurplus ? 1099511627776L : 549755813888L;
                }
                orderShowSurplusVisibility = showSurplus ? 0 : 8;
            } else {
                orderShowSurplusVisibility = 0;
            }
            // Same pattern for showState; its result feeds only the container at slot 2.
            long showStateDirty = dirtyFlags & 0x5000040L;
            if (showStateDirty != 0L) {
                // read uiData.showState
                LiveData showState = uiData != null ? uiData.getShowState() : null;
                updateLiveDataRegistration(6, showState);
                boolean stateShown = ViewDataBinding.safeUnbox(showState != null ? (Boolean) showState.getValue() : null);
                if (showStateDirty != 0L) {
                    dirtyFlags |= stateShown ? 274877906944L : 137438953472L;
                }
                showStateVisibility = stateShown ? 0 : 8;
            } else {
                showStateVisibility = 0;
            }
            if ((dirtyFlags & 0x5000080L) != 0L) {
                // read uiData.stateText
                LiveData stateText = uiData != null ? uiData.getStateText() : null;
                updateLiveDataRegistration(7, stateText);
                stateTextText = stateText != null ? (String) stateText.getValue() : null;
            } else {
                stateTextText = null;
            }
            if ((dirtyFlags & 0x5000100L) != 0L) {
                // read uiData.orderCreateAt
                LiveData orderCreateAt = uiData != null ? uiData.getOrderCreateAt() : null;
                updateLiveDataRegistration(8, orderCreateAt);
                orderCreateAtText = orderCreateAt != null ? (String) orderCreateAt.getValue() : null;
            } else {
                orderCreateAtText = null;
            }
            if ((dirtyFlags & 0x5000200L) != 0L) {
                // read uiData.totalCouponValue
                LiveData totalCouponValue = uiData != null ? uiData.getTotalCouponValue() : null;
                updateLiveDataRegistration(9, totalCouponValue);
                totalCouponValueText = totalCouponValue != null ? (String) totalCouponValue.getValue() : null;
            } else {
                totalCouponValueText = null;
            }
            long showTotalAmountDiscountDirty = dirtyFlags & 0x5000400L;
            if (showTotalAmountDiscountDirty != 0L) {
                // read uiData.showTotalAmountDiscount
                LiveData showTotalAmountDiscount = uiData != null ? uiData.getShowTotalAmountDiscount() : null;
                updateLiveDataRegistration(10, showTotalAmountDiscount);
                boolean totalAmountDiscountShown = ViewDataBinding.safeUnbox(showTotalAmountDiscount != null
                        ? (Boolean) showTotalAmountDiscount.getValue() : null);
                if (showTotalAmountDiscountDirty != 0L) {
                    dirtyFlags |= totalAmountDiscountShown ? 4398046511104L : 2199023255552L;
                }
                showTotalAmountDiscountVisibility = totalAmountDiscountShown ? 0 : 8;
            } else {
                showTotalAmountDiscountVisibility = 0;
            }
            if ((dirtyFlags & 0x5000800L) != 0L) {
                // read uiData.planTraffic
                LiveData planTraffic = uiData != null ? uiData.getPlanTraffic() : null;
                updateLiveDataRegistration(11, planTraffic);
                planTrafficText = planTraffic != null ? (String) planTraffic.getValue() : null;
            } else {
                planTrafficText = null;
            }
            // showCancel controls whether the container at slot 8, which closes the order when
            // clicked, is shown.
            long showCancelDirty = dirtyFlags & 0x5001000L;
            if (showCancelDirty != 0L) {
                // read uiData.showCancel
                LiveData showCancel = uiData != null ? uiData.getShowCancel() : null;
                updateLiveDataRegistration(12, showCancel);
                boolean cancelShown = ViewDataBinding.safeUnbox(showCancel != null ? (Boolean) showCancel.getValue()
                        : null);
                if (showCancelDirty != 0L) {
                    dirtyFlags |= cancelShown ? 4294967296L : 2147483648L;
                }
                showCancelVisibility = cancelShown ? 0 : 8;
            } else {
                showCancelVisibility = 0;
            }
            // showTotalAmount gives one visibility that is applied to three views in the write
            // phase.
            long showTotalAmountDirty = dirtyFlags & 0x5002000L;
            if (showTotalAmountDirty != 0L) {
                // read uiData.showTotalAmount
                LiveData showTotalAmount = uiData != null ? uiData.getShowTotalAmount() : null;
                updateLiveDataRegistration(13, showTotalAmount);
                boolean totalAmountShown = ViewDataBinding.safeUnbox(showTotalAmount != null
                        ? (Boolean) showTotalAmount.getValue() : null);
                if (showTotalAmountDirty != 0L) {
                    dirtyFlags |= totalAmountShown ? 68719476736L : 34359738368L;
                }
                showTotalAmountVisibility = totalAmountShown ? 0 : 8;
            } else {
                showTotalAmountVisibility = 0;
            }
            if ((dirtyFlags & 0x5004000L) != 0L) {
                // read uiData.orderBalance
                LiveData orderBalance = uiData != null ? uiData.getOrderBalance() : null;
                updateLiveDataRegistration(14, orderBalance);
                orderBalanceText = orderBalance != null ? (String) orderBalance.getValue() : null;
            } else {
                orderBalanceText = null;
            }
            if ((dirtyFlags & 0x5008000L) != 0L) {
                // read uiData.planName
                LiveData planName = uiData != null ? uiData.getPlanName() : null;
                updateLiveDataRegistration(15, planName);
                planNameText = planName != null ? (String) planName.getValue() : null;
            } else {
                planNameText = null;
            }
            long orderShowDiscountDirty = dirtyFlags & 0x5010000L;
            if (orderShowDiscountDirty != 0L) {
                // read uiData.orderShowDiscount
                LiveData orderShowDiscount = uiData != null ? uiData.getOrderShowDiscount() : null;
                updateLiveDataRegistration(16, orderShowDiscount);
                boolean showDiscount = ViewDataBinding.safeUnbox(orderShowDiscount != null
                        ? (Boolean) orderShowDiscount.getValue() : null);
                if (orderShowDiscountDirty != 0L) {
                    dirtyFlags |= showDiscount ? 1073741824L : 536870912L;
                }
                orderShowDiscountVisibility = showDiscount ? 0 : 8;
            } else {
                orderShowDiscountVisibility = 0;
            }
            long orderShowRefundDirty = dirtyFlags & 0x5020000L;
            if (orderShowRefundDirty != 0L) {
                // read uiData.orderShowRefund
                LiveData orderShowRefund = uiData != null ? uiData.getOrderShowRefund() : null;
                updateLiveDataRegistration(17, orderShowRefund);
                boolean showRefund = ViewDataBinding.safeUnbox(orderShowRefund != null
                        ? (Boolean) orderShowRefund.getValue() : null);
                if (orderShowRefundDirty != 0L) {
                    dirtyFlags |= showRefund ? 268435456L : 134217728L;
                }
                orderShowRefundVisibility = showRefund ? 0 : 8;
            } else {
                orderShowRefundVisibility = 0;
            }
            if ((dirtyFlags & 0x5040000L) != 0L) {
                // read uiData.orderDiscount
                LiveData orderDiscount = uiData != null ? uiData.getOrderDiscount() : null;
                updateLiveDataRegistration(18, orderDiscount);
                orderDiscountText = orderDiscount != null ? (String) orderDiscount.getValue() : null;
            } else {
                orderDiscountText = null;
            }
            if ((dirtyFlags & 0x5080000L) != 0L) {
                // read uiData.orderSurplus
                LiveData orderSurplus = uiData != null ? uiData.getOrderSurplus() : null;
                updateLiveDataRegistration(19, orderSurplus);
                orderSurplusText = orderSurplus != null ? (String) orderSurplus.getValue() : null;
            } else {
                orderSurplusText = null;
            }
            // showPayment gives one visibility that is shared by the view at slot 19 and the list.
            long showPaymentDirty = dirtyFlags & 0x5100000L;
            if (showPaymentDirty != 0L) {
                // read uiData.showPayment
                LiveData showPayment = uiData != null ? uiData.getShowPayment() : null;
                updateLiveDataRegistration(20, showPayment);
                boolean paymentShown = ViewDataBinding.safeUnbox(showPayment != null ? (Boolean) showPayment.getValue()
                        : null);
                if (showPaymentDirty != 0L) {
                    dirtyFlags |= paymentShown ? 17592186044416L : 8796093022208L;
                }
                showPaymentVisibility = paymentShown ? 0 : 8;
            } else {
                showPaymentVisibility = 0;
            }
            if ((dirtyFlags & 0x5200000L) != 0L) {
                // read uiData.planCycle
                LiveData planCycle = uiData != null ? uiData.getPlanCycle() : null;
                updateLiveDataRegistration(21, planCycle);
                planCycleText = planCycle != null ? (String) planCycle.getValue() : null;
            } else {
                planCycleText = null;
            }
            if ((dirtyFlags & 0x5400000L) != 0L) {
                // read uiData.totalPlanName
                LiveData totalPlanName = uiData != null ? uiData.getTotalPlanName() : null;
                updateLiveDataRegistration(22, totalPlanName);
                totalPlanNameText = totalPlanName != null ? (String) totalPlanName.getValue() : null;
            } else {
                totalPlanNameText = null;
            }
            // Index 23 has no helper method; onFieldChange sets its bit 0x800000 inline.
            if ((dirtyFlags & 0x5800000L) != 0L) {
                // read uiData.totalAmountValue
                LiveData totalAmountValue = uiData != null ? uiData.getTotalAmountValue() : null;
                updateLiveDataRegistration(23, totalAmountValue);
                totalAmountValueText = totalAmountValue != null ? (String) totalAmountValue.getValue() : null;
            } else {
                totalAmountValueText = null;
            }
        } else {
            // Placeholders for definite assignment only. In this case every write mask below also
            // misses, so none of these values reaches a view.
            orderShowBalanceVisibility = 0;
            orderCreateAtText = null;
            totalPlanNameText = null;
            orderShowDiscountVisibility = 0;
            orderShowRefundVisibility = 0;
            showPaymentVisibility = 0;
            showTotalAmountVisibility = 0;
            totalPlanValueText = null;
            orderDiscountText = null;
            orderShowSurplusVisibility = 0;
            showStateVisibility = 0;
            orderSurplusText = null;
            orderBalanceText = null;
            showTotalAmountDiscountVisibility = 0;
            orderRefundText = null;
            showCancelVisibility = 0;
            totalCouponValueText = null;
            totalAmountValueText = null;
            stateTextText = null;
            stateTextInfoText = null;
            planNameText = null;
            planCycleText = null;
            planTrafficText = null;
            orderTradeNoText = null;
        }
        // Write phase: each check reuses the mask of the section that computed the value, so a
        // view is written exactly when its value was just computed.
        if ((dirtyFlags & 0x5010000L) != 0L) {
            this.mboundView10.setVisibility(orderShowDiscountVisibility);
        }
        if ((dirtyFlags & 0x5040000L) != 0L) {
            // Text values are applied through TextViewBindingAdapter.setText; a null value is
            // passed through as it is.
            TextViewBindingAdapter.setText(this.mboundView11, orderDiscountText);
        }
        if ((dirtyFlags & 0x5000020L) != 0L) {
            this.mboundView12.setVisibility(orderShowSurplusVisibility);
        }
        if ((dirtyFlags & 0x5080000L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView13, orderSurplusText);
        }
        if ((dirtyFlags & 0x5000002L) != 0L) {
            this.mboundView14.setVisibility(orderShowBalanceVisibility);
        }
        if ((dirtyFlags & 0x5004000L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView15, orderBalanceText);
        }
        if ((dirtyFlags & 0x5020000L) != 0L) {
            this.mboundView16.setVisibility(orderShowRefundVisibility);
        }
        if ((dirtyFlags & 0x5000004L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView17, orderRefundText);
        }
        if ((dirtyFlags & 0x5000100L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView18, orderCreateAtText);
        }
        // One flag drives two views, so the view at slot 19 and the list always show or hide
        // together.
        if ((dirtyFlags & 0x5100000L) != 0L) {
            this.mboundView19.setVisibility(showPaymentVisibility);
            this.recyclerView.setVisibility(showPaymentVisibility);
        }
        if ((dirtyFlags & 0x5000040L) != 0L) {
            this.mboundView2.setVisibility(showStateVisibility);
        }
        // The views at slots 21, 22 and 28 share one visibility, so the clickable container at
        // slot 28 hides along with its row.
        if ((dirtyFlags & 0x5002000L) != 0L) {
            this.mboundView21.setVisibility(showTotalAmountVisibility);
            this.mboundView22.setVisibility(showTotalAmountVisibility);
            this.mboundView28.setVisibility(showTotalAmountVisibility);
        }
        if ((dirtyFlags & 0x5400000L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView23, totalPlanNameText);
        }
        if ((dirtyFlags & 0x5000001L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView24, totalPlanValueText);
        }
        if ((dirtyFlags & 0x5000400L) != 0L) {
            this.mboundView25.setVisibility(showTotalAmountDiscountVisibility);
        }
        if ((dirtyFlags & 0x5000200L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView26, totalCouponValueText);
        }
        if ((dirtyFlags & 0x5800000L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView27, totalAmountValueText);
        }
        // Only bit 26 (invalidateAll) attaches the listeners, which happens on the first pass
        // after construction; later data changes never re-attach them.
        if ((dirtyFlags & 0x4000000L) != 0L) {
            this.mboundView28.setOnClickListener(mCallback2);
            this.mboundView8.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5000080L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView3, stateTextText);
        }
        if ((dirtyFlags & 0x5000008L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView4, stateTextInfoText);
        }
        if ((dirtyFlags & 0x5008000L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView5, planNameText);
        }
        if ((dirtyFlags & 0x5200000L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView6, planCycleText);
        }
        if ((dirtyFlags & 0x5000800L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView7, planTrafficText);
        }
        // Visibility for the container that carries callback 1.
        if ((dirtyFlags & 0x5001000L) != 0L) {
            this.mboundView8.setVisibility(showCancelVisibility);
        }
        if ((dirtyFlags & 0x5000010L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView9, orderTradeNoText);
        }
    }

    // source 1 closes the order, source 2 checks out
    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        // sourceId comes from the OnClickListener created with that id. Any id other than 1 or 2
        // does nothing.
        if (sourceId != 1) {
            if (sourceId == 2) {
                // The activity is read when the click arrives. If no activity has been bound, the
                // click is silently ignored.
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(OrderDetailsActivity.Request.CheckOut);
                    return;
                }
            }
        } else {
            // Source 1 sends CloseOrder to the bound activity, and does nothing when activity is
            // null.
            BaseActivity activity = this.activity;
            if (activity != null) {
                activity.request(OrderDetailsActivity.Request.CloseOrder);
            }
        }
    }

    // dirty flag
    public long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): uiData.totalPlanValue
        flag 1 (0x2L): uiData.orderShowBalance
        flag 2 (0x4L): uiData.orderRefund
        flag 3 (0x8L): uiData.stateTextInfo
        flag 4 (0x10L): uiData.orderTradeNo
        flag 5 (0x20L): uiData.orderShowSurplus
        flag 6 (0x40L): uiData.showState
        flag 7 (0x80L): uiData.stateText
        flag 8 (0x100L): uiData.orderCreateAt
        flag 9 (0x200L): uiData.totalCouponValue
        flag 10 (0x400L): uiData.showTotalAmountDiscount
        flag 11 (0x800L): uiData.planTraffic
        flag 12 (0x1000L): uiData.showCancel
        flag 13 (0x2000L): uiData.showTotalAmount
        flag 14 (0x4000L): uiData.orderBalance
        flag 15 (0x8000L): uiData.planName
        flag 16 (0x10000L): uiData.orderShowDiscount
        flag 17 (0x20000L): uiData.orderShowRefund
        flag 18 (0x40000L): uiData.orderDiscount
        flag 19 (0x80000L): uiData.orderSurplus
        flag 20 (0x100000L): uiData.showPayment
        flag 21 (0x200000L): uiData.planCycle
        flag 22 (0x400000L): uiData.totalPlanName
        flag 23 (0x800000L): uiData.totalAmountValue
        flag 24 (0x1000000L): uiData
        flag 25 (0x2000000L): activity
    flag mapping end*/
}
