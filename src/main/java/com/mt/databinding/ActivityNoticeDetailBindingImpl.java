/*
 * Binds a notice's title and content strings to two text views. Each setter stores its string,
 * sets its own dirty bit and requests a rebind. executeBindings takes the bits under the lock and
 * rewrites only the text views whose bit, or the full-rebind bit, is set.
 */
package com.mt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mt.R;

public class ActivityNoticeDetailBindingImpl extends ActivityNoticeDetailBinding  {

    /**
     * slItem and tvContent are found by id into slots 3 and 4 of the 5-slot array; tvTitle and
     * tvBody come from slots 1 and 2.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.slItem, 3);
        sViewsWithIds.put(R.id.tvContent, 4);
    }
    // pending invalidation bits
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvBody;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;

    public ActivityNoticeDetailBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ActivityNoticeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.tvBody = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.tvBody.setTag(null);
        this.tvTitle = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.tvTitle.setTag(null);
        ((androidx.appcompat.widget.LinearLayoutCompat) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 68 sets content and 69 sets title; other ids return false. A non-String value throws
        // ClassCastException, while null is stored and later passed to setText.
        if (68 == variableId) {
            setContent((String) variable);
        }
        else if (69 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContent(@Nullable String Content) {
        this.content = Content;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = this.title;
        java.lang.String content = this.content;

        // Mask 0x5 is a title change or a full rebind. Example: after only setContent, flags are
        // 0x2; 0x2 & 0x5 is 0, so tvTitle is untouched.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
        // Mask 0x6 is a content change or a full rebind; 0x2 & 0x6 is 2, so tvBody gets the
        // content, not the tvContent view the parent holds.
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBody, content);
        }
    }
}
