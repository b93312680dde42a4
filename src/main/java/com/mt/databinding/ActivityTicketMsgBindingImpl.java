/*
 * Binds a layout to two variables: replyVisible sets the visibility of a RelativeLayout, and the
 * activity receives a Reply request when the send button is clicked. Setters store a value, set
 * one dirty bit and request a rebind, and executeBindings takes the bits and applies only what
 * they cover. The click listener is attached once, on the pass that follows the constructor's
 * invalidateAll.
 */
package com.mt.databinding;

import android.view.View;

import com.mt.R;
import com.mt.base.BaseActivity;
import com.mt.ui.screen.profile.TicketMsgActivity;

public class ActivityTicketMsgBindingImpl extends ActivityTicketMsgBinding implements com.mt.generated.callback.OnClickListener.Listener {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id occupy slots 3–5; slots 0–2 are the root, mboundView1 and the send
        // button, which the constructor untags.
        sViewsWithIds.put(R.id.refreshLayout, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.etContent, 5);
    }
    public final android.widget.RelativeLayout mboundView1;
    public final com.mt.generated.callback.OnClickListener mCallback2;

    public ActivityTicketMsgBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ActivityTicketMsgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives slot 5 as contentInput and slot 2 as sendButton; this argument order
        // must match the base constructor's parameters.
        super(bindingComponent, root
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (com.lihang.ShadowLayout) bindings[2]
            );
        ((androidx.appcompat.widget.LinearLayoutCompat) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.sendButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.mt.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x4 is invalidate-all and is part of both masks in executeBindings, so the next
                // pass sets the visibility and attaches the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (58 == variableId) {
            setReplyVisible((boolean) variable);
        }
        else if (49 == variableId) {
            setActivity((com.mt.ui.screen.profile.TicketMsgActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setReplyVisible(boolean ReplyVisible) {
        this.mReplyVisible = ReplyVisible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    @Override
    public final void setActivity(TicketMsgActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen together under the lock, so bits set by a setter during the
        // pass survive for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean replyVisible = mReplyVisible;
        int replyVisibleMboundView1AndroidVisibleGone = 0;

        // 0x5 is replyVisible (0x1) or invalidate-all (0x4), so setActivity's 0x2 alone changes
        // nothing here. Example: setReplyVisible(false) gives flags 0x1, and mboundView1 becomes
        // GONE.
        if ((dirtyFlags & 0x5L) != 0) {
            if (replyVisible) {
                dirtyFlags |= 0x10L;
            } else {
                dirtyFlags |= 0x8L;
            }
            // read (replyVisible) ? View.VISIBLE : View.GONE
            replyVisibleMboundView1AndroidVisibleGone = ((replyVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView1.setVisibility(replyVisibleMboundView1AndroidVisibleGone);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.sendButton.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        // Reads the activity when the click arrives; if no activity is set, the click is dropped.
        BaseActivity activity = mActivity;
        if((activity)!=(null)) {
            activity.request(com.mt.ui.screen.profile.TicketMsgActivity.Request.Reply);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): replyVisible
        flag 1 (0x2L): activity
        flag 2 (0x4L): invalidate all
        flag 3 (0x8L): replyVisible false
        flag 4 (0x10L): replyVisible true
    flag mapping end*/
}
