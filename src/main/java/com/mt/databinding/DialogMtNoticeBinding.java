/*
 * Abstract binding for a notice dialog layout with a ShadowLayout confirm container and confirm
 * and cancel text views. It declares five layout variables, title, message, confirm text and the
 * showCancel and cancelable flags, each paired with an abstract setter; the booleans start out
 * false and the strings null.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;

public abstract class DialogMtNoticeBinding extends ViewDataBinding {
	public static final int LOCAL_FIELD_COUNT = 0;
	public boolean mShowCancel;
	public String mTitle;
	public String mMessage;
	public String mConfirmText;
	public boolean mCancelable;
	public final ShadowLayout slConfirm;
	public final AppCompatTextView tvConfirm;
	public final AppCompatTextView tvCancel;

	public DialogMtNoticeBinding(DataBindingComponent _bindingComponent, View _root
		, ShadowLayout slConfirm
		, AppCompatTextView tvConfirm
		, AppCompatTextView tvCancel
		) {
		super((Object) _bindingComponent, _root, 0);
		this.slConfirm = slConfirm;
		this.tvConfirm = tvConfirm;
		this.tvCancel = tvCancel;
	}
	public abstract void setTitle(String title);
	public abstract void setMessage(String message);
	public abstract void setShowCancel(boolean showCancel);
	public abstract void setCancelable(boolean cancelable);
	public abstract void setConfirmText(String confirmText);
}
