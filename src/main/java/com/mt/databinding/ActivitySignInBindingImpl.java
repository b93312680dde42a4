/*
 * Binds the sign-in screen's views to eight screen variables and routes their clicks back to the
 * screen. Each setter stores its value, sets one bit in mDirtyFlags and calls requestRebind;
 * executeBindings later reads and clears those bits and updates only the views whose bits are set.
 * Bit 0x100 stands for a full rebind: it is the only bit that attaches the click listeners, and it
 * also makes every conditional view update run. Clicks go through numbered callbacks into
 * _internalCallbackOnClick, which reads the stored activity when the click happens and turns the
 * callback number into a SignInActivity.Request.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.mt.R;
import com.mt.base.BaseActivity;
import com.mt.ui.screen.sign.SignInActivity;

public class ActivitySignInBindingImpl extends ActivitySignInBinding implements com.mt.generated.callback.OnClickListener.Listener {

    /**
     * Maps layout ids to slots in the bindings array for views that have no binding expression, so
     * mapBindings still finds them: the email and password fields and their ShadowLayout wrappers
     * go to slots 13 to 16.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.slEmail, 13);
        sViewsWithIds.put(R.id.etEmail, 14);
        sViewsWithIds.put(R.id.slPwd, 15);
        sViewsWithIds.put(R.id.etPwd, 16);
    }
    // views
    public final AppCompatTextView tvForgetPwd;
    public final AppCompatTextView tvSignUp;
    public final AppCompatTextView tvCopyright;
    public final AppCompatTextView tvPwdHint;
    public final AppCompatImageButton ivPwdLook;
    public final LinearLayoutCompat llEmail;
    public final LinearLayoutCompat llAgreement;
    public final AppCompatTextView tvTermsUse;
    public final AppCompatTextView tvPrivacyPolicy;
    // listeners
    public final com.mt.generated.callback.OnClickListener mCallback4;
    public final com.mt.generated.callback.OnClickListener mCallback2;
    public final com.mt.generated.callback.OnClickListener mCallback8;
    public final com.mt.generated.callback.OnClickListener mCallback6;
    public final com.mt.generated.callback.OnClickListener mCallback7;
    public final com.mt.generated.callback.OnClickListener mCallback3;
    public final com.mt.generated.callback.OnClickListener mCallback1;
    public final com.mt.generated.callback.OnClickListener mCallback5;

    public ActivitySignInBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent) {
        // The 17 slots cover indices 0 to 16: slot 0 is the root, slots 1 to 12 hold the views
        // with bindings, and slots 13 to 16 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }
    private ActivitySignInBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass keeps the views that the base binding exposes, so each cast must match
        // the type of the view at that slot.
        super(bindingComponent, root
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[14]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[16]
            , (com.lihang.ShadowLayout) bindings[13]
            , (com.lihang.ShadowLayout) bindings[15]
            , (com.lihang.ShadowLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        // Clearing the tags removes the binding markers that mapBindings used to find each view.
        this.agreeCheckBox.setTag(null);
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        this.tvForgetPwd = (androidx.appcompat.widget.AppCompatTextView) bindings[10];
        this.tvForgetPwd.setTag(null);
        this.tvSignUp = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
        this.tvSignUp.setTag(null);
        this.tvCopyright = (androidx.appcompat.widget.AppCompatTextView) bindings[12];
        this.tvCopyright.setTag(null);
        this.tvPwdHint = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.tvPwdHint.setTag(null);
        this.ivPwdLook = (androidx.appcompat.widget.AppCompatImageButton) bindings[3];
        this.ivPwdLook.setTag(null);
        this.llEmail = (androidx.appcompat.widget.LinearLayoutCompat) bindings[4];
        this.llEmail.setTag(null);
        this.llAgreement = (androidx.appcompat.widget.LinearLayoutCompat) bindings[5];
        this.llAgreement.setTag(null);
        this.tvTermsUse = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.tvTermsUse.setTag(null);
        this.tvPrivacyPolicy = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.tvPrivacyPolicy.setTag(null);
        this.forgotPasswordButton.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.mt.generated.callback.OnClickListener(this, 4);
        mCallback2 = new com.mt.generated.callback.OnClickListener(this, 2);
        mCallback8 = new com.mt.generated.callback.OnClickListener(this, 8);
        mCallback6 = new com.mt.generated.callback.OnClickListener(this, 6);
        mCallback7 = new com.mt.generated.callback.OnClickListener(this, 7);
        mCallback3 = new com.mt.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.mt.generated.callback.OnClickListener(this, 1);
        mCallback5 = new com.mt.generated.callback.OnClickListener(this, 5);
        // Runs last, after every view and listener is set, so the first bind sees fully built
        // fields.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with the full-rebind bit; because each mask tested in
                // executeBindings includes 0x100, every view gets updated.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter or invalidateAll has run since the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Returns false for an unknown id so the caller can tell that this layout has no such
        // variable.
        boolean variableSet = true;
        if (13 == variableId) {
            setPassword((java.lang.String) variable);
        }
        else if (62 == variableId) {
            setInviteCode((java.lang.String) variable);
        }
        else if (39 == variableId) {
            // The boolean setters unbox their argument, so passing a null Boolean throws
            // NullPointerException.
            setShowPassword((java.lang.Boolean) variable);
        }
        else if (24 == variableId) {
            setRememberMe((java.lang.Boolean) variable);
        }
        else if (30 == variableId) {
            setAgreeTerms((java.lang.Boolean) variable);
        }
        else if (49 == variableId) {
            setActivity((com.mt.ui.screen.sign.SignInActivity) variable);
        }
        else if (75 == variableId) {
            setServerUrl((java.lang.String) variable);
        }
        else if (14 == variableId) {
            setUsername((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setPassword(java.lang.String Password) {
        this.password = Password;
        synchronized(this) {
            // Bit 0x1 is password; 0x2 inviteCode, 0x4 showPassword, 0x8 rememberMe, 0x10
            // agreeTerms, 0x20 activity, 0x40 serverUrl and 0x80 username follow the same pattern.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public final void setInviteCode(java.lang.String InviteCode) {
        this.inviteCode = InviteCode;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Override
    public final void setShowPassword(boolean ShowPassword) {
        this.showPassword = ShowPassword;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public final void setRememberMe(boolean RememberMe) {
        this.rememberMe = RememberMe;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public final void setAgreeTerms(boolean AgreeTerms) {
        this.agreeTerms = AgreeTerms;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public final void setActivity(com.mt.ui.screen.sign.SignInActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // No mask in executeBindings tests 0x20; the activity is only stored here and read
            // when a click arrives.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public final void setServerUrl(java.lang.String ServerUrl) {
        this.serverUrl = ServerUrl;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }
    @Override
    public final void setUsername(java.lang.String Username) {
        this.username = Username;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because none of the variables is an observable field, so no observed field
        // change can mark the binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the bits under the same lock the setters use, so a setter that runs
        // during the bind marks its bit for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String usernameStr = null;
        java.lang.String passwordStr = null;
        boolean rememberMe = false;
        boolean showPassword = false;
        boolean agreeTerms = false;
        java.lang.String serverUrl = null;
        java.lang.String inviteCode = null;
        android.graphics.drawable.Drawable drawableTogglePwdLookAndroidRInt = null;
        int rememberMeAndroidVisibilityVISIBLEAndroidVisibilityGone = 0;
        int rememberMeAndroidVisibilityGoneAndroidVisibilityVISIBLE = 0;

        usernameStr = username;
        passwordStr = password;
        rememberMe = this.rememberMe;
        showPassword = this.showPassword;
        agreeTerms = this.agreeTerms;
        serverUrl = this.serverUrl;
        inviteCode = this.inviteCode;

        // Mask 0x104 matches when showPassword changed or on a full rebind; for example,
        // setShowPassword(true) alone gives 0x4, the test passes and ic_pwd_look is loaded.
        if ((dirtyFlags & 0x104L) != 0) {
            if ((dirtyFlags & 0x104L) != 0) {
                if (showPassword) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

            // The drawable is loaded through the image button's own context, so theme attributes
            // inside the drawable resolve against that view.
            drawableTogglePwdLookAndroidRInt = androidx.appcompat.content.res.AppCompatResources.getDrawable(ivPwdLook.getContext(), showPassword ? com.mt.R.drawable.ic_pwd_look : com.mt.R.drawable.ic_pwd_un_look);
        }
        // Both visibility values depend only on rememberMe and are always opposite: true shows
        // llEmail and hides tvCopyright, and false does the reverse.
        if ((dirtyFlags & 0x108L) != 0) {
            if ((dirtyFlags & 0x108L) != 0) {
                if (rememberMe) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            rememberMeAndroidVisibilityVISIBLEAndroidVisibilityGone = ((rememberMe) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if ((dirtyFlags & 0x108L) != 0) {
                if (rememberMe) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            rememberMeAndroidVisibilityGoneAndroidVisibilityVISIBLE = ((rememberMe) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        java.lang.String copyrightText = null;

        if ((dirtyFlags & 0x1C0L) != 0) {
            copyrightText = this.tvCopyright.getResources().getString(R.string.copyright_format, usernameStr, this.tvCopyright.getResources().getString(R.string.app_name), serverUrl);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.agreeCheckBox, agreeTerms);
        }
        // Listeners are set only on a full rebind because the callback objects never change after
        // construction.
        if ((dirtyFlags & 0x100L) != 0) {
            this.tvForgetPwd.setOnClickListener(mCallback7);
            this.tvSignUp.setOnClickListener(mCallback8);
            this.ivPwdLook.setOnClickListener(mCallback2);
            this.llAgreement.setOnClickListener(mCallback3);
            this.tvTermsUse.setOnClickListener(mCallback4);
            this.tvPrivacyPolicy.setOnClickListener(mCallback5);
            this.forgotPasswordButton.setOnClickListener(mCallback6);
            this.titleText.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1C0L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCopyright, copyrightText);
        }
        // With bits 0x8 alone, this block and the checks for 0x104, 0x102 and 0x101 below leave
        // the other views untouched and only the two visibilities change.
        if ((dirtyFlags & 0x108L) != 0) {
            this.tvCopyright.setVisibility(rememberMeAndroidVisibilityGoneAndroidVisibilityVISIBLE);
            this.llEmail.setVisibility(rememberMeAndroidVisibilityVISIBLEAndroidVisibilityGone);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPwdHint, inviteCode);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivPwdLook, drawableTogglePwdLookAndroidRInt);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, passwordStr);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        // Each case sends one request to the stored activity; when no activity has been set, the
        // click does nothing.
        switch(sourceId) {
            case 4: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SignInActivity.Request.OpenTermsUse);
                    return;
                }
                break;
            }
            case 2: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SignInActivity.Request.TogglePwdLook);
                    return;
                }
                break;
            }
            case 8: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SignInActivity.Request.OpenSignUp);
                    return;
                }
                break;
            }
            case 6: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SignInActivity.Request.SignIn);
                    return;
                }
                break;
            }
            case 7: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SignInActivity.Request.OpenForgetPwd);
                    return;
                }
                break;
            }
            case 3: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SignInActivity.Request.ToggleAgreement);
                    return;
                }
                break;
            }
            // Unlike the other cases this one breaks instead of returning, which leads to the same
            // end of the method.
            case 1: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SignInActivity.Request.ToggleLanguage);
                }
                break;
            }
            case 5: {
                BaseActivity activity = this.activity;
                if (activity != null) {
                    activity.request(SignInActivity.Request.OpenPrivacyPolicy);
                    return;
                }
                break;
            }
            default:
                break;
        }
    }
    // one bit per variable; 0x100 marks a full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
