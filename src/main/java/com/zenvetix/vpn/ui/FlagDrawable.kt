/*
 * Renders a flag for a two-letter code as a Drawable, using simple shapes on a fixed 100x100 grid.
 * draw() maps the grid onto the current bounds with a translate and a scale, clips to it, and
 * hands off to paint(). paint() picks a recipe by exact, case-sensitive code match and builds it
 * from the band, rect, disc, star, crescent and bar helpers. Every helper shares one Paint, one
 * Path and one RectF, so each sets its style and color before drawing. Shapes drawn later cover
 * earlier ones, so the order of calls inside each recipe decides the result.
 */
package com.zenvetix.vpn.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.math.cos
import kotlin.math.sin

/**
 * Vector approximations of country flags, drawn on a 100x100 grid scaled to the bounds.
 */
class FlagDrawable(private val code: String) : Drawable() {

    /**
     * The single Paint used for every shape. Helpers overwrite its style, color and stroke width
     * on each call, so no earlier setting can be relied on afterward.
     */
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Reused by the star, the maple leaf, the diamond, the petals and the triangle. Each user
     * resets it before adding points.
     */
    private val path = Path()
    /**
     * Reused as the bounds for the Korean arcs and the Macau ovals.
     */
    private val box = RectF()

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
    }

    /**
     * The filter is stored on the shared paint, so it applies to every shape drawn from then on.
     */
    override fun setColorFilter(filter: ColorFilter?) {
        fillPaint.colorFilter = filter
    }

    /**
     * TRANSLUCENT tells the framework not to treat every pixel as opaque, which matters for the
     * anti-aliased edges.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * The intrinsic size equals the grid, so at natural size one grid unit is one pixel.
     */
    override fun getIntrinsicWidth(): Int = 100
    override fun getIntrinsicHeight(): Int = 100

    override fun draw(canvas: Canvas) {
        val b = bounds
        canvas.save()
        canvas.translate(b.left.toFloat(), b.top.toFloat())
        // X and Y are scaled separately, so non-square bounds stretch the flag. For example, 48x32
        // bounds give sx 0.48 and sy 0.32.
        val sx = b.width() / 100f
        val sy = b.height() / 100f
        canvas.scale(sx, sy)
        // Wide strokes such as the Union Jack diagonals and the half-unit band overlaps reach past
        // the grid. This clip keeps them inside the bounds.
        canvas.clipRect(0f, 0f, 100f, 100f)
        paint(canvas)
        // Restoring undoes the translate, the scale and the clip, so the caller's canvas comes
        // back unchanged.
        canvas.restore()
    }

    /**
     * Colors are passed as 0xRRGGBB with no alpha byte. This forces full alpha, so 0xB22234
     * becomes 0xFFB22234.
     */
    private fun opaque(rgb: Int): Int = rgb or (0xFF shl 24)

    private fun rect(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, rgb: Int) {
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = opaque(rgb)
        canvas.drawRect(left, top, right, bottom, fillPaint)
    }

    private fun bg(canvas: Canvas, rgb: Int) = rect(canvas, 0f, 0f, 100f, 100f, rgb)

    /**
     * Each band's height is its weight's share of the total weight. For example, ES passes weights
     * 1, 2, 1 (total 4), which gives bands 25, 50 and 25 units tall starting at y 0, 25 and 75.
     */
    private fun drawHorizontalBands(canvas: Canvas, vararg bands: Pair<Int, Float>) {
        val total = bands.sumOf { it.second.toDouble() }.toFloat()
        var y = 0f
        for ((rgb, h) in bands) {
            val height = h * 100f / total
            // The extra 0.5 runs each band slightly into the next one, which then paints over it,
            // so no anti-aliased seam shows. The last band's overhang is removed by the clip.
            rect(canvas, 0f, y, 100f, y + height + 0.5f, rgb)
            y += height
        }
    }

    private fun drawHorizontalBandsColors(canvas: Canvas, vararg rgb: Int) {
        // Gives every color a weight of 1, so n colors produce n equal bands.
        drawHorizontalBands(canvas, *rgb.map { it to 1f }.toTypedArray())
    }

    /**
     * Works like drawHorizontalBands but along x. CA's weights 1, 2, 1 give columns at x 0, 25 and
     * 75.
     */
    private fun drawVerticalBands(canvas: Canvas, vararg bands: Pair<Int, Float>) {
        val total = bands.sumOf { it.second.toDouble() }.toFloat()
        var x = 0f
        for ((rgb, w) in bands) {
            val width = w * 100f / total
            rect(canvas, x, 0f, x + width + 0.5f, 100f, rgb)
            x += width
        }
    }

    private fun drawVerticalBandsColors(canvas: Canvas, vararg rgb: Int) {
        drawVerticalBands(canvas, *rgb.map { it to 1f }.toTypedArray())
    }

    private fun disc(canvas: Canvas, cx: Float, cy: Float, r: Float, rgb: Int) {
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = opaque(rgb)
        canvas.drawCircle(cx, cy, r, fillPaint)
    }

    /**
     * Builds a closed polygon of 2*points vertices that alternate between radius r and r*inner,
     * spaced pi/points apart. With the default 5 points, the vertices are 36 degrees apart and the
     * outer tips sit at -90, -18, 54, 126 and 198 degrees.
     */
    private fun star(
        canvas: Canvas,
        cx: Float,
        cy: Float,
        r: Float,
        rgb: Int,
        points: Int = 5,
        inner: Float = 0.382f,
        rotateDeg: Float = 0f,
    ) {
        path.reset()
        val n = points * 2
        for (i in 0 until n) {
            // Start at top (-90°) so the non-rotated star points upward like a classic 5-point star.
            val angle = rotateDeg / 180f * Math.PI - Math.PI / 2 + i * Math.PI / points
            val rad = if (i % 2 == 0) r else r * inner
            val x = cx + rad * cos(angle).toFloat()
            val y = cy + rad * sin(angle).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        fillPaint.style = Paint.Style.FILL
        fillPaint.color = opaque(rgb)
        canvas.drawPath(path, fillPaint)
    }

    /**
     * Draws a full disc, then covers part of it with a smaller disc (0.82r) in cutRgb, shifted
     * right by r*bite. The result only looks like a crescent when cutRgb matches what lies behind.
     * For example, TR uses r 25 and bite 0.26, so the cut disc is centered at x 46.5 with radius
     * 20.5.
     */
    private fun crescent(
        canvas: Canvas,
        cx: Float,
        cy: Float,
        r: Float,
        rgb: Int,
        cutRgb: Int,
        bite: Float = 0.28f,
    ) {
        disc(canvas, cx, cy, r, rgb)
        disc(canvas, cx + r * bite, cy, r * 0.82f, cutRgb)
    }

    /**
     * Draws a stroked line, then sets the style back to FILL. The arcs and ovals in paint() draw
     * straight from fillPaint without setting a style, so they depend on this reset.
     */
    private fun bar(
        canvas: Canvas,
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float,
        strokeWidth: Float,
        rgb: Int,
    ) {
        fillPaint.style = Paint.Style.STROKE
        fillPaint.strokeWidth = strokeWidth
        fillPaint.color = opaque(rgb)
        canvas.drawLine(x1, y1, x2, y2, fillPaint)
        fillPaint.style = Paint.Style.FILL
    }

    /**
     * The order matters. White diagonals 20 wide go first, then red diagonals 7 wide on top, then
     * a white cross 24 wide, and last a red cross 14 wide over its middle. The diagonals run
     * corner to corner, and the clip trims their square ends.
     */
    private fun unionJack(canvas: Canvas) {
        bg(canvas, 0x012169)
        // White saltires.
        bar(canvas, 0f, 0f, 100f, 100f, 20f, 0xFFFFFF)
        bar(canvas, 100f, 0f, 0f, 100f, 20f, 0xFFFFFF)
        // Red saltires.
        bar(canvas, 0f, 0f, 100f, 100f, 7f, 0xC8102E)
        bar(canvas, 100f, 0f, 0f, 100f, 7f, 0xC8102E)
        // Red cross with white border.
        rect(canvas, 38f, 0f, 62f, 100f, 0xFFFFFF)
        rect(canvas, 0f, 38f, 100f, 62f, 0xFFFFFF)
        rect(canvas, 43f, 0f, 57f, 100f, 0xC8102E)
        rect(canvas, 0f, 43f, 100f, 57f, 0xC8102E)
    }

    /**
     * Codes are matched exactly, so lower-case or unknown codes fall through to the neutral fill.
     */
    private fun paint(canvas: Canvas) {
        when (code) {
            "US" -> {
                // There are 13 stripes and even indexes are red, so the first and last stripes are
                // red. Each stripe is about 7.69 units tall.
                val stripes = IntArray(13) { index -> if (index % 2 == 0) 0xB22234 else 0xFFFFFF }
                drawHorizontalBandsColors(canvas, *stripes)
                rect(canvas, 0f, 0f, 58f, 54f, 0x3C3B6E)
                for (row in 0 until 4) {
                    for (col in 0 until 5) {
                        // There are 4 rows of 5 stars, with odd rows shifted 5 units right. Row 0
                        // spans x 9 to 51, and row 1 spans x 14 to 56, all inside the 58-wide
                        // canton.
                        val ox = 9f + col * 10.5f + if (row % 2 == 1) 5f else 0f
                        val oy = 9f + row * 12f
                        star(canvas, ox, oy, 3.6f, 0xFFFFFF)
                    }
                }
            }
            "GB" -> unionJack(canvas)
            "DE" -> drawHorizontalBandsColors(canvas, 0x000000, 0xDD0000, 0xFFCE00)
            "FR" -> drawVerticalBandsColors(canvas, 0x0055A4, 0xFFFFFF, 0xEF4135)
            "IT" -> drawVerticalBandsColors(canvas, 0x009246, 0xFFFFFF, 0xCE2B37)
            "ES" -> drawHorizontalBands(
                canvas,
                0xAA151B to 1f,
                0xF1BF00 to 2f,
                0xAA151B to 1f,
            )
            "JP" -> {
                bg(canvas, 0xFFFFFF)
                disc(canvas, 50f, 50f, 29f, 0xBC002D)
            }
            "KR" -> {
                bg(canvas, 0xFFFFFF)
                // Taegeuk approximation.
                canvas.save()
                // The rotation tilts the whole taegeuk. With useCenter true, each arc is a filled
                // half disc: the sweep from 180 to 360 degrees is the upper half in red, and 0 to
                // 180 is the lower half in blue, because y grows downward. The two radius-12 discs
                // then produce the S-shaped divide.
                canvas.rotate(33.7f, 50f, 50f)
                fillPaint.color = opaque(0xCD2E3A)
                box.set(26f, 26f, 74f, 74f)
                canvas.drawArc(box, 180f, 180f, true, fillPaint)
                fillPaint.color = opaque(0x0047A0)
                canvas.drawArc(box, 0f, 180f, true, fillPaint)
                disc(canvas, 38f, 50f, 12f, 0xCD2E3A)
                disc(canvas, 62f, 50f, 12f, 0x0047A0)
                canvas.restore()
                // There are four corner groups. Each is three bars 3 units wide at x 84, 89 and 94
                // in its rotated frame, spanning y 40 to 60.
                for (angle in listOf(33.7f, 146.3f, 213.7f, 326.3f)) {
                    canvas.save()
                    canvas.rotate(angle, 50f, 50f)
                    for (i in 0 until 3) {
                        rect(canvas, 84f + i * 5f, 40f, i * 5f + 87f, 60f, 0x111111)
                    }
                    canvas.restore()
                }
            }
            "IN" -> {
                drawHorizontalBands(
                    canvas,
                    0xFF9933 to 1f,
                    0xFFFFFF to 1f,
                    0x138808 to 1f,
                )
                // A stroked ring is drawn first. The 12-point star with a very small inner ratio
                // then produces thin spokes inside it.
                fillPaint.style = Paint.Style.STROKE
                fillPaint.strokeWidth = 2.5f
                fillPaint.color = opaque(0x000080)
                canvas.drawCircle(50f, 50f, 12f, fillPaint)
                fillPaint.style = Paint.Style.FILL
                star(canvas, 50f, 50f, 12f, 0x000080, points = 12, inner = 0.12f)
            }
            "AU" -> {
                bg(canvas, 0x00008B)
                // Union Jack scaled down into the top-left canton.
                canvas.save()
                // Scaling by half and then clipping to 0–100 in scaled units confines the Union
                // Jack to the 0–50 top-left quarter of the grid. The restore brings back full
                // scale for the stars.
                canvas.scale(0.5f, 0.5f)
                canvas.clipRect(0f, 0f, 100f, 100f)
                unionJack(canvas)
                canvas.restore()
                star(canvas, 25f, 76f, 12f, 0xFFFFFF, points = 7, inner = 0.48f)
                val southern = listOf(
                    Triple(75f, 20f, 6f),
                    Triple(62f, 45f, 6f),
                    Triple(88f, 40f, 6f),
                    Triple(75f, 80f, 6f),
                    Triple(82f, 58f, 3.2f),
                )
                // Each Triple is a star's center x, center y and outer radius.
                for ((cx, cy, r) in southern) {
                    star(canvas, cx, cy, r, 0xFFFFFF, points = 7, inner = 0.48f)
                }
            }
            "CA" -> {
                drawVerticalBands(
                    canvas,
                    0xD80621 to 1f,
                    0xFFFFFF to 2f,
                    0xD80621 to 1f,
                )
                // Flattened x,y pairs: 50 floats give 25 vertices. The loop after moveTo steps by
                // 2 and reads i and i+1 as one point.
                val mapleLeaf = floatArrayOf(
                    50f, 22f, 55f, 33f, 62f, 30f, 60f, 45f, 69f, 38f, 71f, 44f,
                    78f, 44f, 73f, 55f, 76f, 59f, 60f, 68f, 62f, 74f, 51.5f, 72f,
                    52f, 82f, 48f, 82f, 48.5f, 72f, 38f, 74f, 40f, 68f, 24f, 59f,
                    27f, 55f, 22f, 44f, 29f, 44f, 31f, 38f, 40f, 45f, 38f, 30f,
                    45f, 33f,
                )
                path.reset()
                path.moveTo(mapleLeaf[0], mapleLeaf[1])
                var i = 2
                while (i < mapleLeaf.size) {
                    path.lineTo(mapleLeaf[i], mapleLeaf[i + 1])
                    i += 2
                }
                path.close()
                // Only the color is set here. The style is still FILL from the last rect in
                // drawVerticalBands.
                fillPaint.color = opaque(0xD80621)
                canvas.drawPath(path, fillPaint)
            }
            "BR" -> {
                bg(canvas, 0x009C3B)
                path.reset()
                path.moveTo(50f, 16f)
                path.lineTo(92f, 50f)
                path.lineTo(50f, 84f)
                path.lineTo(8f, 50f)
                path.close()
                fillPaint.color = opaque(0xFFDF00)
                canvas.drawPath(path, fillPaint)
                disc(canvas, 50f, 50f, 19f, 0x002776)
                // The white band is a stroked line, so its ends follow the stroke rather than the
                // disc's edge.
                bar(canvas, 33f, 46f, 67f, 55f, 4f, 0xFFFFFF)
            }
            "CN" -> {
                bg(canvas, 0xDE2910)
                star(canvas, 30f, 32f, 17f, 0xFFDE00)
                val small = listOf(56f to 14f, 66f to 26f, 66f to 42f, 56f to 54f)
                for ((x, y) in small) {
                    // Every small star gets the same 20-degree turn. None of them is aimed
                    // individually at the large star.
                    star(canvas, x, y, 5.5f, 0xFFDE00, rotateDeg = 20f)
                }
            }
            "HK" -> {
                bg(canvas, 0xDE2910)
                // Bauhinia approximation.
                repeat(5) { i ->
                    canvas.save()
                    // Each petal and its star are defined once, in a frame rotated by i*72 degrees
                    // about the center, which gives five copies. The petal starts at the center
                    // and returns there through two cubic curves.
                    canvas.rotate(i * 72f, 50f, 50f)
                    fillPaint.color = opaque(0xFFFFFF)
                    fillPaint.style = Paint.Style.FILL
                    path.reset()
                    path.moveTo(50f, 50f)
                    path.cubicTo(30f, 40f, 34f, 16f, 54f, 14f)
                    path.cubicTo(66f, 24f, 62f, 40f, 50f, 50f)
                    path.close()
                    canvas.drawPath(path, fillPaint)
                    // Drawn in the background red after the petal, so it reads as a star cut into
                    // the petal.
                    star(canvas, 50f, 31f, 3.4f, 0xDE2910)
                    canvas.restore()
                }
            }
            "MO" -> {
                bg(canvas, 0x00785E)
                star(canvas, 50f, 26f, 9f, 0xFBD116)
                star(canvas, 30f, 34f, 4.5f, 0xFBD116)
                star(canvas, 70f, 34f, 4.5f, 0xFBD116)
                // Lotus petals fanned around a common pivot.
                fillPaint.color = opaque(0xFFFFFF)
                // The ovals rotate about (50, 70), which is their common bottom edge, so the three
                // petals fan out from one base.
                for (angle in listOf(-28f, 0f, 28f)) {
                    canvas.save()
                    canvas.rotate(angle, 50f, 70f)
                    box.set(44f, 42f, 56f, 70f)
                    canvas.drawOval(box, fillPaint)
                    canvas.restore()
                }
                rect(canvas, 30f, 72f, 70f, 76f, 0xFFFFFF)
            }
            "TW" -> {
                bg(canvas, 0xFE0000)
                rect(canvas, 0f, 0f, 62f, 56f, 0x000095)
                // A 12-point star is drawn first. The blue disc over it, followed by a smaller
                // white disc, leaves a blue ring between radius 9.5 and 11.5 around the white
                // center.
                star(canvas, 31f, 28f, 20f, 0xFFFFFF, points = 12, inner = 0.55f)
                disc(canvas, 31f, 28f, 11.5f, 0x000095)
                disc(canvas, 31f, 28f, 9.5f, 0xFFFFFF)
            }
            "SG" -> {
                drawHorizontalBandsColors(canvas, 0xEF3340, 0xFFFFFF)
                crescent(canvas, 30f, 27f, 15f, 0xFFFFFF, 0xEF3340, bite = 0.36f)
                // Five small stars sit 72 degrees apart on a circle of radius 9 centered at (47,
                // 27). The first is straight above that center, at y 18.
                repeat(5) { i ->
                    val a = -Math.PI / 2 + i * 2 * Math.PI / 5
                    val cx = 47f + 9f * cos(a).toFloat()
                    val cy = 27f + 9f * sin(a).toFloat()
                    star(canvas, cx, cy, 3.2f, 0xFFFFFF)
                }
            }
            "MY" -> {
                // There are 14 stripes starting with red, so the last stripe is white, unlike the
                // 13-stripe US pattern.
                val stripes = IntArray(14) { index -> if (index % 2 == 0) 0xCC0001 else 0xFFFFFF }
                drawHorizontalBandsColors(canvas, *stripes)
                rect(canvas, 0f, 0f, 58f, 57f, 0x010066)
                crescent(canvas, 26f, 28f, 17f, 0xFFCC00, 0x010066, bite = 0.24f)
                star(canvas, 40f, 28f, 10f, 0xFFCC00, points = 14, inner = 0.5f)
            }
            "PH" -> {
                drawHorizontalBandsColors(canvas, 0x0038A8, 0xCE1126)
                // Triangle.
                fillPaint.color = opaque(0xFFFFFF)
                path.reset()
                path.moveTo(0f, 0f)
                path.lineTo(58f, 50f)
                path.lineTo(0f, 100f)
                path.close()
                canvas.drawPath(path, fillPaint)
                // The 8-point star and the disc over its center share a color, so together they
                // form a single solid sun shape.
                star(canvas, 21f, 50f, 11f, 0xFCD116, points = 8, inner = 0.6f)
                disc(canvas, 21f, 50f, 6f, 0xFCD116)
            }
            "TH" -> drawHorizontalBands(
                canvas,
                0xA51931 to 1f,
                0xF4F5F8 to 1f,
                0x2D2A4A to 2f,
                0xF4F5F8 to 1f,
                0xA51931 to 1f,
            )
            "ID" -> drawHorizontalBandsColors(canvas, 0xCE1126, 0xFFFFFF)
            "VN" -> {
                // Only one star, centered on the grid.
                bg(canvas, 0xDA251D)
                star(canvas, 50f, 50f, 26f, 0xFFFF00)
            }
            "AE" -> {
                // Simplified bands + vertical bar.
                drawHorizontalBandsColors(canvas, 0x00732F, 0xFFFFFF, 0x000000)
                // Drawn after the bands, so the red bar covers the left 28 units of all three.
                rect(canvas, 0f, 0f, 28f, 100f, 0xFF0000)
            }
            "TR" -> {
                bg(canvas, 0xE30A17)
                crescent(canvas, 40f, 50f, 25f, 0xFFFFFF, 0xE30A17, bite = 0.26f)
                // The -18 degree turn tilts the star relative to the crescent beside it.
                star(canvas, 66f, 50f, 12f, 0xFFFFFF, rotateDeg = -18f)
            }
            "PL" -> drawHorizontalBandsColors(canvas, 0xFFFFFF, 0xDC143C)
            "NL" -> drawHorizontalBandsColors(canvas, 0xAE1C28, 0xFFFFFF, 0x21468B)
            "AT" -> drawHorizontalBandsColors(canvas, 0xED2939, 0xFFFFFF, 0xED2939)
            "SE" -> {
                bg(canvas, 0x006AA7)
                // The vertical bar sits left of center (30 to 46). The horizontal bar is centered
                // (42 to 58).
                rect(canvas, 30f, 0f, 46f, 100f, 0xFECC00)
                rect(canvas, 0f, 42f, 100f, 58f, 0xFECC00)
            }
            "CH" -> {
                bg(canvas, 0xD52B1E)
                rect(canvas, 42f, 24f, 58f, 76f, 0xFFFFFF)
                rect(canvas, 24f, 42f, 76f, 58f, 0xFFFFFF)
            }
            "RU" -> drawHorizontalBandsColors(canvas, 0xFFFFFF, 0x0039A6, 0xD52B1E)
            "UA" -> drawHorizontalBandsColors(canvas, 0x0057B7, 0xFFD700)
            "AR" -> {
                drawHorizontalBandsColors(canvas, 0x74ACDF, 0xFFFFFF, 0x74ACDF)
                // A 16-point star is drawn, then a 6.5-radius disc in the same gold covers its
                // center.
                star(canvas, 50f, 50f, 11f, 0xF6B40E, points = 16, inner = 0.6f)
                disc(canvas, 50f, 50f, 6.5f, 0xF6B40E)
            }
            else -> bg(canvas, 0x3D3B46) // Neutral fill for unknown codes.
        }
    }
}
