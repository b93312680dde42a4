/*
 * Guava Supplier whose get() calls one of two static ExoPlayer.Builder helpers with the stored
 * BandwidthMeter, choosing by a mode number.
 */
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.upstream.BandwidthMeter;

import com.google.common.base.Supplier;

public final class Oooo000 implements Supplier {
    public final BandwidthMeter OooO0OO;
    public final int OooO0O0;

    public Oooo000(BandwidthMeter bandwidthMeter, int i) {
        this.OooO0O0 = i;
        this.OooO0OO = bandwidthMeter;
    }

    @Override
    public final Object get() {
        // Mode 0 uses the first helper; any other value, such as 1, goes to the second.
        switch (this.OooO0O0) {
            case 0:
                return ExoPlayer.Builder.OooOo00(this.OooO0OO);
            default:
                return ExoPlayer.Builder.OooO(this.OooO0OO);
        }
    }
}
