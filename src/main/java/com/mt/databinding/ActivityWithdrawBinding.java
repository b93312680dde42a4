/*
 * Abstract binding for the withdraw layout, exposing the account input and the ShadowLayout submit
 * container plus two layout variables: the WithdrawActivity that receives clicks and the account
 * string. Both setters are abstract; ActivityWithdrawBindingImpl stores each value and schedules a
 * rebind.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.mt.ui.screen.profile.WithdrawActivity;

public abstract class ActivityWithdrawBinding extends ViewDataBinding {
	public static final int LOCAL_FIELD_COUNT = 0;
	public WithdrawActivity mActivity;
	public String mAccount;
	public final AppCompatEditText etAccount;
	public final ShadowLayout slSubmit;

	public ActivityWithdrawBinding(DataBindingComponent _bindingComponent, View _root
		, AppCompatEditText etAccount
		, ShadowLayout slSubmit
		) {
		super((Object) _bindingComponent, _root, 0);
		this.etAccount = etAccount;
		this.slSubmit = slSubmit;
	}
	public abstract void setActivity(WithdrawActivity activity);
	public abstract void setAccount(String account);
}
