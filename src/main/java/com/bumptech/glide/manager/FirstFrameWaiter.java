/*
 * Watches activities until one draws a frame, then sets a flag in HardwareConfigState and stops
 * watching. OooO00o hooks an OnDrawListener onto the activity's decor view. On draw, the listener
 * posts a Runnable that sets state.OooO0Oo, marks the waiter done through OooO0O0, unregisters the
 * listener and clears the tracked set. After that, OooO00o returns at once.
 */
package com.bumptech.glide.manager;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

@RequiresApi(26)
final class FirstFrameWaiter implements FrameWaiter {
    public volatile boolean OooO0O0;
    /**
     * Weak keys let activities be garbage collected, and add returns false for an activity already
     * present, so no activity gets two listeners.
     */
    public final Set OooO00o = Collections.newSetFromMap(new WeakHashMap());

    public FirstFrameWaiter() {}

    @Override
    public final void OooO00o(FragmentActivity fragmentActivity) {
        if (this.OooO0O0 || !this.OooO00o.add(fragmentActivity)) {
            return;
        }
        final View decorView = fragmentActivity.getWindow().getDecorView();
        ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
        ViewTreeObserver.OnDrawListener onDrawListener = new ViewTreeObserver.OnDrawListener() {
            @Override
            public final void onDraw() {
                final ViewTreeObserver.OnDrawListener onDrawListener2 = this;
                // Handle the first drawn frame on the main thread, then stop listening.
                Util.OooO0o().post(new Runnable() {
                    @Override
                    public final void run() {
                        HardwareConfigState state = HardwareConfigState.OooO00o();
                        Util.OooO00o();
                        state.OooO0Oo.set(true);
                        FirstFrameWaiter.this.OooO0O0 = true;
                        // The listener is removed here rather than in onDraw because
                        // ViewTreeObserver forbids removing an OnDrawListener while onDraw is
                        // being dispatched.
                        decorView.getViewTreeObserver().removeOnDrawListener(onDrawListener2);
                        FirstFrameWaiter.this.OooO00o.clear();
                    }
                });
            }
        };
        viewTreeObserver.addOnDrawListener(onDrawListener);
    }
}
