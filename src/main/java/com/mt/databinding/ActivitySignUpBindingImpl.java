/*
 * Binds the sign-up layout's views to nine state values and routes six click targets to the
 * hosting activity. Each setter stores its value, sets one bit in mDirtyFlags under the instance
 * lock and asks for a rebind. executeBindings later snapshots and clears those bits, computes the
 * derived visibilities, drawable and hint text only for inputs that changed, then pushes them into
 * the views. Click listeners built in the constructor each carry a numeric source id, and
 * _internalCallbackOnClick turns that id into a request on the activity, doing nothing while no
 * activity is set. Bit 0x200 forces every binding, listener attachment included, to run.
 */
package com.mt.databinding;

import android.view.View;

import com.mt.R;
import com.mt.base.BaseActivity;

public class ActivitySignUpBindingImpl extends ActivitySignUpBinding implements com.mt.generated.callback.OnClickListener.Listener {

    /**
     * Maps layout view ids to slots in the bindings array; mapBindings fills slots 13 to 22 by
     * looking up these ids, and the constructor sizes the array to 23 to cover slots 0 to 22.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvEmail, 13);
        sViewsWithIds.put(R.id.slEmail, 14);
        sViewsWithIds.put(R.id.etEmail, 15);
        sViewsWithIds.put(R.id.slCode, 16);
        sViewsWithIds.put(R.id.etCode, 17);
        sViewsWithIds.put(R.id.tvPwd, 18);
        sViewsWithIds.put(R.id.slPwd, 19);
        sViewsWithIds.put(R.id.etPwd, 20);
        sViewsWithIds.put(R.id.slInvite, 21);
        sViewsWithIds.put(R.id.etInvite, 22);
    }
    /**
     * Views reached only through this class, kept so executeBindings can set their listeners,
     * visibility, text or drawable.
     */
    public final androidx.appcompat.widget.AppCompatTextView mboundView11;
    public final androidx.appcompat.widget.AppCompatTextView mboundView12;
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView3;
    public final androidx.appcompat.widget.AppCompatTextView mboundView5;
    public final androidx.appcompat.widget.AppCompatImageButton mboundView6;
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView8;
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView9;
    /**
     * Each listener is tagged with the source id that _internalCallbackOnClick switches on; the
     * field suffix does not match that id, for example mCallback1 carries 6.
     */
    public final com.mt.generated.callback.OnClickListener mCallback1;
    public final com.mt.generated.callback.OnClickListener mCallback8;
    public final com.mt.generated.callback.OnClickListener mCallback5;
    public final com.mt.generated.callback.OnClickListener mCallback7;
    public final com.mt.generated.callback.OnClickListener mCallback4;
    public final com.mt.generated.callback.OnClickListener mCallback6;

