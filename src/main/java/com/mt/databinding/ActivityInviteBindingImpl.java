/*
 * Binds the invite screen to ten variables: five strings shown as text, three booleans that switch
 * view visibility, a plan text and an activity. Each setter stores its value, ORs one bit from 0x1
 * to 0x200 into mDirtyFlags, notifies its property id and requests a rebind. executeBindings then
 * updates only the views whose masks include a changed bit or the full-rebind bit 0x400. Three
 * clickable views get listeners on a full rebind, and their source ids pick the Transfer,
 * Withdrawal or Generate request sent to the current activity.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lihang.ShadowLayout;
import com.mt.R;
import com.mt.base.BaseActivity;
import com.mt.generated.callback.OnClickListener;
import com.mt.ui.screen.profile.InviteActivity;

public class ActivityInviteBindingImpl extends ActivityInviteBinding  implements OnClickListener.Listener {

    /**
     * Only the refresh layout (slot 14) and the plan-expiry text (slot 15) are mapped by id; every
     * other slot is read from the same bindings array.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refreshLayout, 14);
        sViewsWithIds.put(R.id.tvPlanExpire, 15);
    }
    // views
    public final AppCompatTextView mboundView1;
    public final AppCompatTextView mboundView11;
    public final AppCompatTextView mboundView13;
    public final AppCompatTextView mboundView2;
    public final ShadowLayout mboundView3;
    public final ShadowLayout mboundView4;
    public final AppCompatTextView mboundView5;
    public final AppCompatTextView mboundView6;
    public final AppCompatTextView mboundView7;
    public final AppCompatTextView mboundView8;
    public final ShadowLayout mboundView9;
    // listeners
    public final OnClickListener mCallback6;
    public final OnClickListener mCallback7;
    public final OnClickListener mCallback5;

    public ActivityInviteBindingImpl(View root, DataBindingComponent bindingComponent) {
        // 16 slots cover indexes 0 to 15.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private ActivityInviteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (SwipeRefreshLayout) bindings[14]
            , (RecyclerView) bindings[10]
            , (RecyclerView) bindings[12]
            );
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        this.mboundView1 = (AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (AppCompatTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (AppCompatTextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ShadowLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ShadowLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (ShadowLayout) bindings[9];
        this.mboundView9.setTag(null);
        // Both lists also have their visibility set in executeBindings, so their tags are cleared
        // like the other bound views.
        this.transferList.setTag(null);
        this.withdrawList.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickListener(this, 2);
        mCallback7 = new OnClickListener(this, 3);
        mCallback5 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x400 is the full-rebind bit and appears in every mask in executeBindings.
                mDirtyFlags = 0x400L;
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
        // An unknown id returns false. A wrong value type throws ClassCastException, and null for
        // a boolean id throws NullPointerException on unboxing.
        boolean variableSet = true;
        if (28 == variableId) {
            setTransferVisible((boolean) variable);
        }
        else if (46 == variableId) {
            setTitle((String) variable);
        }
        else if (43 == variableId) {
            setName((String) variable);
        }
        else if (33 == variableId) {
            setAmount((String) variable);
        }
        else if (7 == variableId) {
            setCode((String) variable);
        }
        else if (45 == variableId) {
            setLink((String) variable);
        }
        else if (49 == variableId) {
            setActivity((InviteActivity) variable);
        }
        else if (25 == variableId) {
            setGenerateVisible((boolean) variable);
        }
        else if (44 == variableId) {
            setPlanText((String) variable);
        }
        else if (61 == variableId) {
            setCanWithdraw((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setTransferVisible(boolean TransferVisible) {
        this.mTransferVisible = TransferVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public final void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public final void setName(String Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    @Override
    public final void setAmount(String Amount) {
        this.mAmount = Amount;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public final void setCode(String Code) {
        this.mCode = Code;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public final void setLink(String Link) {
        this.mLink = Link;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public final void setActivity(InviteActivity Activity) {
        this.mActivity = Activity;
        // Bit 0x40 appears in no mask in executeBindings, so changing the activity redraws
        // nothing; the click callbacks read mActivity at click time instead.
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public final void setGenerateVisible(boolean GenerateVisible) {
        this.mGenerateVisible = GenerateVisible;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public final void setPlanText(String PlanText) {
        this.mPlanText = PlanText;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public final void setCanWithdraw(boolean CanWithdraw) {
        this.mCanWithdraw = CanWithdraw;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        default:
            return false;
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then clearing under the lock lets a setter that runs mid-pass set a new
            // bit and schedule another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean transferVisible = mTransferVisible;
        String title = mTitle;
        String name = mName;
        String amount = mAmount;
        String code = mCode;
        String link = mLink;
        boolean generateVisible = mGenerateVisible;
        String planText = mPlanText;
        boolean canWithdraw = mCanWithdraw;

        // Each of these starts at 0, but it is written only inside its own block and read only
        // under the same mask, so the starting value is never applied to a view.
        int transferVisible1ActivityTransferListView3 = 0;
        int activityGenerateVisibleView13Int0View9Int8 = 0;
        int activityCanWithdrawView4Int0View5Int8 = 0;
        int activityTransferVisibleView12Int0View10Int8 = 0;
        int activityGenerateVisibleView9Int8View13Int0 = 0;

        // 0x401 is transferVisible's bit plus the full-rebind bit. Example: with transferVisible
        // true, withdrawList is VISIBLE and mboundView13 is GONE; with false, the two swap. So
        // exactly one of them is shown.
        if ((dirtyFlags & 0x401L) != 0) {
            if((dirtyFlags & 0x401L) != 0) {
                if(transferVisible) {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x10000L;
                }
            }

                transferVisible1ActivityTransferListView3 = ((transferVisible) ? (View.VISIBLE) : (View.GONE));
                activityTransferVisibleView12Int0View10Int8 = ((transferVisible) ? (View.GONE) : (View.VISIBLE));
        }
        // generateVisible true gives mboundView11 8 and transferList 0, and false reverses that; 8
        // and 0 are the values of View.GONE and View.VISIBLE.
        if ((dirtyFlags & 0x480L) != 0) {
            if((dirtyFlags & 0x480L) != 0) {
                if(generateVisible) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x480L) != 0) {
                if(generateVisible) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }

                activityGenerateVisibleView13Int0View9Int8 = ((generateVisible) ? (8) : (0));
                activityGenerateVisibleView9Int8View13Int0 = ((generateVisible) ? (0) : (8));
        }
        // canWithdraw controls only mboundView4, the view that sends Withdrawal when clicked,
        // showing it as VISIBLE or GONE.
        if ((dirtyFlags & 0x600L) != 0) {
            if((dirtyFlags & 0x600L) != 0) {
                if(canWithdraw) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }

                activityCanWithdrawView4Int0View5Int8 = ((canWithdraw) ? (View.VISIBLE) : (View.GONE));
        }
        // Each text view updates only when its string's bit or the full-rebind bit is set.
        // Example: setName sets 0x4, so only the 0x404 check matches and only mboundView5 changes.
        if ((dirtyFlags & 0x410L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, code);
        }
        if ((dirtyFlags & 0x480L) != 0) {
            this.mboundView11.setVisibility(activityGenerateVisibleView13Int0View9Int8);
            this.transferList.setVisibility(activityGenerateVisibleView9Int8View13Int0);
        }
        if ((dirtyFlags & 0x401L) != 0) {
            this.mboundView13.setVisibility(activityTransferVisibleView12Int0View10Int8);
            this.withdrawList.setVisibility(transferVisible1ActivityTransferListView3);
        }
        if ((dirtyFlags & 0x408L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, amount);
        }
        // Listeners are set only on a full rebind because the callbacks are final. When
        // canWithdraw hides mboundView4, it takes no clicks.
        if ((dirtyFlags & 0x400L) != 0) {
            this.mboundView3.setOnClickListener(mCallback5);
            this.mboundView4.setOnClickListener(mCallback6);
            this.mboundView9.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            this.mboundView4.setVisibility(activityCanWithdrawView4Int0View5Int8);
        }
        if ((dirtyFlags & 0x404L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, name);
        }
        if ((dirtyFlags & 0x500L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, planText);
        }
        if ((dirtyFlags & 0x420L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, link);
        }
        if ((dirtyFlags & 0x402L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, title);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        // localize variables for thread safety
        BaseActivity activity1 = mActivity;

        // mActivity is read once per click; when it is null the click does nothing.
        switch(sourceId) {
            case 2: {
                if (!(activity1  == null)) {
                    activity1.request(InviteActivity.Request.Withdrawal);
                }
                break;
            }
            case 3: {
                if (!(activity1 == null)) {
                    activity1.request(InviteActivity.Request.Generate);
                }
                break;
            }
            case 1: {
                if(activity1 != null) {
                    activity1.request(InviteActivity.Request.Transfer);
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): transferVisible
        flag 1 (0x2L): title
        flag 2 (0x4L): name
        flag 3 (0x8L): amount
        flag 4 (0x10L): code
        flag 5 (0x20L): link
        flag 6 (0x40L): activity
        flag 7 (0x80L): generateVisible
        flag 8 (0x100L): planText
        flag 9 (0x200L): canWithdraw
        flag 10 (0x400L): null
    flag mapping end*/
}
