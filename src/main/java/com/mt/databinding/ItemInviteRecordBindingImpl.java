/*
 * Binds a title string and a value string into two text views under a linear-layout root. Each
 * setter stores its string, ORs its own bit into mDirtyFlags under the instance lock, and asks the
 * base binding to rebind. executeBindings then takes and clears the flags and updates only the
 * views whose bits are set. invalidateAll sets a bit of its own that every view's mask includes,
 * so the first pass after construction writes both texts.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemInviteRecordBindingImpl extends ItemInviteRecordBinding  {

    /**
     * Starts as all ones, but the constructor's call to invalidateAll replaces it with 0x4 before
     * any rebind. Bit 0x1 marks the title and bit 0x2 marks the value.
     */
    public long mDirtyFlags = -1L;

    public final AppCompatTextView mboundView1;

    public final AppCompatTextView mboundView2;



    public ItemInviteRecordBindingImpl(View root, DataBindingComponent bindingComponent) {
        super(bindingComponent, root, 0);

        // There are three slots: index 0 is the root layout, and 1 and 2 are the text views. No id
        // table is passed, so only tagged views are mapped.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null);

        ((LinearLayoutCompat) bindings[0]).setTag(null);

        mboundView1 = (AppCompatTextView) bindings[1];
        mboundView1.setTag(null);

        mboundView2 = (AppCompatTextView) bindings[2];
        mboundView2.setTag(null);

        
        setRootTag(root);
        // Needed so the first rebind fills both views even if no setter is ever called.
        invalidateAll();
    }


    @Override
    public final void setTitle(String title) {
        mTitle = title;

        // The lock guards mDirtyFlags against executeBindings, which reads and clears it under the
        // same lock.
        synchronized(this) {
            mDirtyFlags |= 1L;
        }

        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void setValue(String value) {
        mValue = value;

        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {

        long dirtyFlags = 0;
        // Copying and zeroing in one locked step means a setter that runs during the view updates
        // leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String title = mTitle;
        String value = mValue;
        // 0x4 is the flag set by invalidateAll()
        final long dirtyFlagsOr = dirtyFlags & 0x6L;

        // Mask 0x5 is the title bit plus the invalidate bit. After setValue alone the flags are
        // 0x2, and 0x2 & 0x5 = 0, so the title view is left untouched.
        if ((dirtyFlags & 0x5L) != 0) {

                    TextViewBindingAdapter.setText(this.mboundView1, title);
        }

        if ((dirtyFlagsOr) != 0) {

                    TextViewBindingAdapter.setText(this.mboundView2, value);
        }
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
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // variable ids are the generated BR values
        boolean variableSet = true;
        // An unknown id returns false and changes nothing, and a non-String value fails the cast.
        if (3 == variableId) {
            setTitle((String) variable);
        }
        else if (68 == variableId) {
            setValue((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
