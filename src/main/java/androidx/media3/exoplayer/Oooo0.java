/*
 * Guava Supplier whose get() calls one of two static ExoPlayer.Builder helpers with the stored
 * TrackSelector, choosing by a mode number.
 */
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.trackselection.TrackSelector;

import com.google.common.base.Supplier;

public final class Oooo0 implements Supplier {
    public final int OooO0O0;
    public final TrackSelector OooO0OO;

    public Oooo0(TrackSelector trackSelector, int i) {
        this.OooO0O0 = i;
        this.OooO0OO = trackSelector;
    }

    @Override
    public final Object get() {
        // Mode 0 uses the first helper; every other value falls through to the second, and the
        // result is returned unchanged.
        switch (this.OooO0O0) {
            case 0:
                return ExoPlayer.Builder.OooOOoo(this.OooO0OO);
            default:
                return ExoPlayer.Builder.OooOOO0(this.OooO0OO);
        }
    }
}
