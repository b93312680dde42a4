/*
 * Draws one of four looping animations, chosen at construction, inside a square centred in the
 * view that is scaled from a 480-unit design space. One ValueAnimator sweeps a phase `t` from 0 to
 * 1 every three seconds, stores it and invalidates, and `onDraw` turns `t` into arc angles, dot
 * sizes and sweep lines. `sync` starts the animator only while the view is attached, shown and the
 * system animator duration scale is above zero, and it cancels the animator otherwise. The attach
 * and visibility callbacks call `sync`, while detaching cancels the loop directly. Each drawing
 * branch sets colour and stroke width before it draws, because the Paints and the RectF are shared
 * across branches.
 */
package com.zenvetix.vpn.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.provider.Settings
import android.view.View
import android.view.animation.LinearInterpolator
import com.zenvetix.vpn.R
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin

/**
 * Looping brand animations drawn directly on the canvas.
 *
 * The loop only runs while the view is attached, shown and system animations
 * are enabled.
 */
class BrandMotionView(
    context: Context,
    private val kind: Kind,
    private val tint: Int = ICE,
) : View(context) {
    /**
     * The kind selects the branch in `onDraw` and decides whether the bitmap is decoded.
     */
    enum class Kind { ORBIT, DOTS, RADAR, EMPTY }

    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val line = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    /**
     * This rectangle serves as both the bitmap target and each arc's bounds, so it is set right
     * before every use.
     */
    private val box = RectF()
    private var loop: ValueAnimator? = null
    /**
     * The phase runs from 0 to 1. This starting value gives a fixed frame when the loop never
     * runs, for example when animations are turned off.
     */
    private var t = 0.27f
    /**
     * `inSampleSize` 4 decodes the bitmap at about a quarter of its width and height, and
     * `inScaled` false skips density scaling. Any Throwable leaves this null, and `mark` then
     * draws nothing.
     */
    private val rabbit: Bitmap? = if (kind == Kind.ORBIT || kind == Kind.DOTS) try {
        val options = BitmapFactory.Options().apply { inScaled = false; inSampleSize = 4 }
        BitmapFactory.decodeResource(resources, R.drawable.rabbit_brand, options)
    } catch (_: Throwable) { null } else null

    init { importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO }

    /**
     * Creating an animator only when `loop` is null keeps repeated calls from stacking animators.
     * A scale of 0 means the user turned animations off, and 1 is the fallback when the setting is
     * absent.
     */
    private fun sync() {
        val shouldRun = isAttachedToWindow && isShown && Settings.Global.getFloat(
            context.contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f,
        ) > 0f
        if (shouldRun && loop == null) {
            loop = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 3000L
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener {
                    t = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else if (!shouldRun) {
            loop?.cancel()
            loop = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        sync()
    }

    /**
     * This cancels unconditionally instead of going through `sync`.
     */
    override fun onDetachedFromWindow() {
        loop?.cancel()
        loop = null
        super.onDetachedFromWindow()
    }

    /**
     * `isShown` also checks ancestors, so a parent being hidden stops the loop here too.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        sync()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        sync()
    }

    /**
     * Maps a design coordinate into view pixels. For a 960×480 view, side is 480, s is 1 and dx is
     * 240, so x 240 maps to 480.
     */
    private fun mapX(dx: Float, s: Float, x: Float) = dx + x * s
    private fun mapY(dy: Float, s: Float, y: Float) = dy + y * s
    /**
     * Replaces the alpha byte and keeps RGB. For example, amount 0.5 gives 127 (0x7F), and amounts
     * outside 0..1 are clamped first.
     */
    private fun alpha(color: Int, amount: Float) = (
        (color and 0x00FFFFFF) or (
            ((amount.coerceIn(0f, 1f) * 255f).toInt() shl 24)
        )
    )

    private fun mark(canvas: Canvas, cx: Float, cy: Float, radius: Float) {
        rabbit?.let {
            box.set(cx - radius, cy - radius, cx + radius, cy + radius)
            canvas.drawBitmap(it, null, box, bitmapPaint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val side = minOf(width, height).toFloat()
        val s = side / 480f
        val dx = (width - side) / 2f
        val dy = (height - side) / 2f
        // `pulse` rises from 0 at t=0 to 1 at t=0.5 and returns to 0 at t=1.
        val pulse = (1f - cos(2.0 * Math.PI * t).toFloat()) / 2f
        when (kind) {
            Kind.ORBIT -> {
                mark(canvas, mapX(dx, s, 240f), mapY(dy, s, 240f), 96f * s)
                line.color = alpha(tint, 0.16f)
                line.strokeWidth = max(1.5f, 4f * s)
                canvas.drawCircle(mapX(dx, s, 240f), mapY(dy, s, 240f), 170f * s, line)
                // The head arc starts at the top and makes one full turn per loop. The dot sits at
                // its leading end, 85° further on.
                val startAngle = (-90f + 360f * t)
                box.set(mapX(dx, s, 70f), mapY(dy, s, 70f), mapX(dx, s, 410f), mapY(dy, s, 410f))
                line.color = tint
                line.strokeWidth = max(2f, 7f * s)
                canvas.drawArc(box, startAngle, 85f, false, line)
                val angle = Math.toRadians((startAngle + 85f).toDouble())
                fill.color = tint
                canvas.drawCircle(
                    mapX(dx, s, 240f) + cos(angle).toFloat() * 170f * s,
                    mapY(dy, s, 240f) + sin(angle).toFloat() * 170f * s,
                    9f * s,
                    fill,
                )
                box.set(mapX(dx, s, 46f), mapY(dy, s, 46f), mapX(dx, s, 434f), mapY(dy, s, 434f))
                line.color = alpha(tint, 0.35f)
                line.strokeWidth = max(1f, 3f * s)
                // The outer arc turns the opposite way at the same rate.
                canvas.drawArc(box, 90f - 360f * t, 145f, false, line)
            }
            Kind.DOTS -> {
                // This branch sizes by height rather than by the centred square. The three dots
                // are 1.5 heights apart and centred on the view's midline.
                val sizeUnit = height.toFloat()
                val spacing = sizeUnit * 1.5f
                val first = width / 2f - spacing
                for (index in 0 until 3) {
                    // Each dot lags the previous one by a third of a cycle, and 2t gives two bobs
                    // per loop. At amount 1 a dot is opaque, has radius 0.26 h and is raised by
                    // 0.12 h.
                    val phase = (2.0 * t - index / 3.0)
                    val amount = 0.5f + 0.5f * cos(2.0 * Math.PI * phase).toFloat()
                    fill.color = alpha(tint, 0.35f + 0.65f * amount)
                    canvas.drawCircle(
                        first + index * spacing,
                        height / 2f - 0.12f * sizeUnit * amount,
                        (0.17f + 0.09f * amount) * sizeUnit,
                        fill,
                    )
                }
            }
            Kind.RADAR -> {
                val cx = width / 2f
                val cy = height / 2f
                val radius = side / 2f * 0.92f
                line.color = alpha(tint, 0.28f)
                line.strokeWidth = max(1f, side / 40f)
                for (ring in 1..3) canvas.drawCircle(cx, cy, radius * ring / 3f, line)
                val angle = 2.0 * Math.PI * t
                // Fourteen trailing lines fall 0.05 rad further behind each step. Their alpha
                // fades from 0.5 down to about 0.036 at step 13.
                for (step in 0 until 14) {
                    val a = angle - step * 0.05
                    line.color = alpha(tint, (1f - step / 14f) * 0.5f)
                    canvas.drawLine(
                        cx,
                        cy,
                        cx + cos(a).toFloat() * radius,
                        cy + sin(a).toFloat() * radius,
                        line,
                    )
                }
                line.color = tint
                line.strokeWidth = max(1.5f, side / 22f)
                canvas.drawLine(
                    cx,
                    cy,
                    cx + cos(angle).toFloat() * radius,
                    cy + sin(angle).toFloat() * radius,
                    line,
                )
            }
            Kind.EMPTY -> {
                // A fixed dark fill sits under the tinted outline of the same circle.
                fill.color = 0xFF1B1830.toInt()
                canvas.drawCircle(mapX(dx, s, 228f), mapY(dy, s, 204f), 78f * s, fill)
                line.color = alpha(tint, 0.45f)
                line.strokeWidth = max(1.5f, 3f * s)
                canvas.drawCircle(mapX(dx, s, 228f), mapY(dy, s, 204f), 78f * s, line)
                line.color = alpha(tint, 0.7f)
                line.strokeWidth = 12f * s
                canvas.drawLine(
                    mapX(dx, s, 284f),
                    mapY(dy, s, 262f),
                    mapX(dx, s, 321f),
                    mapY(dy, s, 302f),
                    line,
                )
                for (index in 0 until 3) {
                    // The middle dot is in counter-phase, so it is brightest when the outer two
                    // are dimmest.
                    val highlight = if (index == 1) 1f - pulse else pulse
                    fill.color = alpha(tint, 0.3f + 0.7f * highlight)
                    canvas.drawCircle(mapX(dx, s, 206f + index * 22f), mapY(dy, s, 204f), 7f * s, fill)
                }
                box.set(mapX(dx, s, 138f), mapY(dy, s, 114f), mapX(dx, s, 318f), mapY(dy, s, 294f))
                line.color = alpha(tint, 0.5f)
                line.strokeWidth = max(1f, 2f * s)
                // A 55° arc turns once per loop around the circle.
                canvas.drawArc(box, 360f * t, 55f, false, line)
            }
        }
    }

    companion object {
        /**
         * Default tint used when none is passed.
         */
        const val ICE = 0xFFB7EAFF.toInt()
    }
}
