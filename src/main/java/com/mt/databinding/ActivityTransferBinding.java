/*
 * Abstract binding for the transfer layout that exposes the amount input and the layout's amount
 * string variable, leaving setAmount to ActivityTransferBindingImpl, which records the change and
 * rebinds.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityTransferBinding extends ViewDataBinding {
	public static final int LOCAL_FIELD_COUNT = 0;
	public String mAmount;
	public final AppCompatEditText etAmount;

	public ActivityTransferBinding(DataBindingComponent _bindingComponent, View _root
		, AppCompatEditText etAmount
		) {
		super((Object) _bindingComponent, _root, 0);
		this.etAmount = etAmount;
	}
	public abstract void setAmount(String amount);
}
