/*
 * Abstract binding for a dialog layout with five text inputs (etName, etServer, etPort,
 * etUsername, etPassword), a ShadowLayout save container, and cancel, delete and title text views.
 * It has no layout variables, so callers read the inputs and attach listeners through these final
 * fields directly.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;

public abstract class DialogChainProxyEditBinding extends ViewDataBinding {
	public static final int LOCAL_FIELD_COUNT = 0;
	public final AppCompatEditText etName;
	public final AppCompatEditText etPassword;
	public final AppCompatEditText etPort;
	public final AppCompatEditText etServer;
	public final AppCompatEditText etUsername;
	public final ShadowLayout slSave;
	public final AppCompatTextView tvCancel;
	public final AppCompatTextView tvDelete;
	public final AppCompatTextView tvTitle;

	public DialogChainProxyEditBinding(DataBindingComponent _bindingComponent, View _root
		, AppCompatEditText etName
		, AppCompatEditText etPassword
		, AppCompatEditText etPort
		, AppCompatEditText etServer
		, AppCompatEditText etUsername
		, ShadowLayout slSave
		, AppCompatTextView tvCancel
		, AppCompatTextView tvDelete
		, AppCompatTextView tvTitle
		) {
		// The last argument 0 equals LOCAL_FIELD_COUNT: no observable fields are watched, so field
		// changes never trigger a rebind.
		super((Object) _bindingComponent, _root, 0);
		this.etName = etName;
		this.etPassword = etPassword;
		this.etPort = etPort;
		this.etServer = etServer;
		this.etUsername = etUsername;
		this.slSave = slSave;
		this.tvCancel = tvCancel;
		this.tvDelete = tvDelete;
		this.tvTitle = tvTitle;
	}
}
