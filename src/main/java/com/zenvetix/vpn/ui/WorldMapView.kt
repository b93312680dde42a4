package com.zenvetix.vpn.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.provider.Settings
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.tan

/**
 * World map rendered from a baked path file (`assets/map/countries.txt`), one
 * `<code> <SVG-path>` pair per line. The map is scaled to cover the view and
 * centred; focusing a location smoothly pans to it. The selected country is
 * filled with the highlight colour; countries without a baked path (e.g. cities
 * on small islands) get a glow marker instead.
 */
class WorldMapView(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private class Country(val code: String, val path: Path, val bounds: RectF)

    private var countries: List<Country> = emptyList()
    private val land = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    // Linked-state colour for the selected country.
    private val lit = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF6C4DFF.toInt() }
    private val glow = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x556C4DFF }

    private var focus: String? = null
    private var offsetX = Float.NaN
    private var offsetY = 0f
    private var slide: ValueAnimator? = null

    init {
        // Purely decorative: keep screen readers from wandering into the map.
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        // Paths are parsed off the main thread and cached for the process.
        val am = context.applicationContext.assets
        loader.execute {
            val loaded = runCatching {
                // The single loader thread serialises cache reads and writes. A failed load is not
                // cached, so a later view retries.
                cache ?: am.open("map/countries.txt").bufferedReader().use { reader ->
                    reader.lineSequence().mapNotNull(::parse).toList()
                }.also { cache = it }
            }.getOrDefault(emptyList())
            // The result is assigned on the main thread, since onDraw reads countries there.
            post {
                countries = loaded.map { (code, path) ->
                    Country(code, path, RectF().also { path.computeBounds(it, true) })
                }
                settle(false)
                invalidate()
            }
        }
    }

    /** Current world→view scale: the map covers the whole view. */
    private val scale: Float get() = max(width / MAP_W, height / MAP_H)

    /** Focused point in map units (bounds centre for countries). */
    private fun centre(): Pair<Float, Float>? {
        val f = focus ?: return null
        // A baked country wins over a marker with the same code.
        countries.find { it.code == f }?.let { return it.bounds.centerX() to it.bounds.centerY() }
        MARKERS[f]?.let { (lat, lon) -> return project(lat, lon) }
        return null
    }

    /** Offsets placing the focus at the view centre (clamped to the map bounds), else centring the map. */
    private fun target(): Pair<Float, Float> {
        val s = scale
        val c = centre()
        val tx = if (c == null) (width - MAP_W * s) / 2f else width / 2f - c.first * s
        // The focus sits at 45% of the height rather than dead centre.
        val ty = if (c == null) (height - MAP_H * s) / 2f else height * 0.45f - c.second * s
        // Scale covers the view, so MAP_W * s >= width and the clamp range is non-positive: no
        // empty edge shows. For example, a 1080x1920 view gives s ≈ 2.06 and tx in about [-2437,
        // 0].
        return tx.coerceIn(min(0f, width - MAP_W * s), 0f) to ty.coerceIn(min(0f, height - MAP_H * s), 0f)
    }

    private fun settle(animate: Boolean) {
        if (width == 0 || height == 0) return
        val (tx, ty) = target()
        // Cancel any running slide so two animators never write the offsets at once.
        slide?.cancel()
        // Jump instead of animating when there is no previous offset to start from, when hidden,
        // or when system animations are off.
        if (animate && !offsetX.isNaN() && isShown &&
            Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) > 0f
        ) {
            val sx = offsetX; val sy = offsetY
            slide = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 700
                interpolator = DecelerateInterpolator(1.6f)
                addUpdateListener {
                    val f = it.animatedValue as Float
                    offsetX = sx + (tx - sx) * f; offsetY = sy + (ty - sy) * f
                    invalidate()
                }
                start()
            }
        } else {
            offsetX = tx; offsetY = ty
            invalidate()
        }
    }

    /** Centres the map on [code]: a country code from the baked data or a [MARKERS] point. */
    fun focus(code: String?, animate: Boolean) {
        // Before the first placement, a repeated code still runs settle, so the offset gets set.
        if (code == focus && !offsetX.isNaN()) return
        focus = code
        settle(animate)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        settle(false)
    }

    override fun onDetachedFromWindow() {
        slide?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // NaN means no offset has been placed yet, which happens until data and size are both
        // known, so nothing is drawn before then.
        if (offsetX.isNaN()) return
        val s = scale
        canvas.save()
        // Translate comes before scale, so offsets are in view pixels while paths and marker radii
        // stay in map units.
        canvas.translate(offsetX, offsetY)
        canvas.scale(s, s)
        for (c in countries) canvas.drawPath(c.path, if (c.code == focus) lit else land)
        // Focused tiny places (island cities) have no path: a glowing marker.
        focus?.let { code ->
            if (countries.none { it.code == code }) {
                MARKERS[code]?.let { (lat, lon) ->
                    val (x, y) = project(lat, lon)
                    canvas.drawCircle(x, y, 13f, glow)
                    canvas.drawCircle(x, y, 6f, lit)
                }
            }
        }
        canvas.restore()
    }

    private companion object {
        // Size of the baked map in map units.
        const val MAP_W = 1707f
        const val MAP_H = 932f

        /** Decoded once per process. */
        @Volatile private var cache: List<Pair<String, Path>>? = null

        /** Single background thread that loads the map data. */
        private val loader: ExecutorService = Executors.newSingleThreadExecutor()

        /** Approximate anchors for focus targets that the simplified map cannot
         *  represent (island cities, microstates): latitude/longitude. */
        private val MARKERS = mapOf(
            "HK" to (22.30 to 114.17), "MO" to (22.20 to 113.55),
            "TW" to (23.70 to 121.00), "SG" to (1.35 to 103.82),
        )

        /** Mercator projection from latitude/longitude into map units. */
        fun project(lat: Double, lon: Double): Pair<Float, Float> {
            val x = 813.10 + lon * 4.009
            // Mercator ordinate ln(tan(π/4 + φ/2)). At lat 0 and lon 0 the result is (813.10,
            // 654.10).
            val my = ln(tan(PI / 4 + Math.toRadians(lat) / 2))
            return x.toFloat() to (654.10 - 229.70 * my).toFloat()
        }

        /** Parses a `<code> <path>` line of M / L / Z commands. Returns null when
         *  the line has no two-letter code or a coordinate pair lacks its comma. */
        fun parse(line: String): Pair<String, Path>? {
            // The code must be exactly two characters followed by a space. The commands start at
            // index 3.
            if (line.indexOf(' ') != 2) return null
            val path = Path()
            var i = 3
            while (i < line.length) {
                val command = line[i++]
                when (command) {
                    'Z' -> path.close()
                    else -> {
                        val start = i
                        // Coordinates run to the next command letter, and the comma must fall
                        // inside that span.
                        while (i < line.length && line[i] !in "MLZ") i++
                        val comma = line.indexOf(',', start)
                        if (comma < 0 || comma > i) return null
                        // A non-numeric coordinate throws here, and the loader's runCatching then
                        // turns the whole map into an empty list.
                        val x = line.substring(start, comma).toFloat()
                        val y = line.substring(comma + 1, i).toFloat()
                        if (command == 'M') path.moveTo(x, y) else path.lineTo(x, y)
                    }
                }
            }
            return line.substring(0, 2) to path
        }
    }
}
