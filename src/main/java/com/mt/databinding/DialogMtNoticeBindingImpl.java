/*
 * Binds two flags and three strings to the views of a notice dialog. Each setter stores its value,
 * sets one bit in mDirtyFlags, notifies property observers and asks for a rebind. executeBindings
 * later takes and clears those bits under the object lock and writes only the views whose mask
 * shares a bit with them. The constructor leaves only the full-rebind bit pending, so the first
 * pass writes every bound view.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lihang.ShadowLayout;
import com.mt.R;

public class DialogMtNoticeBindingImpl extends DialogMtNoticeBinding  {

    /**
     * Puts the tvContent view id at slot 5 of the bindings array, so mapBindings finds that view
     * by its id; mapBindings assigns the other five slots.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvContent, 5);
    }
    /**
     * These bound views have no base-class field; the private constructor takes them from slots 1
     * and 3.
     */
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;

    public DialogMtNoticeBindingImpl(View root, DataBindingComponent bindingComponent) {
        // Sizes the array at 6 slots, indices 0 to 5, which the casts in the private constructor
        // rely on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private DialogMtNoticeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (ShadowLayout) bindings[2]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[4]
            );
        ((FrameLayout) bindings[0]).setTag(null);
        this.titleView = (AppCompatTextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (AppCompatTextView) bindings[3];
        this.subtitleView.setTag(null);
        this.slConfirm.setTag(null);
        this.tvCancel.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view;
        // invalidateAll then queues the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping the all-ones start value so that only the
                // full-rebind bit stays pending.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, the full-rebind bit included, counts as pending; this binding has no
            // child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (54 == variableId) {
            setCancelable((boolean) variable);
        }
        else if (55 == variableId) {
            setShowCancel((boolean) variable);
        }
        else if (69 == variableId) {
            setConfirmText((String) variable);
        }
        else if (38 == variableId) {
            setMessage((String) variable);
        }
        else if (35 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setCancelable(boolean Cancelable) {
        // The value is stored before bit 0x1 is set under the lock, so a pass that takes the bit
        // reads the new value.
        this.mCancelable = Cancelable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding about the change, under the same id that setVariable
        // uses for this setter, and then queues a rebind.
        notifyPropertyChanged(54);
        super.requestRebind();
    }
    @Override
    public final void setShowCancel(boolean ShowCancel) {
        this.mShowCancel = ShowCancel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public final void setConfirmText(String ConfirmText) {
        // Bits: 0x1 cancelable, 0x2 showCancel, 0x4 confirmText, 0x8 message, 0x10 title;
        // executeBindings tests each bit together with 0x20.
        this.mConfirmText = ConfirmText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    @Override
    public final void setMessage(String Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public final void setTitle(String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock, so a setter that runs
        // during this pass sets a fresh bit and gets a pass of its own instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean cancelable = false;
        boolean showCancel = false;
        int showCancelViewVISIBLEViewGONE = 0;
        int cancelableViewVISIBLEViewGONE = 0;
        String message = null;
        String title = null;
        String confirmText = null;

        // All variables are read whatever bits are set; only the masks below decide which views
        // are written.
        cancelable = mCancelable;
        showCancel = mShowCancel;
        message = mMessage;
        title = mTitle;
        confirmText = mConfirmText;

        if ((dirtyFlags & 0x21L) != 0) {
            if((dirtyFlags & 0x21L) != 0) {
                if(cancelable) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // Example: when cancelable is false and bit 0x1 is set, the result is View.GONE,
                // which the final step applies to tvCancel.
                cancelableViewVISIBLEViewGONE = ((cancelable) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x22L) != 0) {
            if((dirtyFlags & 0x22L) != 0) {
                if(showCancel) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                showCancelViewVISIBLEViewGONE = ((showCancel) ? (View.VISIBLE) : (View.GONE));
        }
        // Example: after only setMessage, dirtyFlags is 0x8. Since 0x8 & 0x28 is nonzero,
        // subtitleView gets the message, while 0x8 & 0x24, 0x22, 0x30 and 0x21 are all zero, so no
        // other view is touched.
        if ((dirtyFlags & 0x24L) != 0) {

            // titleView is written with confirmText; tvCancel is written with title under mask
            // 0x30.
            TextViewBindingAdapter.setText(this.titleView, confirmText);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleView, message);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            this.slConfirm.setVisibility(showCancelViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            TextViewBindingAdapter.setText(this.tvCancel, title);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.tvCancel.setVisibility(cancelableViewVISIBLEViewGONE);
        }
    }
    // one bit per variable; 0x20 requests a full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
