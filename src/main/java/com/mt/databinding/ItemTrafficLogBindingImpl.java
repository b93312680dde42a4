/*
 * Binds one traffic-log row by copying four string variables (type, amount, remark, date) into
 * four text views inside a ShadowLayout root. Each setter stores its value, sets one bit in
 * mDirtyFlags under the object lock and asks for a rebind. executeBindings later takes and clears
 * those bits and rewrites only the views whose own bit, or the full-refresh bit 16, is set. The
 * constructor calls invalidateAll, so the first pass fills every view.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lihang.ShadowLayout;

public class ItemTrafficLogBindingImpl extends ItemTrafficLogBinding {

    /**
     * Text views from binding slots 1 to 4; they receive type, amount, remark and date
     * respectively.
     */
    public final AppCompatTextView mboundView1;

    public final AppCompatTextView mboundView2;

    public final AppCompatTextView mboundView3;

    public final AppCompatTextView mboundView4;

    /**
     * Pending-change bits: 1 date, 2 remark, 4 type, 8 amount, 16 refresh everything; every read
     * and write happens inside a synchronized block.
     */
    public long mDirtyFlags;

    public ItemTrafficLogBindingImpl(View root, DataBindingComponent bindingComponent) {
        // mapBindings gathers five tagged views from the root with no id-only views, so slot 0
        // holds the ShadowLayout and slots 1 to 4 hold the text views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private ItemTrafficLogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A ClassCastException is thrown here if the layout puts a different view type in any
        // slot.
        super(bindingComponent, root, ((ShadowLayout) bindings[0]));
        this.mDirtyFlags = -1L;
        this.mboundView1 = (AppCompatTextView) bindings[1];
        // Clears the marker tag that mapBindings used to locate this view.
        this.mboundView1.setTag(null);
        this.mboundView2 = (AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.shadowLayout.setTag(null);
        this.setRootTag(root);
        // Replaces the -1 set above with the refresh bit, so the first executeBindings writes all
        // four views.
        this.invalidateAll();
    }

    /**
     * Every setter follows the same order: store the value, mark its bit while locked, notify the
     * property id, then schedule a rebind; the view changes only when executeBindings runs.
     */
    @Override
    public final void setDate(String Date) {
        this.date = Date;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public final void setAmount(String Amount) {
        this.amount = Amount;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        this.notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    public final void setType(String Type) {
        this.type = Type;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public final void setRemark(String Remark) {
        this.remark = Remark;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(74);
        super.requestRebind();
    }

    /**
     * The flags are copied and zeroed under the lock, so a setter called during this pass sets a
     * fresh bit and schedules another pass instead of being lost.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        boolean dateDirty;
        String date;
        String remark;
        String amount;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        remark = this.remark;
        amount = this.amount;
        date = this.date;
        String type = this.type;
        // Each mask is one variable bit plus 16. For example, after setAmount alone the flags are
        // 8: 8 & 24 is nonzero, so mboundView2 is rewritten, while 8 & 17, 8 & 18 and 8 & 20 are
        // zero, so the other views keep their text.
        dateDirty = (dirtyFlags & 17L) != 0L;
        boolean remarkDirty = (dirtyFlags & 18L) != 0L;
        boolean amountDirty = (dirtyFlags & 24L) != 0L;
        if ((dirtyFlags & 20L) != 0L)
            TextViewBindingAdapter.setText(this.mboundView1, type);
        if (amountDirty)
            TextViewBindingAdapter.setText(this.mboundView2, amount);
        if (remarkDirty)
            TextViewBindingAdapter.setText(this.mboundView3, remark);
        if (dateDirty)
            TextViewBindingAdapter.setText(this.mboundView4, date);
    }

    /**
     * True while any change bit is still unprocessed.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L)
                return false;
        }
        return true;
    }

    /**
     * The flags are overwritten rather than OR-ed; since bit 16 is in every mask, any bits it
     * replaces are still covered.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        this.requestRebind();
    }

    /**
     * No observable fields are tracked, so field callbacks never trigger a rebind.
     */
    @Override
    public final boolean onFieldChange(int n, Object o, int n2) {
        return false;
    }

    /**
     * Routes a value by property id to its setter and returns true, or returns false for an
     * unknown id; a non-String value for a known id throws ClassCastException.
     */
    @Override
    public final boolean setVariable(int n, Object o) {
        switch (n) {
            default:
                return false;
            case 16:
                setDate(((String)o));
                return true;
            case 74:
                setRemark(((String)o));
                return true;
            case 70:
                setType((String) o);
                return true;
            case 68:
                setAmount((String) o);
                return true;
        }
    }
}
