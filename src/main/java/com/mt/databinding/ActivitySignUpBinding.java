/*
 * Declares the sign-up screen's binding: final references to its fifteen views and public fields
 * for nine screen variables, with one abstract setter for each variable. The constructor only
 * stores the views it is given; a subclass implements the setters, and those setters are the
 * intended way to change the fields.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.mt.ui.screen.sign.SignUpActivity;

public abstract class ActivitySignUpBinding extends ViewDataBinding {

    /**
     * A constant fixed at 0 by the static block and exposed as public.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public final AppCompatCheckBox cbAgree;

    public final AppCompatEditText etEmail;

    public final AppCompatEditText etPwd;

    public final AppCompatEditText etPwdConfirm;

    public final AppCompatEditText etCode;

    public final ShadowLayout slEmail;

    public final ShadowLayout slPwd;

    public final ShadowLayout slCode;

    public final ShadowLayout slPwdConfirm;

    public final ShadowLayout slSubmit;

    public final AppCompatTextView tvTitle;

    public final AppCompatTextView tvTermsUse;

    public final AppCompatTextView tvPrivacyPolicy;

    public final AppCompatTextView tvSendCode;

    public final AppCompatTextView tvSubmit;

    /**
     * Screen state read by the layout's bindings; writing these fields directly skips whatever
     * rebind a setter does.
     */
    public SignUpActivity activity;
    public boolean pwdVisible;
    public boolean pwdConfirmVisible;
    public boolean agreed;
    public boolean loading;
    public String code;
    public boolean codeEnabled;
    public boolean agreeEnabled;
    public String email;

    public ActivitySignUpBinding(DataBindingComponent bindingComponent, View root
         ,AppCompatCheckBox CbAgree
         ,AppCompatEditText EtEmail
         ,AppCompatEditText EtPwd
         ,AppCompatEditText EtPwdConfirm
         ,AppCompatEditText EtCode
         ,ShadowLayout SlEmail
         ,ShadowLayout SlPwd
         ,ShadowLayout SlCode
         ,ShadowLayout SlPwdConfirm
         ,ShadowLayout SlSubmit
         ,AppCompatTextView TvTitle
         ,AppCompatTextView TvTermsUse
         ,AppCompatTextView TvPrivacyPolicy
         ,AppCompatTextView TvSendCode
         ,AppCompatTextView TvSubmit
    ) {
        // The third argument is the number of observable fields that the binding tracks, and 0
        // means none, so only calls to the setters can change what is shown.
        super((Object) bindingComponent, root, 0);
        // Stores each view in the order the subclass passes them; a mix-up between arguments of
        // the same type, such as the four edit texts, would compile but bind the wrong view.
        this.cbAgree = CbAgree;
        this.etEmail = EtEmail;
        this.etPwd = EtPwd;
        this.etPwdConfirm = EtPwdConfirm;
        this.etCode = EtCode;
        this.slEmail = SlEmail;
        this.slPwd = SlPwd;
        this.slCode = SlCode;
        this.slPwdConfirm = SlPwdConfirm;
        this.slSubmit = SlSubmit;
        this.tvTitle = TvTitle;
        this.tvTermsUse = TvTermsUse;
        this.tvPrivacyPolicy = TvPrivacyPolicy;
        this.tvSendCode = TvSendCode;
        this.tvSubmit = TvSubmit;
    }
    /**
     * Each setter is implemented by a subclass, which stores the value and updates the views that
     * depend on it.
     */
    public abstract void setActivity(SignUpActivity Activity);

    public abstract void setPwdVisible(boolean PwdVisible);

    public abstract void setPwdConfirmVisible(boolean PwdConfirmVisible);

    public abstract void setAgreed(boolean Agreed);

    public abstract void setLoading(boolean Loading);

    public abstract void setCode(String Code);

    public abstract void setCodeEnabled(boolean CodeEnabled);

    public abstract void setAgreeEnabled(boolean AgreeEnabled);

    public abstract void setEmail(String Email);
}
