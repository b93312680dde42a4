/*
 * Shows a full-screen overlay on the activity's decor view while a 900 ms linear animator drives
 * `progress` from 0 to 1. `onDraw` maps that progress through a smoothstep: the logo fades in and
 * rises during the first 35%, the caption fades with it, and an accent line fills its track by
 * 70%. When the animator ends, the view fades out over 260 ms and then removes itself. The only
 * entry point is `play`, since the constructor is private. The splash is skipped when system
 * animations are off.
 */
package com.zenvetix.vpn.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.zenvetix.vpn.R
import com.zenvetix.vpn.data.UiText

class SplashView private constructor(context: Context) : View(context) {
    /**
     * Runs from 0 to 1, written only by the animator in `play`.
     */
    private var progress = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val box = RectF()
    /**
     * Decoded at half size without density scaling; if decoding fails, this is null and the logo
     * is simply not drawn.
     */
    private val mark = runCatching {
        BitmapFactory.decodeResource(
            resources,
            R.drawable.rabbit_brand,
            BitmapFactory.Options().apply {
                inScaled = false
                inSampleSize = 2
            })
    }.getOrNull()
    /**
     * If loading fails, this is null, and assigning it to the paint falls back to the default
     * typeface.
     */
    private val face = runCatching {
        Typeface.createFromAsset(
            context.assets,
            "fonts/exo_semibold.ttf"
        )
    }.getOrNull()

    /**
     * Smoothstep 3x²−2x³ after clamping to [0,1]: 0.5 gives 0.5 and 0.25 gives 0.15625.
     */
    private fun ease(x: Float) = x.coerceIn(0f, 1f).let { it * it * (3 - 2 * it) }
    override fun onDraw(canvas: Canvas) {
        val scale = resources.displayMetrics.density
        val cx = width / 2f
        val cy = height * .42f
        canvas.drawColor(0xFF2A2735.toInt())
        // Reaches 1 at progress 0.35; at progress 0.175 the input is 0.5, so logoP is 0.5.
        val logoP = ease(progress / .35f)
        mark?.let {
            val half = 64f * scale
            // The logo, a 128 dp square, starts 14 dp below its final center and slides up as
            // logoP approaches 1.
            val top = cy + 14f * scale * (1 - logoP)
            box.set(cx - half, top - half, cx + half, top + half)
            paint.alpha = (255 * logoP).toInt()
            canvas.drawBitmap(it, null, box, paint)
        }
        paint.alpha = 255
        paint.typeface = face
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = 22f * scale
        // Keeps white RGB and sets alpha to 217·logoP, so the caption ends at about 85% opacity
        // together with the logo.
        paint.color = 0xFFFFFFFFL.toInt() and 0x00FFFFFF or ((217 * logoP).toInt() shl 24)
        canvas.drawText(UiText.text("ui_81d872bb878a"), cx, cy + 108f * scale, paint)
        paint.strokeWidth = 2f * scale
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = 0x33FFFFFF
        // The track is 80 dp wide, centered, and 136 dp below the logo center.
        val line = 40f * scale
        val y = cy + 136f * scale
        canvas.drawLine(cx - line, y, cx + line, y, paint)
        paint.color = 0xFF6C4DFF.toInt()
        // The fill grows to 80 dp, the full track width, by progress 0.7; at progress 0.35 it is
        // ease(0.5)·80 = 40 dp.
        canvas.drawLine(
            cx - line,
            y,
            cx - line + 80f * scale * ease(progress / .7f),
            y,
            paint
        )
    }

    companion object {
        fun play(activity: Activity) {
            // A scale of 0 or below means animations are disabled, so no overlay is added.
            if (Settings.Global.getFloat(
                    activity.contentResolver,
                    Settings.Global.ANIMATOR_DURATION_SCALE,
                    1f
                ) <= 0f
            ) return
            // If the decor view is not a `ViewGroup`, this returns without showing anything.
            val root = activity.window.decorView as? ViewGroup ?: return
            val view = SplashView(activity).apply {
                importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            // -1, -1 is MATCH_PARENT for both dimensions, so the overlay covers the whole window.
            root.addView(view, ViewGroup.LayoutParams(-1, -1))
            ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 900
                // Timing stays linear; all easing happens in `onDraw`.
                interpolator = LinearInterpolator()
                addUpdateListener {
                    view.progress = it.animatedValue as Float
                    view.invalidate()
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The view is removed only after the fade finishes, through the end
                        // action.
                        view.animate().alpha(0f).setDuration(260).withEndAction {
                            root.removeView(view)
                        }.start()
                    }
                })
                start()
            }
        }
    }
}
