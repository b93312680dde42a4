/*
 * Layout-change listener that hands every callback to a static helper along with a producer scope
 * captured at construction.
 */
package androidx.activity;

import android.view.View;

import kotlinx.coroutines.channels.ProducerScope;

public final class Oooo000 implements View.OnLayoutChangeListener {
    public final ProducerScope OooO00o;

    public Oooo000(ProducerScope producerScope) {
        this.OooO00o = producerScope;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // The arguments pass unchanged: the view, its new left, top, right and bottom, then the
        // old four.
        PipHintTrackerKt$trackPipAnimationHintView$flow$1.OooO00o(this.OooO00o, view, i, i2, i3, i4, i5, i6, i7, i8);
    }
}
