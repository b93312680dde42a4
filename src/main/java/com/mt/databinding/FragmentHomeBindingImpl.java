/*
 * Drives the home screen from seven variables: connection state, toggle state, button visibility,
 * shadow visibility, loading, marquee text and the host fragment. Setters store a value, set one
 * dirty bit from 0x1 to 0x40 and queue a rebind. executeBindings takes the bits under the lock,
 * derives text, colors, drawables and visibility values for the groups that changed, and writes
 * only those views. Four click listeners are attached only on a full rebind (bit 0x80); each click
 * becomes a request on the current fragment.
 */
package com.mt.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.lihang.ShadowLayout;
import com.mt.R;
import com.mt.base.BaseFragment;
import com.mt.generated.callback.OnClickListener;
import com.mt.ui.components.InfiniteScrollWorldMapView;
import com.mt.ui.components.RippleView;
import com.mt.ui.screen.HomeFragment;
import com.sunfusheng.marqueeview.MarqueeView;

public class FragmentHomeBindingImpl extends FragmentHomeBinding implements OnClickListener.Listener {

    /**
     * Five views are found by their ids at slots 15 to 19; mapBindings assigns slots 0 to 14.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chronometer, 15);
        sViewsWithIds.put(R.id.ivNode, 16);
        sViewsWithIds.put(R.id.mapView, 17);
        sViewsWithIds.put(R.id.marqueeView, 18);
        sViewsWithIds.put(R.id.ripple, 19);
    }
    /**
     * These views are bound here but are not fields of the base class; the constructor takes each
     * one from its slot and clears its tag.
     */
    public final AppCompatImageButton btnNotice;
    public final ShadowLayout slNotice;
    public final ShadowLayout slToggle;
    public final AppCompatImageView ivState;
    public final FrameLayout flNodes;
    public final LinearLayoutCompat llStatus;
    public final AppCompatTextView tvConnectState;
    public final AppCompatTextView tvConnectedTip;
    public final ShadowLayout slSwitch;
    public final AppCompatTextView tvMarquee;
    /**
     * Each listener carries a fixed id (1 notice, 2 refresh, 3 node list, 4 toggle), and that id
     * selects the case in _internalCallbackOnClick.
     */
    public final OnClickListener nodeListClickListener;
    public final OnClickListener noticeClickListener;
    public final OnClickListener toggleClickListener;
    public final OnClickListener refreshClickListener;

