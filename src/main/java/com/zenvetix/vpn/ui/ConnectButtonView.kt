/*
 * Draws a circular connect button whose appearance blends two `Look` snapshots by a shared
 * `progress` value. `setMode` takes a snapshot of what is on screen, starts a transition toward
 * the new mode's look and may start a ripple or a shake. It then calls `syncLoop`, which starts or
 * stops the spinning loop and the idle breath runnable depending on attachment, visibility and the
 * system animator scale. Animator listeners write `progress`, `spin`, `wave`, `shake` and `press`,
 * and `onDraw` reads them to paint the halo, ripple, body, logo, ring, comets and badge in that
 * order.
 */
package com.zenvetix.vpn.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.provider.Settings
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator

import com.zenvetix.vpn.R

import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/**
 * The hero connect button. Cross-fades between its visual states
 * (disconnected / connecting / connected / disconnecting / error), plays a
 * one-shot "ripple" expansion when the connection is established, and runs
 * a subtle idle "breath" ripple while connected.
 */
class ConnectButtonView(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    enum class Mode { DISCONNECTED, CONNECTING, CONNECTED, DISCONNECTING, ERROR }

    /**
     * This holds the target mode as soon as `setMode` runs, so mid-transition it names where the
     * look is heading rather than what is fully drawn.
     */
    var mode: Mode = Mode.DISCONNECTED
        private set

    // ---- Look (transitions between two snapshots) -----------------------
    private data class Look(
        val fill: Int,
        val halo: Int,
        val ring: Int,
        val sweep: Float,
        val badge: Float,
        val orbit: Float,
        val logo: Float,
    )

    /**
     * Sweep is the ring arc in degrees, while badge, orbit and logo are 0..1 factors;
     * DISCONNECTED's ring has zero alpha, so onDraw skips the arc and the ring fades in through
     * the colour blend.
     */
    private fun look(mode: Mode): Look = when (mode) {
        Mode.DISCONNECTED -> Look(
            fill = PURPLE, halo = 0x246C4DFF, ring = 0x00FFFFFF,
            sweep = 0f, badge = 0f, orbit = 0f, logo = 1f,
        )
        Mode.CONNECTING -> Look(
            fill = PURPLE, halo = 0x386C4DFF, ring = 0x2EFFFFFF,
            sweep = 360f, badge = 0f, orbit = 1f, logo = 1f,
        )
        Mode.CONNECTED -> Look(
            fill = PURPLE, halo = 0x3300C853, ring = GREEN,
            sweep = 360f, badge = 1f, orbit = 0f, logo = 1f,
        )
        Mode.DISCONNECTING -> Look(
            fill = 0xFF4B4270.toInt(), halo = 0x1E8A8794, ring = 0x2EFFFFFF,
            sweep = 360f, badge = 0f, orbit = 1f, logo = 0.55f,
        )
        Mode.ERROR -> Look(
            fill = 0xFF3B2440.toInt(), halo = 0x30FF4D5E, ring = RED,
            sweep = 360f, badge = 1f, orbit = 0f, logo = 0.7f,
        )
    }

    // Active in-flight transition between two `Look`s. `setMode` seeds
    // `from` with `current()` (possibly mid-animation) so a rapid mode
    // change chains smoothly instead of snapping.
    private var from = look(Mode.DISCONNECTED)
    private var to = from
    /**
     * At 1f the transition is settled and `current()` returns exactly `to`.
     */
    private var progress = 1f
    private var transition: ValueAnimator? = null

    // ---- Continuous loop: connecting orbit / disconnecting unwind -------
    private var loop: ValueAnimator? = null
    /**
     * Runs 0..1 once per 1500 ms loop cycle and only advances while `loop` exists.
     */
    private var spin = 0f

    // ---- One-shot ripple expansion (connect + press) --------------------
    private var wave = -1f // negative => inactive
    private var waveAnimator: ValueAnimator? = null
    private var waveColor = PURPLE
    /**
     * Fraction of the radius the ripple grows past the ring radius of 1.17r.
     */
    private var waveExtent = 0.62f
    /**
     * Peak stroke alpha on the 0..255 scale, which fades to zero as the wave ends.
     */
    private var waveStrength = 150

    // ---- Error shake -----------------------------------------------------
    private var shake = 0f
    private var shakeAnimator: ValueAnimator? = null

    // ---- Press scale (subtle tactile feedback) --------------------------
    private var press = 0f
    private var pressAnimator: ValueAnimator? = null

    private val argb = ArgbEvaluator()
    /**
     * Multiplies dp sizes such as stroke widths, the shake amplitude and the touch margin into
     * pixels.
     */
    private val density = resources.displayMetrics.density

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    private val box = RectF()
    private val path = Path()

    /**
     * `inScaled = false` skips density scaling and `inSampleSize = 4` decodes at a quarter of the
     * width and height; if decoding fails the value is null and onDraw draws no logo.
     */
    private val rabbit: Bitmap? = runCatching {
        val options = BitmapFactory.Options().apply {
            inScaled = false
            inSampleSize = 4
        }
        BitmapFactory.decodeResource(resources, R.drawable.rabbit_brand, options)
    }.getOrNull()

    init { isClickable = true; isFocusable = true }

    /**
     * Animates the button to [next]. Calling with the same settled mode
     * only re-syncs the loops.
     */
    fun setMode(next: Mode, animate: Boolean = true) {
        // A settled repeat of the same mode only refreshes the loops, but a mode that is still
        // animating restarts from its current snapshot.
        if (next == mode && progress == 1f) { syncLoop(); return }
        val previous = mode
        // This must run before `to` and `progress` change, because `current()` reads them; a rapid
        // second call then continues from the mid-blend look.
        from = current()
        to = look(next)
        mode = next
        // Only modes whose look shows the badge overwrite this, so a fading badge keeps its
        // previous glyph and colour.
        if (to.badge > 0f) badgeMode = next

        transition?.cancel()
        // When the view is hidden or animations are disabled, the look snaps and no ripple or
        // shake starts.
        if (animate && motionAllowed() && isShown) {
            progress = 0f
            transition = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = when (next) {
                    Mode.CONNECTED -> 620L
                    else -> 380L
                }
                interpolator = DecelerateInterpolator()
                addUpdateListener { progress = it.animatedValue as Float; invalidate() }
                start()
            }
            // Plays the large green ripple only when entering CONNECTED, not on a repeated
            // CONNECTED call.
            if (next == Mode.CONNECTED && previous != Mode.CONNECTED) ripple(GREEN, 900)
            if (next == Mode.ERROR) startShake()
        } else {
            // Snapping also clears the shake offset and any ripple so nothing stale is drawn.
            progress = 1f
            shake = 0f
            wave = -1f
        }
        syncLoop()
        invalidate()
    }

    /** Snapshot of the current (possibly mid-transition) look. */
    private fun current(): Look {
        // Every field is a straight blend; for example, sweep from 0 to 360 at t = 0.5 gives 180
        // degrees of ring.
        val t = progress
        return Look(
            fill = argb.evaluate(t, from.fill, to.fill) as Int,
            halo = argb.evaluate(t, from.halo, to.halo) as Int,
            ring = argb.evaluate(t, from.ring, to.ring) as Int,
            sweep = mix(t, from.sweep, to.sweep),
            badge = mix(t, from.badge, to.badge),
            orbit = mix(t, from.orbit, to.orbit),
            logo = mix(t, from.logo, to.logo),
        )
    }

    private fun mix(t: Float, a: Float, b: Float) = a + (b - a) * t

    /**
     * Only one loop at a time, gated on window + visibility + motion scale.
     * Besides the connecting orbit / disconnecting unwind, CONNECTED gets a
     * slow self-rescheduling "breath" ripple instead of a continuous animator.
     */
    private fun syncLoop() {
        // Always clear idle breath loop first; restart below if still connected.
        removeCallbacks(idleBreath)
        // The breath runs only while CONNECTED and drawable, and clearing it first keeps repeated
        // calls from stacking several posts.
        if (mode == Mode.CONNECTED && isAttachedToWindow && isShown && motionAllowed()) {
            postDelayed(idleBreath, IDLE_BREATH_MILLIS)
        }

        val wantsLoop = (mode == Mode.CONNECTING || mode == Mode.DISCONNECTING) &&
            isAttachedToWindow && isShown && motionAllowed()

        // Creating the loop only when absent keeps repeated `syncLoop` calls from resetting
        // `spin`.
        if (wantsLoop && loop == null) {
            loop = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 1500L
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener { spin = it.animatedValue as Float; invalidate() }
                start()
            }
        } else if (!wantsLoop) {
            loop?.cancel()
            loop = null
        }
    }

    private val idleBreath = object : Runnable {
        override fun run() {
            // The runnable stops rescheduling itself once the conditions fail, and a later
            // `syncLoop` posts it again.
            if (mode != Mode.CONNECTED || !isAttachedToWindow || !isShown) return
            // A breath is skipped while another ripple or a mode transition is running.
            if (wave < 0f && progress == 1f) {
                // An extent of 0.16 grows the circle from 1.17r to 1.33r, which is far smaller
                // than the 0.62 connect ripple.
                ripple(GREEN, duration = 1600L, extent = 0.16f, strength = 110)
            }
            postDelayed(this, IDLE_BREATH_MILLIS)
        }
    }

    private fun ripple(color: Int, duration: Long, extent: Float = 0.62f, strength: Int = 150) {
        if (!motionAllowed()) return
        // A new ripple replaces any running one and overwrites its colour, extent and strength.
        waveAnimator?.cancel()
        waveColor = color
        waveExtent = extent
        waveStrength = strength
        waveAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                wave = it.animatedValue as Float
                // The last frame reaches 1f, so the wave is reset to the inactive marker and
                // onDraw stops drawing it.
                if (wave >= 1f) wave = -1f
                invalidate()
            }
            start()
        }
    }

    private fun startShake() {
        shakeAnimator?.cancel()
        shakeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 520
            interpolator = LinearInterpolator()
            addUpdateListener {
                shake = it.animatedValue as Float
                // This resets the same way, so a finished shake leaves no horizontal offset.
                if (shake >= 1f) shake = 0f
                invalidate()
            }
            start()
        }
    }

    private fun pressTo(target: Float) {
        pressAnimator?.cancel()
        if (!motionAllowed()) { press = target; invalidate(); return }
        // Starting from the current `press` keeps a reversal during the animation continuous; a
        // press takes 90 ms, and a release takes 260 ms with an overshoot bounce.
        pressAnimator = ValueAnimator.ofFloat(press, target).apply {
            duration = if (target > 0f) 90L else 260L
            interpolator = if (target > 0f) DecelerateInterpolator()
            else OvershootInterpolator(3f)
            addUpdateListener { press = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    /**
     * Reads the global animator duration scale, treating an unset value as 1; a scale of 0
     * disables motion.
     */
    private fun motionAllowed() = Settings.Global.getFloat(
        context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f,
    ) > 0f

    // ---- Touch ----------------------------------------------------------
    private fun inside(event: MotionEvent): Boolean {
        val d = hypot(
            event.x - width / 2f,
            event.y - height / 2f,
        ).toFloat()
        // The hit area is the body plus a 12 dp margin; for a 200×300 px view at density 2, that
        // is 58 + 24 = 82 px from the centre.
        return d <= radius() + 12 * density
    }

    /**
     * Using 0.58 of half the smaller side leaves room for the halo at 1.36r, which is about 0.79
     * of that half.
     */
    private fun radius() = (minOf(width, height) / 2f) * (CIRCLE)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false for a down outside the circle lets the touch go elsewhere and
                // drops the rest of the gesture.
                if (!inside(event)) return false
                pressTo(1f); return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Sliding outside releases the press but keeps tracking, so a release outside then
                // produces no click.
                if (press > 0f && !inside(event)) pressTo(0f)
                return true
            }
            MotionEvent.ACTION_UP -> {
                val hit = inside(event)
                pressTo(0f)
                if (hit) performClick()
                return true
            }
            MotionEvent.ACTION_CANCEL -> { pressTo(0f); return true }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        // Every click plays a short light ripple, including clicks triggered through code.
        ripple(0xFFB7A8FF.toInt(), 520)
        return super.performClick()
    }

    // ---- Lifecycle ------------------------------------------------------
    override fun onAttachedToWindow() { super.onAttachedToWindow(); syncLoop() }

    override fun onDetachedFromWindow() {
        // Cancelling everything and resetting the offsets means reattaching starts from a settled,
        // still view.
        removeCallbacks(idleBreath)
        listOf(transition, loop, waveAnimator, shakeAnimator, pressAnimator)
            .forEach { it?.cancel() }
        loop = null; progress = 1f; wave = -1f; shake = 0f; press = 0f
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility); syncLoop()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility); syncLoop()
    }

    // ---- Rendering ------------------------------------------------------
    override fun onDraw(canvas: Canvas) {
        val l = current()
        val r = radius()
        // `sin(shake·6π)` swings three times as shake runs from 0 to 1, with 7 dp amplitude
        // decaying linearly; at shake 0.25 the offset is −5.25 dp.
        val dx = if (shake > 0f) 7 * density * sin(shake * 6 * Math.PI).toFloat() * (1f - shake) else 0f
        val cx = width / 2f + dx
        val cy = height / 2f
        // Eases 0→1→0 once per spin cycle and stays 0 when no loop runs.
        val o = if (loop != null) 0.5f - cos(spin * 2 * Math.PI).toFloat() * 0.5f else 0f
        // A full press shrinks the body to 93%.
        val scale = 1f - press * 0.07f

        // Ambient halo
        paint.style = Paint.Style.FILL
        paint.color = l.halo
        // While orbiting, the halo breathes up to 6% of the radius larger.
        canvas.drawCircle(cx, cy, r * (1.36f + 0.06f * o * l.orbit), paint)

        // Ripple expansion
        if (wave >= 0f) {
            stroke.color = waveColor
            // Alpha falls linearly from `waveStrength` to 0 as the wave expands.
            stroke.alpha = ((1f - wave) * waveStrength).toInt()
            stroke.strokeWidth = 2.5f * density
            canvas.drawCircle(cx, cy, r * (1.17f + waveExtent * wave), stroke)
        }

        // Body (scaled for the press feedback)
        canvas.save()
        // Only the body and logo scale with the press; the halo, ring, comets and badge keep their
        // size.
        canvas.scale(scale, scale, cx, cy)
        paint.color = l.fill
        canvas.drawCircle(cx, cy, r, paint)

        rabbit?.let { bitmap ->
            val a = r * (0.60f + 0.025f * o * l.orbit)
            box.set(cx - a, cy - a, cx + a, cy + a)
            // A logo factor of 0.55 draws the bitmap at alpha 140.
            bitmapPaint.alpha = (255 * l.logo).toInt()
            canvas.drawBitmap(bitmap, null, box, bitmapPaint)
        }
        canvas.restore()

        // Ring arc around the body, drawn only when its colour is visible.
        val ringR = r * 1.17f
        box.set(cx - ringR, cy - ringR, cx + ringR, cy + ringR)
        // The top byte of the colour is its alpha, so fully transparent rings are not drawn.
        if (l.ring.ushr(24) != 0 && l.sweep > 0f) {
            stroke.color = l.ring
            stroke.strokeWidth = 3f * density
            canvas.drawArc(box, -90f, l.sweep, false, stroke)
        }

        // Connecting: two opposed comets spinning around the ring.
        if (l.orbit > 0.01f) {
            val disconnecting = mode == Mode.DISCONNECTING
            stroke.color = if (disconnecting) 0xFFB9B4C9.toInt() else 0xFFB7EAFF.toInt()
            stroke.alpha = (255 * l.orbit).toInt()
            stroke.strokeWidth = 3f * density
            // The comets stretch between 45 and 100 degrees with the loop and stay at 70 when no
            // loop runs.
            val sweepLen = if (loop != null) 45f + 55f * o else 70f
            // Negating spin makes the comets run backwards while disconnecting.
            val start = -90f + 360f * (if (disconnecting) -spin else spin)
            repeat(2) { k ->
                canvas.drawArc(box, start + k * 180f, sweepLen, false, stroke)
            }
        }

        // Status badge: pops in with overshoot.
        if (l.badge > 0.01f) {
            val bx = cx + ringR * cos(Math.PI / 4).toFloat()
            val by = cy + ringR * sin(Math.PI / 4).toFloat()
            // While the badge grows, its size follows the overshoot curve of raw progress, so it
            // pops past full size; otherwise it simply scales with the blended factor.
            val size = r * 0.30f * if (to.badge > from.badge && progress < 1f)
                OVERSHOOT.getInterpolation(progress) else l.badge
            // The darker disc drawn first gives the badge a 2.5 dp border against the ring.
            paint.color = WINDOW
            canvas.drawCircle(bx, by, size + 2.5f * density, paint)
            // Colour and glyph follow `badgeMode`, not `mode`, so a fading badge keeps its look.
            paint.color = if (badgeMode == Mode.ERROR) RED else GREEN
            canvas.drawCircle(bx, by, size, paint)

            stroke.color = Color.WHITE
            stroke.alpha = 255
            stroke.strokeWidth = size * 0.22f
            path.reset()
            if (badgeMode == Mode.ERROR) {
                // Two diagonals crossing at the centre draw the error cross.
                val k = size * 0.36f
                path.moveTo(bx - k, by - k); path.lineTo(bx + k, by + k)
                path.moveTo(bx + k, by - k); path.lineTo(bx - k, by + k)
            } else {
                // Three points form the check mark used for every non-error badge mode.
                path.moveTo(bx - size * 0.44f, by + size * 0.02f)
                path.lineTo(bx - size * 0.12f, by + size * 0.34f)
                path.lineTo(bx + size * 0.46f, by - size * 0.32f)
            }
            canvas.drawPath(path, stroke)
        }
    }

    /**
     * The last mode whose look shows the badge; its glyph is kept while the
     * badge fades out.
     */
    private var badgeMode = Mode.CONNECTED

    private companion object {
        /**
         * Body radius as a fraction of half the smaller view side.
         */
        const val CIRCLE = 0.58f

        // Idle breath cadence: one soft ripple every N ms while CONNECTED.
        const val IDLE_BREATH_MILLIS = 5_000L

        const val PURPLE = 0xFF6C4DFF.toInt()
        const val GREEN = 0xFF00C853.toInt()
        const val RED = 0xFFFF4D5E.toInt()
        const val WINDOW = 0xFF2A2735.toInt()
        /**
         * Used only for the badge pop-in; its tension is higher than a default overshoot.
         */
        val OVERSHOOT = OvershootInterpolator(2.2f)
    }
}
