/*
 * Declares the sign-in screen's binding. It holds seven layout views as final fields, keeps eight
 * bindable variables as public fields, and declares abstract setters for them. The superclass is
 * told there are no observable local fields.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.mt.ui.screen.sign.SignInActivity;

public abstract class ActivitySignInBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    /**
     * Variable values live in these fields, where implementations of the abstract setters below
     * can store them.
     */
    public SignInActivity activity;
    public String inviteCode;
    public String serverUrl;
    public boolean agreeTerms;
    public boolean rememberMe;
    public boolean showPassword;
    public String username;
    public String password;
    public final AppCompatCheckBox agreeCheckBox;
    public final AppCompatEditText emailInput;
    public final AppCompatEditText passwordInput;
    public final ShadowLayout submitButton;
    public final ShadowLayout registerButton;
    public final ShadowLayout forgotPasswordButton;
    public final AppCompatTextView titleText;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Views arrive already found and cast by the caller; this constructor only stores them.
     */
    public ActivitySignInBinding(DataBindingComponent bindingComponent, View root, AppCompatCheckBox agreeCheckBox
        , AppCompatEditText emailInput
        , AppCompatEditText passwordInput
        , ShadowLayout submitButton
        , ShadowLayout registerButton
        , ShadowLayout forgotPasswordButton
        , AppCompatTextView titleText
    ) {
        // The third argument, 0, is the number of observable local fields this binding tracks, so
        // no field-change callbacks are set up.
        super((Object) bindingComponent, root, 0);
        this.agreeCheckBox = agreeCheckBox;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.submitButton = submitButton;
        this.registerButton = registerButton;
        this.forgotPasswordButton = forgotPasswordButton;
        this.titleText = titleText;
    }

    public abstract void setInviteCode(String inviteCode);

    public abstract void setServerUrl(String serverUrl);

    public abstract void setAgreeTerms(boolean agreeTerms);

    public abstract void setRememberMe(boolean rememberMe);

    public abstract void setShowPassword(boolean showPassword);

    public abstract void setUsername(String username);

    public abstract void setActivity(SignInActivity activity);

    public abstract void setPassword(String password);
}
