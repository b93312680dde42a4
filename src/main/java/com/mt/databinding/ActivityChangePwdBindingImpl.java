/*
 * Binds the change-password screen's layout to three visibility flags and an activity. Each setter
 * stores its value, sets one bit in mDirtyFlags, notifies the matching property id and requests a
 * rebind. executeBindings later reads and clears those bits under the object lock and updates only
 * the views whose bits are set. Each of the three image buttons gets a look or un-look drawable
 * picked by one flag. On a full rebind the buttons also get click listeners, whose source ids
 * route through _internalCallbackOnClick to the bound activity's request method. Bit 0x10 means a
 * full rebind; invalidateAll sets it from the constructor, so the first pass touches every view.
 */
package com.mt.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.lihang.ShadowLayout;
import com.mt.R;
import com.mt.base.BaseActivity;
import com.mt.generated.callback.OnClickListener;
import com.mt.ui.screen.profile.ChangePwdActivity;

public class ActivityChangePwdBindingImpl extends ActivityChangePwdBinding  implements OnClickListener.Listener {

    /**
     * Maps layout ids of views that need a field but carry no binding expression to their slots in
     * the bindings array. Slots 0 to 3 are not listed here; the constructor reads them from the
     * same array and clears their tags.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvCurrentPwd, 4);
        sViewsWithIds.put(R.id.slCurrentPwd, 5);
        sViewsWithIds.put(R.id.etCurrentPwd, 6);
        sViewsWithIds.put(R.id.tvPwd, 7);
        sViewsWithIds.put(R.id.slPwd, 8);
        sViewsWithIds.put(R.id.etPwd, 9);
        sViewsWithIds.put(R.id.tvPwdAgain, 10);
        sViewsWithIds.put(R.id.slPwdAgain, 11);
        sViewsWithIds.put(R.id.etPwdAgain, 12);
    }
    // views
    public final AppCompatImageButton mboundView1;
    public final AppCompatImageButton mboundView2;
    public final AppCompatImageButton mboundView3;
    // listeners
    public final OnClickListener mCallback3;
    public final OnClickListener mCallback1;
    public final OnClickListener mCallback2;

    public ActivityChangePwdBindingImpl(View root, DataBindingComponent bindingComponent) {
        // mapBindings walks root and fills an array of 13 slots, covering indexes 0 to 12 used
        // below, so the count must stay above the highest index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    /**
     * Casts each slot to the widget type the superclass expects; a slot whose view has a different
     * type fails with ClassCastException.
     */
    private ActivityChangePwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (AppCompatEditText) bindings[6]
            , (AppCompatEditText) bindings[9]
            , (AppCompatEditText) bindings[12]
            , (ShadowLayout) bindings[5]
            , (ShadowLayout) bindings[8]
            , (ShadowLayout) bindings[11]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[10]
            );
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        // The buttons are kept as fields because executeBindings sets their drawables and
        // listeners; clearing the tag happens right after capture.
        this.mboundView1 = (AppCompatImageButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (AppCompatImageButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AppCompatImageButton) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Runs last so the views and listeners are all assigned before the first rebind reads
        // them.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces any pending bits with 0x10 alone, and every
                // mask in executeBindings includes 0x10, so all views update.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value of the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // An unknown id returns false and changes nothing. A null value for a boolean id throws
        // NullPointerException on unboxing, and a value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        if (39 == variableId) {
            setOldPwdVisible((boolean) variable);
        }
        else if (40 == variableId) {
            setNewPwdVisible((boolean) variable);
        }
        else if (41 == variableId) {
            setConfirmPwdVisible((boolean) variable);
        }
        else if (49 == variableId) {
            setActivity((ChangePwdActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setOldPwdVisible(boolean OldPwdVisible) {
        this.mOldPwdVisible = OldPwdVisible;
        synchronized(this) {
            // The lock guards mDirtyFlags because executeBindings reads and clears the same field;
            // bit 0x1 selects the oldPwdVisible block.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public final void setNewPwdVisible(boolean NewPwdVisible) {
        this.mNewPwdVisible = NewPwdVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public final void setConfirmPwdVisible(boolean ConfirmPwdVisible) {
        this.mConfirmPwdVisible = ConfirmPwdVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public final void setActivity(ChangePwdActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(49);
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
            // Copying and then clearing under the lock means a setter that runs during this pass
            // sets a fresh bit and schedules another rebind instead of losing its change.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean oldPwdVisible = mOldPwdVisible;
        boolean newPwdVisible = mNewPwdVisible;
        boolean confirmPwdVisible = mConfirmPwdVisible;
        Drawable confirmPwdDrawable = null;
        Drawable oldPwdDrawable = null;
        Drawable newPwdDrawable = null;

        // 0x11 is this flag's own bit 0x1 plus the full-rebind bit 0x10. Example: after
        // setOldPwdVisible(true) the flags are 0x1, and 0x1 & 0x11 is nonzero, so mboundView2 gets
        // ic_pwd_look while the other two blocks are skipped and those buttons keep their
        // drawables.
        if ((dirtyFlags & 0x11L) != 0) {
            if ((dirtyFlags & 0x11L) != 0) {
                dirtyFlags |= oldPwdVisible ? 0x400L : 0x200L;
            }
            oldPwdDrawable = AppCompatResources.getDrawable(this.mboundView2.getContext(),
                    oldPwdVisible ? R.drawable.ic_pwd_look : R.drawable.ic_pwd_un_look);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            if ((dirtyFlags & 0x12L) != 0) {
                dirtyFlags |= newPwdVisible ? 0x100L : 0x80L;
            }
            newPwdDrawable = AppCompatResources.getDrawable(this.mboundView3.getContext(),
                    newPwdVisible ? R.drawable.ic_pwd_look : R.drawable.ic_pwd_un_look);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            if ((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= confirmPwdVisible ? 0x40L : 0x20L;
            }
            confirmPwdDrawable = AppCompatResources.getDrawable(this.mboundView1.getContext(),
                    confirmPwdVisible ? R.drawable.ic_pwd_look : R.drawable.ic_pwd_un_look);
        }
        // Listeners are attached only on a full rebind because the callback objects are final and
        // never change.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView1, confirmPwdDrawable);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, oldPwdDrawable);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView3, newPwdDrawable);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        // localize variables for thread safety
        BaseActivity activity = this.mActivity;
        BaseActivity activity1 = this.mActivity;

        // A null activity makes the click do nothing, and an id other than 1 to 3 matches no case.
        switch(sourceId) {
            case 3: {
                if (!(activity1  == null)) {
                    activity1.request(ChangePwdActivity.Request.TogglePwdLookAgain);
                }
                break;
            }
            case 1: {
                if(activity != null) {
                    activity.request(ChangePwdActivity.Request.ToggleCurrentPwdLook);
                }
                break;
            }
            case 2: {
                if (!(activity  == null)) {
                    activity.request(ChangePwdActivity.Request.TogglePwdLook);
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): oldPwdVisible
        flag 1 (0x2L): newPwdVisible
        flag 2 (0x4L): confirmPwdVisible
        flag 3 (0x8L): activity
        flag 4 (0x10L): null
    flag mapping end*/
}
