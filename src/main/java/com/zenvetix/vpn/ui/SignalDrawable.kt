/*
 * Splits the bounds into three equal columns and draws one rounded bar per column, with heights of
 * one, two and three thirds. The first `bars` bars from the left use `color`, and the rest use a
 * faint translucent white.
 */
package com.zenvetix.vpn.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable

/** Three rising rounded bars; bars beyond [bars] render dim. */
internal class SignalDrawable(private val bars: Int, private val color: Int) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val box = RectF()
    override fun draw(canvas: Canvas) {
        val b = bounds
        val w = b.width() / 3f
        // The corner radius doubles as the gap: each bar is inset `r/2` on both sides. With 30 px
        // wide bounds, w=10 and r=2.8, so bar 0 spans x 1.4 to 8.6.
        val r = w * 0.28f
        repeat(3) { i ->
            paint.color = if (i < bars) color else 0x33FFFFFF
            val fh = b.height() * (i + 1) / 3f
            box.set(
                b.left + i * w + r / 2,
                b.bottom - fh,
                b.left + (i + 1) * w - r / 2,
                b.bottom.toFloat()
            )
            canvas.drawRoundRect(box, r, r, paint)
        }
    }

    override fun setAlpha(a: Int) {
        paint.alpha = a
    }

    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = android.graphics.PixelFormat.TRANSLUCENT
}
