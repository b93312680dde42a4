/*
 * Draws a map parsed from an SVG raw resource as a horizontally repeating strip that can scroll on
 * its own, with paths matching one code drawn in a highlight colour. load reads the resource on
 * the IO dispatcher, then parseSvg runs on the main thread and fills countryPaths and the bounds;
 * requestLayout then lets onMeasure derive scaleFactor from the height. While scrolling is on, a
 * main-looper Runnable lowers scrollOffset every 16 ms, and onDraw tiles scaled copies of the map
 * across the width from that offset. highlightCountry only stores a code, which drawMap compares
 * against each path's code.
 */
package com.mt.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.mt.R
import com.mt.StringFog
import java.util.Locale
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InfiniteScrollWorldMapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // Data class to hold a country's path and its two-letter code
    data class CountryPath(val code: String, val path: Path)

    /**
     * Only paths whose id yields a code are kept, but every parsed path still widens the bounds
     * computed in parseSvg.
     */
    private val countryPaths = mutableListOf<CountryPath>()
    /**
     * Bounds of the parsed paths in SVG units; minX and minY are subtracted when drawing so the
     * map's top-left lands at each tile's origin.
     */
    private var totalMapWidth = 0f
    private var minX = 0f
    private var minY = 0f

    private val normalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.black)
    }

    private val highlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.active_blue)
    }

    /**
     * Decreases while scrolling, so the map moves left; onDraw uses only its remainder modulo the
     * scaled map width.
     */
    private var scrollOffset = 0f
    private var isScrolling = false
    /**
     * Set in onMeasure from the available height, and left at 1 when the height is unspecified.
     */
    private var scaleFactor = 1f
    private var scrollSpeed = 1.5f
    private var mapHeight = 0f

    private var highlightedCountryCode: String? = null

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 16 ms while isScrolling is true; once the flag is false the next run
     * neither moves nor reposts.
     */
    private val scrollRunnable = object : Runnable {
        override fun run() {
            if (isScrolling) {
                scrollOffset -= scrollSpeed
                invalidate()
                handler.postDelayed(this, 16)
            }
        }
    }

    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    private var loadJob: Job? = null

    init {
        // Without this, onDraw might not be called.
        setWillNotDraw(false)
    }

    /**
     * Returns the first capture group of the first matching pattern when it is exactly two
     * characters, otherwise null.
     */
    private fun extractCountryCode(id: String?): String? {
        if (id == null) return null
        val patterns = listOf<Regex>()
        for (pattern in patterns) {
            pattern.find(id)?.groupValues?.getOrNull(1)?.let {
                if (it.length == 2) return it
            }
        }
        return null
    }

    /** Build countryPaths list from SVG content. */
    private fun parseSvg(svgContent: String) {
        try {
            val taParams = javax.xml.parsers.SAXParserFactory.newInstance().newSAXParser()
            val handler = RobustSvgHandler()
            val source = org.xml.sax.InputSource(java.io.StringReader(svgContent))
            taParams.parse(source, handler)

            // Cleared only after the parse succeeds, so a parse exception keeps the previously
            // loaded map.
            countryPaths.clear()
            minX = Float.MAX_VALUE
            var maxX = Float.MIN_VALUE
            minY = Float.MAX_VALUE
            var maxY = Float.MIN_VALUE

            for ((id, path) in handler.paths) {
                val bounds = RectF()
                path.computeBounds(bounds, true)

                minX = minOf(minX, bounds.left)
                maxX = maxOf(maxX, bounds.right)
                minY = minOf(minY, bounds.top)
                maxY = maxOf(maxY, bounds.bottom)

                val code = extractCountryCode(id)
                if (code != null) {
                    countryPaths.add(CountryPath(code, path))
                }
            }
            // With no paths these stay at their initial extremes; the non-positive checks in
            // onMeasure and onDraw then skip scaling and drawing.
            totalMapWidth = maxX - minX
            mapHeight = maxY - minY
        } catch (e: Exception) {
            // fail gracefully
        }
    }

    /** Clear all highlighting */
    fun clearHighlight() {
        highlightedCountryCode = null
        invalidate()
    }

    /** Highlight a country by its code */
    fun highlightCountry(countryCode: String) {
        val upperCode = countryCode.uppercase(Locale.US)
        // The hash code only preselects a candidate; the string equality in each branch decides
        // the match.
        val hashCode = upperCode.hashCode()

        // A few codes are highlighted under a shared code instead of their own
        val isMapped = when (hashCode) {
            2307 -> upperCode == StringFog.OooO00o(byteArrayOf(), byteArrayOf())
            2466 -> upperCode == StringFog.OooO00o(byteArrayOf(), byteArrayOf())
            2691 -> upperCode == StringFog.OooO00o(byteArrayOf(), byteArrayOf())
            else -> false
        }
        // Unmapped codes are stored as passed, not uppercased, and drawMap compares them exactly,
        // so case matters.
        highlightedCountryCode = if (isMapped) {
            StringFog.OooO00o(byteArrayOf(), byteArrayOf())
        } else {
            countryCode
        }
        invalidate()
    }

    /** Load the map SVG from a raw resource, the world map by default. */
    fun load(resId: Int = R.raw.world_map) {
        // Cancelling the previous job keeps an earlier, slower load from overwriting a newer one.
        loadJob?.cancel()
        loadJob = coroutineScope.launch {
            try {
                val svgContent = withContext(Dispatchers.IO) {
                    context.resources.openRawResource(resId).bufferedReader()
                        .use { it.readText() }
                }
                // Runs back on the main dispatcher, so countryPaths is never touched off the UI
                // thread.
                parseSvg(svgContent)
                // Needed because scaleFactor depends on mapHeight and is only computed in
                // onMeasure.
                requestLayout()
                invalidate()
            } catch (e: Exception) {
                // fail gracefully
            }
        }
    }

    fun setScrollSpeed(speed: Float) {
        // Clamped so each 16 ms tick moves at least 0.5 pixels.
        scrollSpeed = maxOf(0.5f, speed)
    }

    fun startScroll() {
        // The guard stops a second start from posting another runnable and doubling the speed.
        if (!isScrolling) {
            isScrolling = true
            handler.post(scrollRunnable)
        }
    }

    fun stopScroll() {
        isScrolling = false
        // Unlike pauseScroll, this also returns the map to its starting position.
        scrollOffset = 0f
        invalidate()
    }

    fun pauseScroll() {
        isScrolling = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes pending scroll ticks so the handler doesn't keep posting after detach.
        handler.removeCallbacksAndMessages(null)
        loadJob?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (countryPaths.isEmpty() || totalMapWidth <= 0f) return

        val scaledWidth = totalMapWidth * scaleFactor
        if (scaledWidth <= 0f) return

        // Two extra tiles cover the partial copies at both edges; e.g. width 1080 and scaledWidth
        // 500 give ceil(2.16)+2 = 5 tiles.
        val visibleTiles = ceil(width / scaledWidth).toInt() + 2
        // Kotlin's % keeps the sign, so e.g. offset -750 gives -250, which becomes 250 and places
        // tiles at -250, 250, 750, 1250 and 1750.
        var startX = scrollOffset % scaledWidth
        if (startX < 0) startX += scaledWidth

        for (i in 0 until visibleTiles) {
            val x = startX + ((i - 1) * scaledWidth)
            // Skips tiles entirely off-screen; in that example only the tiles at -250, 250 and 750
            // are drawn.
            if (x + scaledWidth > 0 && x < width) {
                val saved = canvas.save()
                canvas.translate(x, 0f)
                try {
                    canvas.scale(scaleFactor, scaleFactor)
                    // Adjust for minX/minY offset in SVG
                    canvas.translate(-minX, -minY)
                    drawMap(canvas)
                } finally {
                    canvas.restoreToCount(saved)
                }
            }
        }
    }

    private fun drawMap(canvas: Canvas) {
        countryPaths.forEach { countryPath ->
            val paint = if (countryPath.code == highlightedCountryCode) highlightPaint else normalPaint
            canvas.drawPath(countryPath.path, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val specMode = MeasureSpec.getMode(heightMeasureSpec)
        val specHeight = MeasureSpec.getSize(heightMeasureSpec)
        val specWidth = MeasureSpec.getSize(widthMeasureSpec)

        if (countryPaths.isEmpty() || mapHeight <= 0f) {
            setMeasuredDimension(specWidth, specHeight)
            return
        }

        // Scales the map so its height fills the given height; e.g. 300 px over a map height of
        // 150 gives 2.
        scaleFactor = if (specMode != MeasureSpec.UNSPECIFIED) {
            specHeight.toFloat() / mapHeight
        } else {
            1f
        }

        // With an unspecified height the view takes the map's natural height at scale 1.
        val height = if (specMode != MeasureSpec.UNSPECIFIED) {
            specHeight
        } else {
            (mapHeight * scaleFactor).toInt()
        }
        setMeasuredDimension(specWidth, height)
    }
}
