/*
 * ListenerSet event that passes a stored event time, int and boolean to each AnalyticsListener via
 * one of three static DefaultAnalyticsCollector helpers, picked by a mode number.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class Oooo000 implements ListenerSet.Event {
    public final int OooO0O0;
    public final int OooO0Oo;
    public final AnalyticsListener.EventTime OooO0OO;
    public final boolean OooO0o0;

    /**
     * Here the last int is the mode and the first is forwarded: (t, 5, 0, true) sends 5 and true
     * through mode 0.
     */
    public Oooo000(AnalyticsListener.EventTime eventTime, int i, int i2, boolean z) {
        this.OooO0O0 = i2;
        this.OooO0OO = eventTime;
        this.OooO0o0 = z;
        this.OooO0Oo = i;
    }

    /**
     * This form fixes the mode at 1, so it always targets the second helper.
     */
    public Oooo000(AnalyticsListener.EventTime eventTime, int i, boolean z) {
        this.OooO0O0 = 1;
        this.OooO0OO = eventTime;
        this.OooO0Oo = i;
        this.OooO0o0 = z;
    }

    @Override
    public final void invoke(Object obj) {
        // Modes 0 and 1 each pick one helper; any other value, such as 2, falls to the third.
        switch (this.OooO0O0) {
            case 0:
                DefaultAnalyticsCollector.o00Oo0(this.OooO0OO, this.OooO0Oo, this.OooO0o0, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.Ooooooo(this.OooO0OO, this.OooO0Oo, this.OooO0o0, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.Oooo00O(this.OooO0OO, this.OooO0Oo, this.OooO0o0, (AnalyticsListener) obj);
                return;
        }
    }
}
