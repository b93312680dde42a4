/*
 * Abstract binding that holds a text input, a list, a refresh layout and a ShadowLayout button as
 * final fields, plus two variables whose setters a subclass implements. The subclass's setters
 * store into mReplyVisible and mActivity and then schedule a rebind.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lihang.ShadowLayout;
import com.mt.ui.screen.profile.TicketMsgActivity;

public abstract class ActivityTicketMsgBinding extends ViewDataBinding {
    public static final int LOCAL_FIELD_COUNT;
    public final AppCompatEditText contentInput;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final ShadowLayout sendButton;
    /**
     * Read by the subclass's executeBindings to choose the visibility of one view.
     */
    public boolean mReplyVisible;
    public TicketMsgActivity mActivity;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    public ActivityTicketMsgBinding(DataBindingComponent _bindingComponent, View _root
        , AppCompatEditText contentInput
        , RecyclerView recyclerView
        , SwipeRefreshLayout refreshLayout
        , ShadowLayout sendButton
    ) {
        super((Object) _bindingComponent, _root, 0);
        this.contentInput = contentInput;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.sendButton = sendButton;
    }
    public abstract void setReplyVisible(boolean ReplyVisible);

    public abstract void setActivity(TicketMsgActivity Activity);

}
