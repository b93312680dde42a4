/*
 * Binds a reset-password layout to four variables: two booleans that pick the eye icons on the two
 * toggle buttons, an activity that receives click requests, and an account string shown in a text
 * view. Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind.
 * executeBindings copies and clears that mask under a lock, then updates only the views whose mask
 * bits are set. Three click callbacks, each tagged with a source id, come back through
 * _internalCallbackOnClick and become request calls on the activity. The constructor resolves
 * views from the mapped bindings array and ends with invalidateAll, so the first pass applies
 * every binding.
 */
package com.mt.databinding;

import android.view.View;

import com.mt.R;

public class ActivityResetPwdBindingImpl extends ActivityResetPwdBinding implements com.mt.generated.callback.OnClickListener.Listener {

    /**
     * Maps layout view ids to their slots in the bindings array. The slots not listed here, 0 to
     * 4, hold the root and the views this class sets tags, text, icons or listeners on.
     */
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvEmail, 5);
        sViewsWithIds.put(R.id.slEmail, 6);
        sViewsWithIds.put(R.id.etEmail, 7);
        sViewsWithIds.put(R.id.tvCode, 8);
        sViewsWithIds.put(R.id.slCode, 9);
        sViewsWithIds.put(R.id.etCode, 10);
        sViewsWithIds.put(R.id.tvPwd, 11);
        sViewsWithIds.put(R.id.slPwd, 12);
        sViewsWithIds.put(R.id.etPwd, 13);
        sViewsWithIds.put(R.id.tvPwdAgain, 14);
        sViewsWithIds.put(R.id.slPwdAgain, 15);
        sViewsWithIds.put(R.id.etPwdAgain, 16);
    }
    // views
    public final androidx.appcompat.widget.AppCompatTextView accountText;
    /**
     * Slot 3; its icon follows pwdVisible and its clicks use source id 2.
     */
    public final androidx.appcompat.widget.AppCompatImageButton pwdToggle;
    /**
     * Slot 4; its icon follows confirmPwdVisible and its clicks use source id 3.
     */
    public final androidx.appcompat.widget.AppCompatImageButton pwdAgainToggle;
    // click listeners
    public final com.mt.generated.callback.OnClickListener mCallback4;
    public final com.mt.generated.callback.OnClickListener mCallback5;
    public final com.mt.generated.callback.OnClickListener mCallback3;

    public ActivityResetPwdBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent) {
        // The array has 17 slots, one more than the largest index, 16, in sViewsWithIds. The null
        // argument means there are no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    private ActivityResetPwdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the id-only views in its own field order, plus submitLayout from
        // slot 1. Each cast must match the view's type in the layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root
            , (androidx.appcompat.widget.AppCompatEditText) bindings[16]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[10]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[13]
            , (com.lihang.ShadowLayout) bindings[9]
            , (com.lihang.ShadowLayout) bindings[15]
            , (com.lihang.ShadowLayout) bindings[6]
            , (com.lihang.ShadowLayout) bindings[12]
            , (com.lihang.ShadowLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            );
        ((androidx.appcompat.widget.LinearLayoutCompat) bindings[0]).setTag(null);
        // Each bound view's tag is cleared once the view has been located in the array.
        this.accountText = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.accountText.setTag(null);
        this.pwdToggle = (androidx.appcompat.widget.AppCompatImageButton) bindings[3];
        this.pwdToggle.setTag(null);
        this.pwdAgainToggle = (androidx.appcompat.widget.AppCompatImageButton) bindings[4];
        this.pwdAgainToggle.setTag(null);
        this.submitLayout.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback4 = new com.mt.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.mt.generated.callback.OnClickListener(this, 3);
        mCallback3 = new com.mt.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Sets only 0x10, the bit that belongs to no variable. Every mask that
                // executeBindings checks (0x11, 0x12, 0x18, 0x10) includes it, so a single pass
                // refreshes both icons, the account text and all three listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from the moment a setter or invalidateAll sets a bit until
            // executeBindings clears the mask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (39 == variableId) {
            setPwdVisible((boolean) variable);
        }
        else if (40 == variableId) {
            setConfirmPwdVisible((boolean) variable);
        }
        else if (49 == variableId) {
            setActivity((com.mt.ui.screen.sign.ResetPwdActivity) variable);
        }
        else if (67 == variableId) {
            setAccount((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setPwdVisible(boolean PwdVisible) {
        // The field is written before the bit is set. executeBindings reads fields only after
        // taking the mask, so the pass it triggers sees the new value.
        this.pwdVisible = PwdVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public final void setConfirmPwdVisible(boolean ConfirmPwdVisible) {
        this.confirmPwdVisible = ConfirmPwdVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public final void setActivity(com.mt.ui.screen.sign.ResetPwdActivity Activity) {
        // No view depends on this bit. Clicks read the field at the moment they happen, so a new
        // activity takes effect on the next click.
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public final void setAccount(java.lang.String Account) {
        // Bit 0x8 alone is enough to trigger the text update, which checks mask 0x18.
        this.account = Account;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding has no observable fields, so a field change never marks anything dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared in one step. A setter that runs during the pass then sets
        // its bit in the fresh mask and gets its own rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean PwdVisible = pwdVisible;
        boolean ConfirmPwdVisible = confirmPwdVisible;
        java.lang.String account = this.account;
        android.graphics.drawable.Drawable pwdToggleDrawable = null;
        android.graphics.drawable.Drawable pwdAgainToggleDrawable = null;

        // Mask 0x11 matches on pwdVisible's bit or the full-pass bit. Example: after
        // setPwdVisible(true) the mask is 0x1, so ic_pwd_look is loaded here and applied at the
        // later 0x11 check, while the account and listener branches are skipped. The 0x100 and
        // 0x80 bits set here live only in this local copy.
        if ((dirtyFlags & 0x11L) != 0) {
                if((dirtyFlags & 0x11L) != 0) {
                    if(PwdVisible) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                if (PwdVisible) {
                    // The drawable is resolved through the button's own context.
                    pwdToggleDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(pwdToggle.getContext(), R.drawable.ic_pwd_look);
                } else {
                    pwdToggleDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(pwdToggle.getContext(), R.drawable.ic_pwd_un_look);
                }
        }
        // Same scheme as above for confirmPwdVisible, using bit 0x2 under mask 0x12.
        if ((dirtyFlags & 0x12L) != 0) {
                if((dirtyFlags & 0x12L) != 0) {
                    if(ConfirmPwdVisible) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                if (ConfirmPwdVisible) {
                    pwdAgainToggleDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(pwdAgainToggle.getContext(), R.drawable.ic_pwd_look);
                } else {
                    pwdAgainToggleDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(pwdAgainToggle.getContext(), R.drawable.ic_pwd_un_look);
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // Runs when the account is set or on a full pass; the value is passed to the adapter
            // unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.accountText, account);
        }
        // Only the full-pass bit attaches listeners, so they are set after invalidateAll and not
        // again on each variable change.
        if ((dirtyFlags & 0x10L) != 0) {
            this.pwdToggle.setOnClickListener(mCallback4);
            this.pwdAgainToggle.setOnClickListener(mCallback5);
            this.submitLayout.setOnClickListener(mCallback3);
        }
        // Uses the same mask that computed the drawable, so the local is assigned whenever it is
        // applied here.
        if ((dirtyFlags & 0x11L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.pwdToggle, pwdToggleDrawable);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.pwdAgainToggle, pwdAgainToggleDrawable);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        // Source id 2 sends TogglePwdLook, id 3 sends TogglePwdLookAgain and id 1, from
        // submitLayout, sends SendEmailCode. If no activity has been set, the click does nothing.
        switch(sourceId) {
            case 2: {
                // The field is copied to a local so that the null check and the call use the same
                // reference.
                com.mt.base.BaseActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.request(com.mt.ui.screen.sign.ResetPwdActivity.Request.TogglePwdLook);
                }
                break;
            }
            case 3: {
                com.mt.base.BaseActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.request(com.mt.ui.screen.sign.ResetPwdActivity.Request.TogglePwdLookAgain);
                }
                break;
            }
            case 1: {
                com.mt.base.BaseActivity activity = this.activity;
                // activity != null
                boolean activityJavaLangObjectNull = false;



                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.request(com.mt.ui.screen.sign.ResetPwdActivity.Request.SendEmailCode);
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pwdVisible
        flag 1 (0x2L): confirmPwdVisible
        flag 2 (0x4L): activity
        flag 3 (0x8L): account
        flag 4 (0x10L): null
    flag mapping end*/
}