    public ActivitySignUpBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent) {
        // mapBindings walks the root and fills a 23-slot array, with null for included layouts and
        // sViewsWithIds for the id-based slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, sViewsWithIds));
    }
    private ActivitySignUpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers must stay in step with sViewsWithIds and the layout; the superclass takes
        // the views in its own parameter order, not in slot order.
        super(bindingComponent, root
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[10]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[15]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[20]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[22]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[17]
            , (com.lihang.ShadowLayout) bindings[14]
            , (com.lihang.ShadowLayout) bindings[19]
            , (com.lihang.ShadowLayout) bindings[16]
            , (com.lihang.ShadowLayout) bindings[21]
            , (com.lihang.ShadowLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            );
        // Tags used while mapping the views are cleared so they do not stay on the views.
        this.cbAgree.setTag(null);
        ((androidx.appcompat.widget.LinearLayoutCompat) bindings[0]).setTag(null);
        this.mboundView11 = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (androidx.appcompat.widget.AppCompatTextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatImageButton) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[9];
        this.mboundView9.setTag(null);
        this.slSubmit.setTag(null);
        this.tvTitle.setTag(null);
        this.tvPrivacyPolicy.setTag(null);
        this.tvSendCode.setTag(null);
        // Links the root view back to this binding object.
        setRootTag(root);
        // listeners
        mCallback1 = new com.mt.generated.callback.OnClickListener(this, 6);
        // Source ids pair with the switch cases: 6 privacy policy, 3 password look, 1 email
        // suffix, 5 terms of use, 4 agreement, 2 send email code.
        mCallback8 = new com.mt.generated.callback.OnClickListener(this, 3);
        mCallback5 = new com.mt.generated.callback.OnClickListener(this, 1);
        mCallback7 = new com.mt.generated.callback.OnClickListener(this, 5);
        mCallback4 = new com.mt.generated.callback.OnClickListener(this, 4);
        mCallback6 = new com.mt.generated.callback.OnClickListener(this, 2);
        // Must come after the callbacks are assigned, because the first binding pass attaches them
        // to the views.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them in; 0x200 alone suffices because every
                // mask tested in executeBindings includes it, so the next pass applies all
                // bindings.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads mDirtyFlags under the same lock the setters use, so a bit set by a concurrent
        // setter is seen.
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
        if (17 == variableId) {
            setEmail((java.lang.String) variable);
        }
        else if (22 == variableId) {
            setAgreed((boolean) variable);
        }
        else if (39 == variableId) {
            setAgreeEnabled((boolean) variable);
        }
        else if (23 == variableId) {
            setPwdVisible((boolean) variable);
        }
        else if (26 == variableId) {
            setCodeEnabled((boolean) variable);
        }
        else if (24 == variableId) {
            setPwdConfirmVisible((boolean) variable);
        }
        else if (30 == variableId) {
            setLoading((boolean) variable);
        }
        else if (49 == variableId) {
            setActivity((com.mt.ui.screen.sign.SignUpActivity) variable);
        }
        else if (67 == variableId) {
            setCode((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same steps: store the value, OR in its own bit under the lock so
     * earlier pending bits survive, notify observers of its variable id, then schedule a rebind.
     */
    @Override
    public final void setEmail(java.lang.String Email) {
        this.email = Email;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id, 17, that setVariable maps to this setter.
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public final void setAgreed(boolean Agreed) {
        this.agreed = Agreed;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public final void setAgreeEnabled(boolean AgreeEnabled) {
        this.agreeEnabled = AgreeEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public final void setPwdVisible(boolean PwdVisible) {
        this.pwdVisible = PwdVisible;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public final void setCodeEnabled(boolean CodeEnabled) {
        this.codeEnabled = CodeEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public final void setPwdConfirmVisible(boolean PwdConfirmVisible) {
        this.pwdConfirmVisible = PwdConfirmVisible;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public final void setLoading(boolean Loading) {
        this.loading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public final void setActivity(com.mt.ui.screen.sign.SignUpActivity Activity) {
        // Sets bit 0x80, which no mask in executeBindings tests; the click handler reads this
        // field at click time instead.
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public final void setCode(java.lang.String Code) {
        this.code = Code;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, so field-change notifications never cause a rebind from here.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, then work on the copy; a setter that runs during
            // the pass sets a fresh bit that the next pass applies.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so the whole pass uses one consistent set of values.
        java.lang.String email = this.email;
        boolean agreed = this.agreed;
        boolean agreeEnabled = this.agreeEnabled;
        boolean pwdVisible = this.pwdVisible;
        boolean codeEnabled = this.codeEnabled;
        boolean pwdConfirmVisible = this.pwdConfirmVisible;
        boolean loading = this.loading;
        java.lang.String code = this.code;
        int agreedVisibility = 0;
        java.lang.String inviteHint = null;
        int codeEnabledVisibility = 0;
        int pwdConfirmVisibility = 0;
        android.graphics.drawable.Drawable pwdLookDrawable = null;

        // Each block computes a derived value only when its input bit or 0x200 is set; the extra
        // bits ORed in (0x400 up to 0x80000) record which branch was taken and are not tested
        // later here. Example: setAgreed(true) sets 0x2, and 0x2 & 0x202 is non-zero, so
        // agreedVisibility becomes VISIBLE and dirtyFlags gains 0x800.
        if ((dirtyFlags & 0x202L) != 0) {
            if (agreed) {
                dirtyFlags |= 0x800L;
            } else {
                dirtyFlags |= 0x400L;
            }
            // true maps to VISIBLE and false to GONE, so a hidden view takes no layout space.
            agreedVisibility = ((agreed) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            if (agreeEnabled) {
                dirtyFlags |= 0x8000L;
            } else {
                dirtyFlags |= 0x4000L;
            }
            // The drawable is chosen by agreeEnabled: true loads ic_pwd_look, false
            // ic_pwd_un_look, both through mboundView6's context.
            pwdLookDrawable = ((agreeEnabled) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView6.getContext(), R.drawable.ic_pwd_look)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView6.getContext(), R.drawable.ic_pwd_un_look)));
        }
        if ((dirtyFlags & 0x208L) != 0) {
            if (pwdVisible) {
                dirtyFlags |= 0x2000L;
            } else {
                dirtyFlags |= 0x1000L;
            }
            // pwdVisible true selects R.string.invite and false selects R.string.invite_optional;
            // the string is read through tvSendCode's resources and later becomes that view's
            // text.
            inviteHint = tvSendCode.getResources().getString((pwdVisible) ? R.string.invite : R.string.invite_optional);
        }
        if ((dirtyFlags & 0x210L) != 0) {
            if (codeEnabled) {
                dirtyFlags |= 0x80000L;
            } else {
                dirtyFlags |= 0x40000L;
            }
            codeEnabledVisibility = ((codeEnabled) ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        if ((dirtyFlags & 0x220L) != 0) {
            if (pwdConfirmVisible) {
                dirtyFlags |= 0x20000L;
            } else {
                dirtyFlags |= 0x10000L;
            }
            pwdConfirmVisibility = ((pwdConfirmVisible) ? android.view.View.VISIBLE : android.view.View.GONE);
        }

        // cbAgree's checked state follows loading whenever bit 0x40 or 0x200 is set.
        if ((dirtyFlags & 0x240L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbAgree, loading);
        }
        // Listeners are attached only on a full pass; later passes leave them in place because the
        // callback objects never change.
        if ((dirtyFlags & 0x200L) != 0) {
            this.mboundView11.setOnClickListener(mCallback7);
            this.mboundView12.setOnClickListener(mCallback1);
            this.mboundView6.setOnClickListener(mCallback8);
            this.mboundView9.setOnClickListener(mCallback4);
            this.slSubmit.setOnClickListener(mCallback6);
            this.tvPrivacyPolicy.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x202L) != 0) {
            // agreedVisibility drives mboundView3 and tvTitle together, so both are GONE when
            // agreed is false.
            this.mboundView3.setVisibility(agreedVisibility);
            this.tvTitle.setVisibility(agreedVisibility);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // Mask 0x300 covers code (0x100) together with the full-pass bit.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, code);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView6, pwdLookDrawable);
        }
        if ((dirtyFlags & 0x220L) != 0) {
            this.mboundView8.setVisibility(pwdConfirmVisibility);
        }
        // tvPrivacyPolicy takes its text from email and its visibility from codeEnabled, each
        // under its own bit, so either can change without reapplying the other.
        if ((dirtyFlags & 0x201L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPrivacyPolicy, email);
        }
        if ((dirtyFlags & 0x210L) != 0) {
            this.tvPrivacyPolicy.setVisibility(codeEnabledVisibility);
        }
        if ((dirtyFlags & 0x208L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSendCode, inviteHint);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        // The activity is read once into a local so the null check and the call see the same
        // reference; a source id with no case is ignored.
        BaseActivity activity = this.activity;

        switch(sourceId) {
            case 6: {
                if((activity)!=(null)) {
                    activity.request(com.mt.ui.screen.sign.SignUpActivity.Request.OpenPrivacyPolicy);
                }
                break;
            }
            case 3: {
                if((activity)!=(null)) {
                    activity.request(com.mt.ui.screen.sign.SignUpActivity.Request.TogglePwdLook);
                }
                break;
            }
            case 1: {
                if((activity)!=(null)) {
                    activity.request(com.mt.ui.screen.sign.SignUpActivity.Request.ToggleEmailSuffix);
                }
                break;
            }
            case 5: {
                if((activity)!=(null)) {
                    activity.request(com.mt.ui.screen.sign.SignUpActivity.Request.OpenTermsUse);
                }
                break;
            }
            case 4: {
                if((activity)!=(null)) {
                    activity.request(com.mt.ui.screen.sign.SignUpActivity.Request.ToggleAgreement);
                }
                break;
            }
            case 2: {
                if((activity)!=(null)) {
                    activity.request(com.mt.ui.screen.sign.SignUpActivity.Request.SendEmailCode);
                }
                break;
            }
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): email
        flag 1 (0x2L): agreed
        flag 2 (0x4L): agreeEnabled
        flag 3 (0x8L): pwdVisible
        flag 4 (0x10L): codeEnabled
        flag 5 (0x20L): pwdConfirmVisible
        flag 6 (0x40L): loading
        flag 7 (0x80L): activity
        flag 8 (0x100L): code
        flag 9 (0x200L): invalidate all
    flag mapping end*/
}
