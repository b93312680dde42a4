/*
 * Shows a pay-cycle option's period and label in two text views and colours the period by whether
 * the option is selected. Setters record bits (label 0x1, period 0x2, selected 0x4) and request a
 * rebind. executeBindings snapshots and clears them and resolves the colour only when the selected
 * bit or invalidateAll's 0x8 bit is set. It then writes each view whose bits match.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lihang.ShadowLayout;
import com.mt.R;

public class ItemPayCycleBindingImpl extends ItemPayCycleBinding  {

    public long mDirtyFlags = -1L;

    public final AppCompatTextView mboundView1;

    public final AppCompatTextView mboundView2;



    public ItemPayCycleBindingImpl(View root, DataBindingComponent bindingComponent) {
        // There are three slots: 0 is the root, 1 the period text and 2 the label text. No id
        // table is passed, so only tagged views are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private ItemPayCycleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (ShadowLayout) bindings[0]);

        mboundView1 = (AppCompatTextView) bindings[1];
        mboundView1.setTag(null);

        mboundView2 = (AppCompatTextView) bindings[2];
        mboundView2.setTag(null);

        this.root.setTag(null);
        
        setRootTag(root);
        // Sets 0x8 so the first pass writes the text of both views and the period colour.
        invalidateAll();
    }


    @Override
    public final void setLabel(String label) {
        mLabel = label;

        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void setSelected(boolean selected) {
        mSelected = selected;

        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }

        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    public final void setPeriod(String period) {
        mPeriod = period;

        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {

        long dirtyFlags = 0;
        // Taking and zeroing the flags together keeps the bit of a setter that runs meanwhile for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String label = mLabel;
        String period = mPeriod;
        boolean selected = mSelected;
        // Stays 0 unless the colour branch runs. It is only applied under the same 0xc mask, so 0
        // is never written as a colour.
        int periodView2ColorInt = 0;

        // 0x8 is the flag set by invalidateAll()
        if ((dirtyFlags & 0xcL) != 0) {



                    // Selected uses text_light, otherwise text_unimportant_light. Both colours are
                    // resolved through mboundView1's context.
                    if (selected) {
                            dirtyFlags |= 0x20L;

                        periodView2ColorInt = ViewDataBinding.getColorFromResource(this.mboundView1, R.color.text_light);
                    }
                    else {
                            dirtyFlags |= 0x10L;

                        periodView2ColorInt = ViewDataBinding.getColorFromResource(this.mboundView1, R.color.text_unimportant_light);
                    }
        }

        // Example: setSelected(true) alone gives 0x4. 0x4 & 0xa = 0 keeps the period text, 0x4 &
        // 0xc = 0x4 recolours it, and 0x4 & 0x9 = 0 keeps the label.
        if ((dirtyFlags & 0xaL) != 0) {

                    TextViewBindingAdapter.setText(this.mboundView1, period);
        }
        if ((dirtyFlags & 0xcL) != 0) {

                    this.mboundView1.setTextColor(periodView2ColorInt);
        }
        if ((dirtyFlags & 0x9L) != 0) {

                    TextViewBindingAdapter.setText(this.mboundView2, label);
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
                mDirtyFlags = 0x8L;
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
        if (3 == variableId) {
            setLabel((String) variable);
        }
        else if (73 == variableId) {
            setPeriod((String) variable);
        }
        else if (48 == variableId) {
            // Label is id 3 and period is id 73. The selected value is unboxed, so id 48 needs a
            // non-null Boolean; null throws NullPointerException.
            setSelected((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
