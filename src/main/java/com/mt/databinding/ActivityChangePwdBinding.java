/*
 * Abstract data binding base for the change password screen. It holds three password inputs, three
 * ShadowLayout views and three text views, along with three boolean variables and the activity,
 * whose setters the subclass implements.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.mt.ui.screen.profile.ChangePwdActivity;

public abstract class ActivityChangePwdBinding extends ViewDataBinding {
  public static final int LOCAL_FIELD_COUNT;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  /**
   * The view fields are final and set once from the subclass's mapped views, so callers can read
   * them but not reassign them.
   */
  public final AppCompatEditText oldPwdInput;

  public final AppCompatEditText newPwdInput;

  public final AppCompatEditText confirmPwdInput;

  public final ShadowLayout oldPwdLayout;

  public final ShadowLayout newPwdLayout;

  public final ShadowLayout confirmPwdLayout;

  public final AppCompatTextView submitText;

  public final AppCompatTextView forgotText;

  public final AppCompatTextView tipText;

  /**
   * Four bound variables that default to false and null, and the abstract setters below are their
   * declared entry points.
   */
  public boolean mOldPwdVisible;

  public boolean mNewPwdVisible;

  public boolean mConfirmPwdVisible;

  public ChangePwdActivity mActivity;

  public ActivityChangePwdBinding(DataBindingComponent _bindingComponent, View _root,
      AppCompatEditText oldPwdInput, AppCompatEditText newPwdInput,
      AppCompatEditText confirmPwdInput, ShadowLayout oldPwdLayout, ShadowLayout newPwdLayout,
      ShadowLayout confirmPwdLayout, AppCompatTextView submitText, AppCompatTextView forgotText,
      AppCompatTextView tipText) {
    // Zero observable local fields, matching LOCAL_FIELD_COUNT, so the variables are plain values
    // rather than observed objects.
    super((Object) _bindingComponent, _root, 0);
    this.oldPwdInput = oldPwdInput;
    this.newPwdInput = newPwdInput;
    this.confirmPwdInput = confirmPwdInput;
    this.oldPwdLayout = oldPwdLayout;
    this.newPwdLayout = newPwdLayout;
    this.confirmPwdLayout = confirmPwdLayout;
    this.submitText = submitText;
    this.forgotText = forgotText;
    this.tipText = tipText;
  }

  public abstract void setOldPwdVisible(boolean oldPwdVisible);

  public abstract void setNewPwdVisible(boolean newPwdVisible);

  public abstract void setConfirmPwdVisible(boolean confirmPwdVisible);

  public abstract void setActivity(ChangePwdActivity activity);
}
