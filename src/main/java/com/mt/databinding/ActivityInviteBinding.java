/*
 * Declares the invite screen binding's public surface: ten variable fields that an implementation
 * reads during a rebind, three view references fixed at construction, and abstract setters paired
 * with those fields.
 */
package com.mt.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mt.ui.screen.profile.InviteActivity;

public abstract class ActivityInviteBinding extends ViewDataBinding {
    /**
     * These fields hold the last value passed to the matching setter; subclasses read them when
     * rebinding.
     */
    public boolean mTransferVisible;
    public String mTitle;
    public String mName;
    public String mAmount;
    public String mCode;
    public String mLink;
    public InviteActivity mActivity;
    public boolean mGenerateVisible;
    public String mPlanText;
    public boolean mCanWithdraw;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView transferList;
    public final RecyclerView withdrawList;

    public ActivityInviteBinding(DataBindingComponent _bindingComponent, View _root, SwipeRefreshLayout refreshLayout, RecyclerView transferList, RecyclerView withdrawList) {
        // The third argument is the count of observable local fields, 0 here, in line with
        // onFieldChange in the implementation, which always returns false.
        super(_bindingComponent, _root, 0);
        this.refreshLayout = refreshLayout;
        this.transferList = transferList;
        this.withdrawList = withdrawList;
    }
    public abstract void setTransferVisible(boolean transferVisible);
    public abstract void setTitle(String title);
    public abstract void setName(String name);
    public abstract void setAmount(String amount);
    public abstract void setCode(String code);
    public abstract void setLink(String link);
    public abstract void setActivity(InviteActivity activity);
    public abstract void setGenerateVisible(boolean generateVisible);
    public abstract void setPlanText(String planText);
    public abstract void setCanWithdraw(boolean canWithdraw);
    /**
     * Assigned once in the static block and always 0.
     */
    public static final int bindingFlag;
    static {
        bindingFlag =0;
    }

}
