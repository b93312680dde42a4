/*
 * Puts a notice's title and content strings into two text views of a shadow-layout row. Setters
 * record one bit each (content 0x1, title 0x2) and request a rebind. executeBindings snapshots and
 * clears the bits, then rewrites each text whose own bit or the 0x4 invalidate bit is set.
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

public class ItemNoticeBindingImpl extends ItemNoticeBinding  {

    public long mDirtyFlags = -1L;

    public final AppCompatTextView mboundView1;

    public final AppCompatTextView mboundView2;


    /**
     * Slots 3 and 4 are found by view id rather than by binding tag. Slot 3 becomes tvContent.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvContent, 3);
        sViewsWithIds.put(R.id.slView, 4);
    }
    

    public ItemNoticeBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ItemNoticeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (AppCompatTextView) bindings[3]);
      ShadowLayout slView = (ShadowLayout) bindings[4];

        ((ShadowLayout) bindings[0]).setTag(null);

        // The title is written to slot 1 and the content to slot 2, not to tvContent from slot 3.
        mboundView1 = (AppCompatTextView) bindings[1];
        mboundView1.setTag(null);

        mboundView2 = (AppCompatTextView) bindings[2];
        mboundView2.setTag(null);

        
        setRootTag(root);
        // Sets 0x4 so the first pass writes both texts.
        invalidateAll();
    }


    @Override
    public final void setTitle(String title) {
        mTitle = title;

        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void setContent(String content) {
        mContent = content;

        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {

        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Reads each field once, so the whole pass works from one set of values.
        String mContent = this.mContent;
        String mTitle = this.mTitle;
        // 0x4 is the flag set by invalidateAll()
        final long dirtyFlagsOr = dirtyFlags & 0x5L;

        // Mask 0x6 is the title bit plus the invalidate bit. setContent alone gives 0x1, and 0x1 &
        // 0x6 = 0, so the title view is left as it is.
        if ((dirtyFlags & 0x6L) != 0) {

                    TextViewBindingAdapter.setText(this.mboundView1, mTitle);
        }
        if (dirtyFlagsOr != 0) {

                    TextViewBindingAdapter.setText(this.mboundView2, mContent);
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
        // Content is id 69 and title is id 3, the same ids passed to notifyPropertyChanged.
        // Unknown ids return false.
        if (69 == variableId) {
            setContent((String) variable);
        }
        else if (3 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
