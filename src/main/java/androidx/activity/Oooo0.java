/*
 * Forwards each view-tree scroll change to a static helper, together with the producer scope and
 * view captured at construction.
 */
package androidx.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlinx.coroutines.channels.ProducerScope;

public final class Oooo0 implements ViewTreeObserver.OnScrollChangedListener {
    public final ProducerScope OooO00o;
    public final View OooO0O0;

    public Oooo0(ProducerScope producerScope, View view) {
        this.OooO00o = producerScope;
        this.OooO0O0 = view;
    }

    @Override
    public final void onScrollChanged() {
        // The scroll callback carries no arguments, so the stored view is what gets passed.
        PipHintTrackerKt$trackPipAnimationHintView$flow$1.OooO0OO(this.OooO00o, this.OooO0O0);
    }
}
