package com.zenvetix.vpn.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zenvetix.vpn.R

/** Clips any child layout to a rounded-rect outline and draws its own border/fill. */
internal class RoundedLayout(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    // A single GradientDrawable provides the stroke and fill and also the
    // rounded outline that clipToOutline clips to.
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundedLayout)
        // A missing radius defaults to 0, giving square corners.
        val r = a.getDimension(R.styleable.RoundedLayout_roundRadius, 0f)
        val fill = a.getColor(R.styleable.RoundedLayout_fillColor, Color.TRANSPARENT)
        a.recycle()
        // setBorder and setFill cast background to GradientDrawable, so replacing the background
        // elsewhere makes them throw.
        background = GradientDrawable().apply {
            cornerRadius = r; setColor(fill)
        }
        // Children are clipped to the drawable's rounded outline.
        clipToOutline = true
    }

    fun setBorder(widthPx: Int, color: Int) {
        (background as GradientDrawable).setStroke(widthPx, color)
    }

    fun setFill(color: Int) {
        (background as GradientDrawable).setColor(color)
    }
}
