/*
 * Declares the home screen's bound views and the seven variables its layout reads: the host
 * fragment, a marquee text and five flags. The implementing class supplies the abstract setters.
 * The views are final and fixed at construction, while the variables are plain public fields.
 */
package com.mt.databinding;

import android.view.View;
import android.widget.Chronometer;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.mt.ui.components.InfiniteScrollWorldMapView;
import com.mt.ui.components.RippleView;
import com.mt.ui.screen.HomeFragment;
import com.sunfusheng.marqueeview.MarqueeView;

public abstract class FragmentHomeBinding extends ViewDataBinding {
    public final Chronometer chronometer;
    public final AppCompatImageButton btnAction;
    public final AppCompatImageView ivNode;
    public final AppCompatImageView ivStatus;
    public final InfiniteScrollWorldMapView mapView;
    public final MarqueeView marqueeView;
    public final RippleView ripple;
    public final MaterialSwitch switchOn;
    public final AppCompatTextView tvStatus;
    /**
     * executeBindings reads these fields. Change them through the setters, because writing a field
     * directly marks nothing dirty, so no view updates until some other change triggers a pass.
     */
    public HomeFragment mFragment;
    public String mMarqueeText;
    public boolean mConnected;
    public boolean mToggleChecked;
    public boolean mLoading;
    public boolean mShowShadow;
    public boolean mShowButtons;
    public FragmentHomeBinding(DataBindingComponent _bindingComponent, View _root
        , Chronometer chronometer
        , AppCompatImageButton btnAction
        , AppCompatImageView ivNode
        , AppCompatImageView ivStatus
        , InfiniteScrollWorldMapView mapView
        , MarqueeView marqueeView
        , RippleView ripple
        , MaterialSwitch switchOn
        , AppCompatTextView tvStatus
    ) {
        // Passes 0 observed local fields, so none of these variables is watched for field changes.
        super((Object) _bindingComponent, _root, 0);
        this.chronometer = chronometer;
        this.btnAction = btnAction;
        this.ivNode = ivNode;
        this.ivStatus = ivStatus;
        this.mapView = mapView;
        this.marqueeView = marqueeView;
        this.ripple = ripple;
        this.switchOn = switchOn;
        this.tvStatus = tvStatus;
    }

    public static final int NO_ID = 0;
    /**
     * In the implementing class, each setter marks its own dirty bit and queues a rebind.
     */
    public abstract void setFragment(HomeFragment Fragment);
    public abstract void setMarqueeText(String MarqueeText);
    public abstract void setConnected(boolean Connected);
    public abstract void setToggleChecked(boolean ToggleChecked);
    public abstract void setLoading(boolean Loading);
    public abstract void setShowShadow(boolean ShowShadow);
    public abstract void setShowButtons(boolean ShowButtons);

}
