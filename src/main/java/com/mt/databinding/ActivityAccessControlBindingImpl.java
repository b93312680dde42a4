/*
 * Concrete binding that maps the layout's views, turns the editable flag into view visibility, and
 * sends clicks on the back, more and search buttons to the activity's request method. Each setter
 * records a dirty bit and requests a rebind. executeBindings later snapshots and clears the bits
 * and updates only the views those bits cover. Clicks pass through three OnClickListener
 * callbacks, each built with an id that onClickAt maps to one request.
 */
package com.mt.databinding;

import android.view.View;

public class ActivityAccessControlBindingImpl extends ActivityAccessControlBinding implements com.mt.generated.callback.OnClickListener.Listener {

    /**
     * Only the recycler view is looked up by id, at slot 6, and mapBindings fills the other slots
     * from the layout.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mt.R.id.recyclerView, 6);
    }
    public final com.mt.generated.callback.OnClickListener mCallback5;
    public final com.mt.generated.callback.OnClickListener mCallback7;
    public final com.mt.generated.callback.OnClickListener mCallback6;

    public ActivityAccessControlBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent) {
        // Seven slots: the root layout at 0, the buttons, status text and search field at 1 to 5,
        // and the recycler view at 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private ActivityAccessControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.backButton.setTag(null);
        this.moreButton.setTag(null);
        this.searchButton.setTag(null);
        ((androidx.appcompat.widget.LinearLayoutCompat) bindings[0]).setTag(null);
        this.statusText.setTag(null);
        this.searchEdit.setTag(null);
        setRootTag(root);
        // Callback ids as onClickAt reads them: 1 is Back, 2 is More and 3 is Search, so the field
        // suffixes do not follow that order.
        mCallback5 = new com.mt.generated.callback.OnClickListener(this, 2);
        mCallback7 = new com.mt.generated.callback.OnClickListener(this, 3);
        mCallback6 = new com.mt.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones initial flags with 0x4 and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means a full rebind, and executeBindings tests it together with the
                // variable bits.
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
        // Ids 49 and 47 select the activity and the editable flag, and any other id returns false.
        // A null editable value throws NullPointerException when it is unboxed.
        if (49 == variableId) {
            setActivity((com.mt.ui.screen.profile.AccessControlActivity) variable);
        }
        else if (47 == variableId) {
            setIsEditable((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setActivity(com.mt.ui.screen.profile.AccessControlActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // No branch in executeBindings tests bit 0x1. The click callbacks read mActivity when
            // clicked, so a new activity needs no view update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public final void setIsEditable(boolean IsEditable) {
        this.mIsEditable = IsEditable;
        synchronized(this) {
            // Bit 0x2 makes the next pass recompute all four visibilities.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isEditable = mIsEditable;
        int isEditableViewGONEViewVISIBLE = 0;
        int isEditableViewINVISIBLEViewVISIBLE = 0;
        int isEditableViewVISIBLEViewGONE = 0;

        // Mask 0x6 covers an editable change (0x2) or a full rebind (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

            if((dirtyFlags & 0x6L) != 0) {
                if(isEditable) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }
                // Example: with isEditable true, the status text becomes INVISIBLE, the more and
                // search buttons GONE and the search field VISIBLE. With false the search field is
                // GONE and the rest are VISIBLE.
                isEditableViewINVISIBLEViewVISIBLE = ((isEditable) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                isEditableViewGONEViewVISIBLE = ((isEditable) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            isEditableViewVISIBLEViewGONE = ((isEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.moreButton.setVisibility(isEditableViewGONEViewVISIBLE);
            this.searchButton.setVisibility(isEditableViewGONEViewVISIBLE);
            this.statusText.setVisibility(isEditableViewINVISIBLEViewVISIBLE);
            this.searchEdit.setVisibility(isEditableViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full rebind because the callback fields are final and
        // never change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.backButton.setOnClickListener(mCallback6);
            this.moreButton.setOnClickListener(mCallback5);
            this.searchButton.setOnClickListener(mCallback7);
        }
    }

    @Override
    public final void onClickAt(int flag) {
        // Each case checks for null, so a click before setActivity is ignored.
        switch(flag) {
            case 1: {
                com.mt.ui.screen.profile.AccessControlActivity activity = mActivity;
                boolean activityJavaLangObjectNull = false;
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.request(com.mt.ui.screen.profile.AccessControlActivity.Request.Back);
                }
                break;
            }
            case 2: {
                com.mt.ui.screen.profile.AccessControlActivity activity = mActivity;
                boolean activityJavaLangObjectNull = false;
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.request(com.mt.ui.screen.profile.AccessControlActivity.Request.More);
                }
                break;
            }
            case 3: {
                com.mt.ui.screen.profile.AccessControlActivity activity = mActivity;
                boolean activityJavaLangObjectNull = false;
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {
                    activity.request(com.mt.ui.screen.profile.AccessControlActivity.Request.Search);
                }
                break;
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
