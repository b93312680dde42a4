/*
 * Binds a ticket item: four strings go into four text views, and the visible flag shows or hides
 * the shadow layout. Each setter stores its value in the inherited field, ORs its own bit into
 * dirtyFlags under the lock, reports the property change and requests a rebind. executeBindings
 * takes and zeroes the flags and derives the visibility only when bit 0x1 or invalidate-all 0x20
 * is set. It then updates each view whose mask matches. Time is written to tvNumberTitle and note
 * to tvStatusTitle.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lihang.ShadowLayout;
import com.mt.R;

public class ItemTicketBindingImpl extends ItemTicketBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0x1: visible, 0x2: status, 0x4: number, 0x8: time, 0x10: note, 0x20: invalidate all
    public long dirtyFlags = -1L;
    public final AppCompatTextView tvNumber;
    public final AppCompatTextView tvNumberTitle;
    public final AppCompatTextView tvStatus;
    public final AppCompatTextView tvStatusTitle;

    static {
        // The view with id slView goes into slot 6 of the bindings array; slots 0 to 5 hold the
        // root, four text views and the shadow layout.
        sViewsWithIds.put(R.id.slView, 6);
    }

    public ItemTicketBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    // The bound views have to be mapped before the super constructor runs.
    private ItemTicketBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 is the shadow layout handed to the base class, which stores it in shadowLayout
        // before its tag is cleared below.
        super(bindingComponent, root, (ShadowLayout) bindings[5]);
        ShadowLayout slView = (ShadowLayout) bindings[6];
        ((ShadowLayout) bindings[0]).setTag(null);
        this.tvNumber = (AppCompatTextView) bindings[1];
        this.tvNumber.setTag(null);
        this.tvNumberTitle = (AppCompatTextView) bindings[2];
        this.tvNumberTitle.setTag(null);
        this.tvStatus = (AppCompatTextView) bindings[3];
        this.tvStatus.setTag(null);
        this.tvStatusTitle = (AppCompatTextView) bindings[4];
        this.tvStatusTitle.setTag(null);
        this.shadowLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings, so the next pass rewrites every
                // view and the visibility.
                dirtyFlags = 0x20L;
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
        // Each recognised id is routed to the matching setter; any other id returns false so the
        // caller knows this layout lacks that variable.
        boolean variableSet = true;
            if (52 == variableId) {
                setVisible((Boolean) variable);
            }
            else if (69 == variableId) {
                setStatus((java.lang.String) variable);
            }
            else if (29 == variableId) {
                setNumber((java.lang.String) variable);
            }
            else if (68 == variableId) {
                setTime((java.lang.String) variable);
            }
            else if (65 == variableId) {
                setNote((java.lang.String) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setVisible(boolean Visible) {
        this.visible = Visible;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    @Override
    public final void setStatus(java.lang.String Status) {
        this.status = Status;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    @Override
    public final void setNumber(java.lang.String Number) {
        this.number = Number;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public final void setTime(java.lang.String Time) {
        this.time = Time;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }
    @Override
    public final void setNote(java.lang.String Note) {
        this.note = Note;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // The locked copy-and-clear means a setter running during this pass leaves its bit for the
        // next pass instead of having it wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean visible = this.visible;
        java.lang.String status = this.status;
        java.lang.String number = this.number;
        java.lang.String time = this.time;
        java.lang.String note = this.note;
        // Stays 0 when neither 0x1 nor 0x20 is set, which does no harm because setVisibility below
        // runs under the same mask.
        int visibleViewVISIBLEViewGONE = 0;

        // For example, setVisible(false) alone leaves the flags at 0x1. 0x1 & 0x21 matches, so
        // GONE is computed and applied, and every text mask (0x24, 0x28, 0x22, 0x30) misses.
        if ((dirtyFlags & 0x21L) != 0) {
            if((dirtyFlags & 0x21L) != 0) {
                if(visible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                visibleViewVISIBLEViewGONE = ((visible) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x24L) != 0) {

            TextViewBindingAdapter.setText(this.tvNumber, number);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            TextViewBindingAdapter.setText(this.tvNumberTitle, time);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            TextViewBindingAdapter.setText(this.tvStatus, status);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            TextViewBindingAdapter.setText(this.tvStatusTitle, note);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.shadowLayout.setVisibility(visibleViewVISIBLEViewGONE);
        }
    }
}
