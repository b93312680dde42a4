/*
 * Supplier that reads one fling-velocity limit from a stored ViewConfiguration, choosing which one
 * by a mode number fixed at construction.
 */
package androidx.core.view;

import android.view.ViewConfiguration;

import androidx.core.util.Supplier;

public final class Oooo000 implements Supplier {
    public final int OooO00o;
    public final ViewConfiguration OooO0O0;

    public Oooo000(ViewConfiguration viewConfiguration, int i) {
        this.OooO00o = i;
        this.OooO0O0 = viewConfiguration;
    }

    @Override
    public final Object get() {
        // Mode 0 yields the scaled maximum fling velocity; any other value, such as 1, yields the
        // scaled minimum, boxed as an Integer in pixels per second.
        switch (this.OooO00o) {
            case 0:
                return Integer.valueOf(this.OooO0O0.getScaledMaximumFlingVelocity());
            default:
                return Integer.valueOf(this.OooO0O0.getScaledMinimumFlingVelocity());
        }
    }
}
