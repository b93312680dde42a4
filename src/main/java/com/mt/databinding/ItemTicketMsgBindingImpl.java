/*
 * Binds a ticket message item: the message string goes into tvMessage and the footer string into
 * footerView. Each setter stores its value, sets bit 0x1 or 0x2 under the lock and requests a
 * rebind. executeBindings clears the flags and writes only the text whose own bit, or the
 * invalidate-all bit 0x4, is set.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lihang.ShadowLayout;
import com.mt.R;

public class ItemTicketMsgBindingImpl extends ItemTicketMsgBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0x1: message, bit 0x2: footer, bit 0x4: invalidate all
    public long dirtyFlags = -1L;
    public final AppCompatTextView tvMessage;

    static {
        // The view with id slItem lands in slot 3 and is passed to the base class as shadowLayout.
        sViewsWithIds.put(R.id.slItem, 3);
    }

    public ItemTicketMsgBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    // The bound views have to be mapped before the super constructor runs.
    private ItemTicketMsgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the footer view and slot 0 the LinearLayoutCompat root, so the four slots are
        // the root, footer, message and the id-mapped shadow layout.
        super(bindingComponent, root, (ShadowLayout) bindings[3], (AppCompatTextView) bindings[1]);
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        this.tvMessage = (AppCompatTextView) bindings[2];
        this.tvMessage.setTag(null);
        this.footerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Id 68 selects the footer here; ids other than 12 and 68 return false.
            if (12 == variableId) {
                setMessage((java.lang.String) variable);
            }
            else if (68 == variableId) {
                setFooter((java.lang.String) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setMessage(java.lang.String Message) {
        this.message = Message;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public final void setFooter(java.lang.String Footer) {
        this.footer = Footer;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Copying and zeroing under the lock keeps bits from a concurrent setter for the following
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String message = this.message;
        java.lang.String footer = this.footer;

        // 0x5 is message plus invalidate-all, and 0x6 is footer plus invalidate-all. After
        // setFooter alone the flags are 0x2, so only footerView is updated.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.tvMessage, message);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.footerView, footer);
        }
    }
}
