/*
 * Binds a pay-method list item by pushing a name string and a selected flag into one text view,
 * which takes its text from the name and its colour from the flag. Each setter stores its value,
 * ORs a dirty bit in under the object's lock and asks for a rebind. executeBindings later takes
 * and clears all bits at once and updates only the view properties whose bits are set. The
 * constructor maps the views, clears their tags and calls invalidateAll, so the first pass writes
 * every property.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lihang.ShadowLayout;
import com.mt.R;

public class ItemPayMethodBindingImpl extends ItemPayMethodBinding  {

    // bit 0x1: name, bit 0x2: selected, bit 0x4: invalidate all
    public long dirtyFlags = -1L;
    public final AppCompatTextView textView;

    public ItemPayMethodBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    // The bound views have to be mapped before the super constructor runs.
    private ItemPayMethodBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ShadowLayout) bindings[0]);
        this.textView = (AppCompatTextView) bindings[1];
        this.textView.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        // Replacing rather than OR-ing drops any single-field bits, which costs nothing because
        // 0x4 is part of every mask in executeBindings.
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
            // Unknown ids return false so the caller can tell that this layout has no such
            // variable.
            if (34 == variableId) {
                setName((java.lang.String) variable);
            }
            else if (48 == variableId) {
                setSelected((Boolean) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setName(java.lang.String Name) {
        this.mName = Name;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public final void setSelected(boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // The flags are copied and zeroed inside the lock, so a setter that runs during this pass
        // marks the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String name = this.mName;
        boolean selected = this.mSelected;
        int androidxAppcompatWidgetAppCompatTextViewAndroidColorRTextLightSelectedColorTextUnimportantLight = 0;

        // 0x6 is the selected bit 0x2 plus invalidate-all 0x4. For example, after only setName the
        // flags are 0x1, so the colour lookup and setTextColor are skipped while 0x1 & 0x5 still
        // updates the text.
        if ((dirtyFlags & 0x6L) != 0) {
            if((dirtyFlags & 0x6L) != 0) {
                if(selected) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                androidxAppcompatWidgetAppCompatTextViewAndroidColorRTextLightSelectedColorTextUnimportantLight = getColorFromResource(textView, selected ? R.color.text_light : R.color.text_unimportant_light);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.textView, name);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.textView.setTextColor(androidxAppcompatWidgetAppCompatTextViewAndroidColorRTextLightSelectedColorTextUnimportantLight);
        }
    }
}
