/*
 * Declares the notice detail binding, holding the tvContent view and the title and content
 * strings; the concrete binding implements the setters that store them and schedule a rebind.
 */
package com.mt.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ActivityNoticeDetailBinding extends androidx.databinding.ViewDataBinding {

    public final static int defaultValue = 0;

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvContent;
    // variables
    public String content;
    public String title;

    @SuppressWarnings({"unchecked", "RestrictTo"})
    public ActivityNoticeDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root
        , androidx.appcompat.widget.AppCompatTextView tvContent
    ) {
        // defaultValue (0) goes to the parent constructor as its third argument.
        super((Object) bindingComponent, root, defaultValue);
        this.tvContent = tvContent;
    }


    //binding methods
    public abstract void setContent(@Nullable String Content);
    public abstract void setTitle(@Nullable String Title);
}
