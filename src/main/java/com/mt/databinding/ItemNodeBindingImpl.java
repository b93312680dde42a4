/*
 * Binds a node's label, expanded state and checked state onto its row. Setters record bits in
 * mDirtyFlags (text 0x1, expanded 0x2, checked 0x4) and request a rebind. executeBindings
 * snapshots and clears the bits, derives the arrow's visibility from expanded, then writes only
 * the views whose own bit or the 0x8 bit from invalidateAll is set. The node icon is only looked
 * up by id and is never written here.
 */
package com.mt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.lihang.ShadowLayout;
import com.mt.R;

public class ItemNodeBindingImpl extends ItemNodeBinding  {

    public long mDirtyFlags = -1L;

    public final AppCompatTextView mboundView1;


    /**
     * Maps the node icon's id to slot 4, so mapBindings finds that view by id rather than by
     * binding tag.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ivNode, 4);
    }
    

    public ItemNodeBindingImpl(View root, DataBindingComponent bindingComponent) {
        // There are five slots: 0 is the root shadow layout, 1 the label, 2 the arrow, 3 the radio
        // button and 4 the node icon. The private constructor hands them to the base class in its
        // parameter order, not in slot order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ItemNodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (AppCompatImageView) bindings[4],
                (AppCompatImageView) bindings[2],
                (MaterialRadioButton) bindings[3],
                (ShadowLayout) bindings[0]);

        // Binding tags are cleared on each tagged view. The node icon is skipped because it is
        // reached through sViewsWithIds.
        this.ivArrow.setTag(null);

        mboundView1 = (AppCompatTextView) bindings[1];
        mboundView1.setTag(null);
        this.radioButton.setTag(null);
        this.root.setTag(null);

        
        setRootTag(root);
        // Sets 0x8 so the first pass writes the label, the arrow visibility and the radio button.
        invalidateAll();
    }


    @Override
    public final void setChecked(boolean checked) {
        mChecked = checked;

        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }

        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public final void setText(String text) {
        mText = text;

        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(36);
        super.requestRebind();
    }

    @Override
    public final void setExpanded(boolean expanded) {
        mExpanded = expanded;

        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(59);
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

        String text = mText;
        boolean expanded = mExpanded;
        int expandedViewGONE = 0;
        boolean checked = mChecked;
        // 0x8 is the flag set by invalidateAll()
        final long dirtyFlagsOr = (dirtyFlags & 0xaL);

        // Mask 0xa is the expanded bit plus the invalidate bit, so visibility is only worked out
        // when it will also be written.
        if (dirtyFlagsOr != 0) {


                    // Expanded shows the arrow with 0 (View.VISIBLE). Collapsed hides it with 8
                    // (View.GONE), which also removes it from layout.
                    if (expanded) {
                            dirtyFlags |= 0x20L;
                        expandedViewGONE = 0;
                    } else {
                            dirtyFlags |= 0x10L;
                        expandedViewGONE = 8;
                    }
        }

        // Example: setText then setChecked gives 0x5. 0x5 & 0x9 = 0x1 writes the label, 0x5 & 0xa
        // = 0 leaves the arrow, and 0x5 & 0xc = 0x4 sets the radio button.
        if ((dirtyFlags & 0x9L) != 0) {

                    TextViewBindingAdapter.setText(this.mboundView1, text);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.ivArrow.setVisibility(expandedViewGONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {

                    CompoundButtonBindingAdapter.setChecked(this.radioButton, checked);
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
        if (36 == variableId) {
            setText((String) variable);
        }
        else if (59 == variableId) {
            // The Boolean casts are unboxed, so ids 59 and 9 need a non-null Boolean; null throws
            // NullPointerException.
            setExpanded((Boolean) variable);
        }
        else if (9 == variableId) {
            setChecked((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