    public FragmentHomeBindingImpl(View root, DataBindingComponent bindingComponent) {
        // 20 slots, indices 0 to 19, match the highest slot in sViewsWithIds and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (Chronometer) bindings[15]
            , (AppCompatImageButton) bindings[2]
            , (AppCompatImageView) bindings[16]
            , (AppCompatImageView) bindings[10]
            , (InfiniteScrollWorldMapView) bindings[17]
            , (MarqueeView) bindings[18]
            , (RippleView) bindings[19]
            , (MaterialSwitch) bindings[7]
            , (AppCompatTextView) bindings[11]
            );
        this.btnAction.setTag(null);
        this.ivStatus.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        this.btnNotice = (AppCompatImageButton) bindings[1];
        this.btnNotice.setTag(null);
        this.slNotice = (ShadowLayout) bindings[12];
        this.slNotice.setTag(null);
        this.slToggle = (ShadowLayout) bindings[13];
        this.slToggle.setTag(null);
        this.ivState = (AppCompatImageView) bindings[14];
        this.ivState.setTag(null);
        this.flNodes = (FrameLayout) bindings[3];
        this.flNodes.setTag(null);
        this.llStatus = (LinearLayoutCompat) bindings[4];
        this.llStatus.setTag(null);
        this.tvConnectState = (AppCompatTextView) bindings[5];
        this.tvConnectState.setTag(null);
        this.tvConnectedTip = (AppCompatTextView) bindings[6];
        this.tvConnectedTip.setTag(null);
        this.slSwitch = (ShadowLayout) bindings[8];
        this.slSwitch.setTag(null);
        this.tvMarquee = (AppCompatTextView) bindings[9];
        this.tvMarquee.setTag(null);
        this.switchOn.setTag(null);
        this.tvStatus.setTag(null);
        setRootTag(root);
        // The listeners are created before invalidateAll queues the first pass, which attaches
        // them under bit 0x80.
        nodeListClickListener = new OnClickListener(this, 3);
        noticeClickListener = new OnClickListener(this, 1);
        toggleClickListener = new OnClickListener(this, 4);
        refreshClickListener = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Sets only 0x80, the full-rebind bit. Every mask in executeBindings includes it,
                // so the next pass writes all views and attaches the listeners.
                mDirtyFlags = 0x80L;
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
        if (10 == variableId) {
            setConnected((boolean) variable);
        }
        else if (32 == variableId) {
            setToggleChecked((boolean) variable);
        }
        else if (42 == variableId) {
            setShowButtons((boolean) variable);
        }
        else if (27 == variableId) {
            setShowShadow((boolean) variable);
        }
        else if (49 == variableId) {
            setFragment((HomeFragment) variable);
        }
        else if (36 == variableId) {
            setMarqueeText((String) variable);
        }
        else if (59 == variableId) {
            setLoading((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setConnected(boolean Connected) {
        // Bits: 0x1 connected, 0x2 toggleChecked, 0x4 showButtons, 0x8 showShadow, 0x10 fragment,
        // 0x20 marqueeText, 0x40 loading.
        this.mConnected = Connected;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public final void setToggleChecked(boolean ToggleChecked) {
        this.mToggleChecked = ToggleChecked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public final void setShowButtons(boolean ShowButtons) {
        this.mShowButtons = ShowButtons;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public final void setShowShadow(boolean ShowShadow) {
        this.mShowShadow = ShowShadow;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public final void setFragment(HomeFragment Fragment) {
        // Bit 0x10 appears in no mask below; the fragment is read only when a click arrives, so
        // replacing it causes no view update.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public final void setMarqueeText(String MarqueeText) {
        this.mMarqueeText = MarqueeText;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public final void setLoading(boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock, so a setter that runs
        // during the pass sets a fresh bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean connected = false;
        boolean toggleChecked = false;
        boolean showButtons = false;
        boolean showShadow = false;
        String marqueeText = null;
        boolean loading = false;
        String connectedText = null;
        int connectedViewVISIBLEViewINVISIBLE = 0;
        int statusBackgroundColor = 0;
        int connectedViewVISIBLEViewGONE = 0;
        Drawable statusDrawable = null;
        int showButtonsViewGONEViewVISIBLE = 0;
        int showButtonsViewVISIBLEViewGONE = 0;
        int showShadowViewVISIBLEViewGONE = 0;
        int loadingViewVISIBLEViewGONE = 0;
        int loadingViewGONEViewVISIBLE = 0;

        // All variables are read on every pass; the masks below decide which views are written.
        connected = mConnected;
        toggleChecked = mToggleChecked;
        showButtons = mShowButtons;
        showShadow = mShowShadow;
        marqueeText = mMarqueeText;
        loading = mLoading;

        if ((dirtyFlags & 0x81L) != 0) {
            if((dirtyFlags & 0x81L) != 0) {
                if(connected) {
                        dirtyFlags |= 0x20A8800L;
                }
                else {
                        dirtyFlags |= 0x1054400L;
                }
            }

                // When connected is true, the pass picks R.string.connected, R.color.active_blue
                // and ic_safe; when false, it picks disconnected, connect_dark and ic_power. Each
                // resource is resolved through the view it is for.
                connectedText = tvConnectState.getResources().getString((connected) ? (R.string.connected) : (R.string.disconnected));
                // INVISIBLE keeps slSwitch and switchOn taking up space while disconnected,
                // whereas tvConnectedTip uses GONE and gives up its space.
                connectedViewVISIBLEViewINVISIBLE = ((connected) ? (View.VISIBLE) : (View.INVISIBLE));
                statusBackgroundColor = ViewDataBinding.getColorFromResource(llStatus, (connected) ? (R.color.active_blue) : (R.color.connect_dark));
                connectedViewVISIBLEViewGONE = ((connected) ? (View.VISIBLE) : (View.GONE));
                statusDrawable = AppCompatResources.getDrawable(ivState.getContext(), (connected) ? (R.drawable.ic_safe) : (R.drawable.ic_power));
        }
        if ((dirtyFlags & 0x84L) != 0) {
            if((dirtyFlags & 0x84L) != 0) {
                if(showButtons) {
                        dirtyFlags |= 0x8002000L;
                }
                else {
                        dirtyFlags |= 0x4001000L;
                }
            }

                // The two values are opposite: showButtons true hides btnAction and shows flNodes,
                // and false does the reverse.
                showButtonsViewGONEViewVISIBLE = ((showButtons) ? (View.GONE) : (View.VISIBLE));
                showButtonsViewVISIBLEViewGONE = ((showButtons) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x88L) != 0) {
            if((dirtyFlags & 0x88L) != 0) {
                if(showShadow) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }

                showShadowViewVISIBLEViewGONE = ((showShadow) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            if((dirtyFlags & 0xc0L) != 0) {
                if(loading) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if((dirtyFlags & 0xc0L) != 0) {
                if(loading) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                // loading true shows ivStatus and removes tvStatus, and false does the reverse, so
                // after a pass that touches the pair exactly one of them is visible.
                loadingViewVISIBLEViewGONE = ((loading) ? (View.VISIBLE) : (View.GONE));
                loadingViewGONEViewVISIBLE = ((loading) ? (View.GONE) : (View.VISIBLE));
        }
        // The listeners never change after construction, so only a full rebind sets them.
        if ((dirtyFlags & 0x80L) != 0) {

            this.btnAction.setOnClickListener(refreshClickListener);
            this.btnNotice.setOnClickListener(noticeClickListener);
            this.slToggle.setOnClickListener(toggleClickListener);
            this.slSwitch.setOnClickListener(nodeListClickListener);
        }
        // Example: setShowButtons(false) alone leaves 0x4. Since 0x4 & 0x84 is nonzero, btnAction
        // becomes VISIBLE and flNodes GONE; 0x4 & 0x81 and 0x4 & 0xc0 are zero, so the connection
        // and loading views stay untouched.
        if ((dirtyFlags & 0x84L) != 0) {

            this.btnAction.setVisibility(showButtonsViewGONEViewVISIBLE);
            this.flNodes.setVisibility(showButtonsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            this.ivStatus.setVisibility(loadingViewVISIBLEViewGONE);
            this.tvStatus.setVisibility(loadingViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            this.slNotice.setVisibility(showShadowViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.ivState, statusDrawable);
            // Wraps the resolved color int in a drawable before setting it as the background.
            ViewBindingAdapter.setBackground(this.llStatus, Converters.convertColorToDrawable(statusBackgroundColor));
            TextViewBindingAdapter.setText(this.tvConnectState, connectedText);
            this.tvConnectedTip.setVisibility(connectedViewVISIBLEViewGONE);
            this.slSwitch.setVisibility(connectedViewVISIBLEViewINVISIBLE);
            this.switchOn.setVisibility(connectedViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            TextViewBindingAdapter.setText(this.tvMarquee, marqueeText);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            // The adapter writes the checked state only when it differs from the switch's current
            // state.
            CompoundButtonBindingAdapter.setChecked(this.switchOn, toggleChecked);
        }
    }
    // forwards clicks to the fragment by the id given to each listener
    @Override
    public final void _internalCallbackOnClick(int sourceId) {
        switch(sourceId) {
            case 3: {
                // Reads mFragment once, so the null check and the call use the same reference;
                // with no fragment set, the click is dropped.
                BaseFragment fragment = mFragment;
            if (fragment != null) {
                fragment.request(HomeFragment.Request.OpenNodeList);
            }
                break;
            }
            case 1: {
                BaseFragment fragment = mFragment;
            if (fragment != null) {
                fragment.request(HomeFragment.Request.OpenNotice);
            }
                break;
            }
            case 2: {
                BaseFragment fragment = mFragment;
            if (fragment != null) {
                fragment.request(HomeFragment.Request.RefreshSub);
            }
                break;
            }
            case 4: {
                BaseFragment fragment = mFragment;
            if (fragment != null) {
                fragment.request(HomeFragment.Request.ToggleStatus);
            }
                break;
            }
        }
    }
    // one bit per variable; 0x80 requests a full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
