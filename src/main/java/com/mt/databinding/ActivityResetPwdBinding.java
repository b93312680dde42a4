/*
 * Declares the binding type for the password reset screen. It holds thirteen views as final
 * fields: four inputs, five shadow layouts and four text views. It also holds four variables, the
 * activity, an account string and two password-visibility flags, whose setters a subclass
 * implements. Passing 0 to ViewDataBinding means the base class watches no observable fields for
 * this layout.
 */
package com.mt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.mt.ui.screen.sign.ResetPwdActivity;

public abstract class ActivityResetPwdBinding extends ViewDataBinding {

    public static final int layoutId = 0;

    // variables
    @Nullable
    public ResetPwdActivity activity;
    @Nullable
    public String account;
    /**
     * Both flags start false, as Java booleans do, until assigned.
     */
    public boolean confirmPwdVisible;
    public boolean pwdVisible;
    // views
    @NonNull
    public final AppCompatEditText confirmPwdInput;
    @NonNull
    public final AppCompatEditText codeInput;
    @NonNull
    public final AppCompatEditText phoneInput;
    @NonNull
    public final AppCompatEditText pwdInput;
    @NonNull
    public final ShadowLayout codeLayout;
    @NonNull
    public final ShadowLayout confirmPwdLayout;
    @NonNull
    public final ShadowLayout phoneLayout;
    @NonNull
    public final ShadowLayout pwdLayout;
    @NonNull
    public final ShadowLayout submitLayout;
    @NonNull
    public final AppCompatTextView backText;
    @NonNull
    public final AppCompatTextView codeText;
    @NonNull
    public final AppCompatTextView submitText;
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Parameters are assigned by position with no checks, so a caller must pass the views in this
     * order. Swapping two views of the same type would compile and store the wrong view in each
     * field.
     */
    public ActivityResetPwdBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root_
        , AppCompatEditText confirmPwdInput
        , AppCompatEditText codeInput
        , AppCompatEditText phoneInput
        , AppCompatEditText pwdInput
        , ShadowLayout codeLayout
        , ShadowLayout confirmPwdLayout
        , ShadowLayout phoneLayout
        , ShadowLayout pwdLayout
        , ShadowLayout submitLayout
        , AppCompatTextView backText
        , AppCompatTextView codeText
        , AppCompatTextView submitText
        , AppCompatTextView titleText
        ) {
        super((Object) bindingComponent, root_, 0);
        this.confirmPwdInput = confirmPwdInput;
        this.codeInput = codeInput;
        this.phoneInput = phoneInput;
        this.pwdInput = pwdInput;
        this.codeLayout = codeLayout;
        this.confirmPwdLayout = confirmPwdLayout;
        this.phoneLayout = phoneLayout;
        this.pwdLayout = pwdLayout;
        this.submitLayout = submitLayout;
        this.backText = backText;
        this.codeText = codeText;
        this.submitText = submitText;
        this.titleText = titleText;
    }

    /**
     * Abstract setters: each concrete binding decides how a new value reaches the views.
     */
    public abstract void setConfirmPwdVisible(boolean confirmPwdVisible);

    public abstract void setPwdVisible(boolean pwdVisible);

    public abstract void setActivity(@Nullable ResetPwdActivity activity);

    public abstract void setAccount(@Nullable String account);
}
