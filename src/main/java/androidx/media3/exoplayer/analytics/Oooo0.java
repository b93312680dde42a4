/*
 * ListenerSet event that delivers a stored event time, string and two long values to each
 * AnalyticsListener through one of two static DefaultAnalyticsCollector helpers.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class Oooo0 implements ListenerSet.Event {
    public final int OooO0O0;
    public final String OooO0Oo;
    public final AnalyticsListener.EventTime OooO0OO;
    public final long OooO0o0;
    public final long OooO0o;

    /**
     * The trailing int is the mode; the other arguments are kept and passed in the same order on
     * every invoke.
     */
    public Oooo0(AnalyticsListener.EventTime eventTime, String str, long j, long j2, int i) {
        this.OooO0O0 = i;
        this.OooO0OO = eventTime;
        this.OooO0Oo = str;
        this.OooO0o0 = j;
        this.OooO0o = j2;
    }

    @Override
    public final void invoke(Object obj) {
        // The listener arrives as Object and is cast, so a non-AnalyticsListener throws
        // ClassCastException; mode 0 uses the first helper, any other value the second.
        switch (this.OooO0O0) {
            case 0:
                DefaultAnalyticsCollector.OooO0o(this.OooO0OO, this.OooO0Oo, this.OooO0o0, this.OooO0o, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.OooOoO0(this.OooO0OO, this.OooO0Oo, this.OooO0o0, this.OooO0o, (AnalyticsListener) obj);
                return;
        }
    }
}
