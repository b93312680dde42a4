/*
 * Abstract binding that holds two text inputs, two ShadowLayout containers and two labels as final
 * fields; it declares no variables, and the zero given to the superclass matches
 * LOCAL_FIELD_COUNT.
 */
package com.mt.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;

public abstract class ActivityTicketNewBinding extends ViewDataBinding {
    public static final int LOCAL_FIELD_COUNT;
    public final AppCompatEditText contentInput;
    public final AppCompatEditText titleInput;
    public final ShadowLayout titleLayout;
    public final ShadowLayout contentLayout;
    public final AppCompatTextView titleLabel;
    public final AppCompatTextView contentLabel;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    /**
     * The parameter order fixes which slot of the subclass's bindings array lands in which field,
     * so callers must keep the two aligned.
     */
    public ActivityTicketNewBinding(DataBindingComponent _bindingComponent, View _root
        , AppCompatEditText contentInput
        , AppCompatEditText titleInput
        , ShadowLayout titleLayout
        , ShadowLayout contentLayout
        , AppCompatTextView titleLabel
        , AppCompatTextView contentLabel
    ) {
        super((Object) _bindingComponent, _root, 0);
        this.contentInput = contentInput;
        this.titleInput = titleInput;
        this.titleLayout = titleLayout;
        this.contentLayout = contentLayout;
        this.titleLabel = titleLabel;
        this.contentLabel = contentLabel;
    }

}
