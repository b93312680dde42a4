/*
 * Collects Android Path objects while SAX parses an XML document. startElement reacts to one
 * encoded element name, builds a fresh Path from one encoded attribute through parsePathData, and
 * stores it under the attribute value held in currentId, or else the one in currentClass;
 * endElement clears that per-element state. parsePathData cleans the string with regex
 * replacements, splits it into tokens and walks them with a current command and a tracked
 * position.
 */
package com.mt.ui.components

import android.graphics.Path
import com.mt.StringFog
import java.util.Locale
import kotlin.text.Regex
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * SVG处理器，收集解析出的路径
 */
class RobustSvgHandler : DefaultHandler() {
    /**
     * A later element with the same key replaces the earlier Path.
     */
    private val pathMap = mutableMapOf<String, Path>()
    /**
     * Per-element state, set in startElement and cleared in endElement.
     */
    private var currentId: String? = null
    private var currentClass: String? = null
    private var currentPath: Path? = null
    
    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        // Lowercasing with Locale.US keeps the match independent of the device locale.
        when (qName?.lowercase(Locale.US)) {
            StringFog.OooO00o(byteArrayOf(), byteArrayOf()) -> {
                currentPath = Path()
                currentId = attributes?.getValue(StringFog.OooO00o(byteArrayOf(), byteArrayOf()))
                currentClass = attributes?.getValue(StringFog.OooO00o(byteArrayOf(), byteArrayOf()))
                
                // 尝试获取存储key
                val key = currentId ?: currentClass
                
                // 获取路径数据
                attributes?.getValue(StringFog.OooO00o(byteArrayOf(), byteArrayOf()))?.let { pathData ->
                    try {
                        // Any exception drops the element; a path with neither key attribute is
                        // parsed but never stored.
                        parsePathData(pathData, currentPath!!)
                        key?.let { pathMap[it] = currentPath!! }
                    } catch (e: Exception) {
                        // 路径解析失败，跳过此元素
                    }
                }
            }
        }
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        // Compared ignoring case, matching the lowercasing in startElement.
        if (qName.equals(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), ignoreCase = true)) {
            currentPath = null
            currentId = null
            currentClass = null
        }
    }

    /**
     * 简化的路径解析器
     */
    private fun parsePathData(data: String, path: Path) {
        // 清理字符串
        val cleaned = data
            .replace(Regex(StringFog.OooO00o(byteArrayOf(), byteArrayOf())), StringFog.OooO00o(byteArrayOf(), byteArrayOf()))
            .replace(Regex(StringFog.OooO00o(byteArrayOf(), byteArrayOf())), " ")
            .replace(Regex(StringFog.OooO00o(byteArrayOf(), byteArrayOf())), StringFog.OooO00o(byteArrayOf(), byteArrayOf()))
            .replace(Regex(StringFog.OooO00o(byteArrayOf(), byteArrayOf())), StringFog.OooO00o(byteArrayOf(), byteArrayOf()))
            .replace(Regex(StringFog.OooO00o(byteArrayOf(), byteArrayOf())), StringFog.OooO00o(byteArrayOf(), byteArrayOf()))
            .trim()
        
        // Splits on spaces and one more encoded delimiter; blank tokens from adjacent delimiters
        // are removed.
        val parts = cleaned.split(" ", StringFog.OooO00o(byteArrayOf(), byteArrayOf())).filter { it.isNotBlank() }
        
        var i = 0
        var isRelative = false
        // Starts as a blank so numbers before any command letter reach the else branch and are
        // drawn as line-to.
        var currentCommand = ' '
        var currentX = 0f
        var currentY = 0f
        // Set only after M, so it holds the start of the current subpath that Z returns to.
        var lastControlX = 0f
        var lastControlY = 0f

        while (i < parts.size) {
            val part = parts[i]
            
            // 命令检测
            if (part.length == 1 && part[0].isLetter()) {
                // A lone letter sets the command; lowercase marks relative coordinates, and
                // uppercasing lets one branch serve both forms.
                currentCommand = part[0]
                isRelative = currentCommand.isLowerCase()
                currentCommand = currentCommand.uppercaseChar()
                i++
                continue
            }

            // 根据当前命令处理参数
            when (currentCommand) {
                'M' -> if (i + 1 < parts.size) {
                    // Both tokens are consumed even when one fails to parse, so a bad pair is
                    // skipped without shifting later pairs; with fewer than two tokens left,
                    // parsing stops and the Path keeps what it already has.
                    val x = parseFloat(parts[i]); i++
                    val y = parseFloat(parts[i]); i++
                    if (x != null && y != null) {
                        if (isRelative) {
                            currentX += x; currentY += y
                            path.rMoveTo(x, y)
                        } else {
                            currentX = x; currentY = y
                            path.moveTo(x, y)
                        }
                        // For tokens m, 5, 5, 10, 0: rMoveTo(5, 5) gives position (5, 5), then the
                        // next pair runs as a relative L, rLineTo(10, 0), ending at (15, 5).
                        currentCommand = 'L' // 后续坐标视为L命令
                        lastControlX = currentX; lastControlY = currentY
                    }
                } else return
                'L' -> if (i + 1 < parts.size) {
                    val x = parseFloat(parts[i]); i++
                    val y = parseFloat(parts[i]); i++
                    if (x != null && y != null) {
                        if (isRelative) {
                            currentX += x; currentY += y
                            path.rLineTo(x, y)
                        } else {
                            currentX = x; currentY = y
                            path.lineTo(x, y)
                        }
                    }
                } else return
                'H' -> if (i < parts.size) {
                    val x = parseFloat(parts[i]); i++
                    if (x != null) {
                        if (isRelative) {
                            currentX += x
                            path.rLineTo(x, 0f)
                        } else {
                            currentX = x
                            // Absolute H keeps the tracked Y, so tokens H, 30 from (10, 20) draw
                            // to (30, 20).
                            path.lineTo(x, currentY)
                        }
                    }
                }
                'V' -> if (i < parts.size) {
                    val y = parseFloat(parts[i]); i++
                    if (y != null) {
                        if (isRelative) {
                            currentY += y
                            path.rLineTo(0f, y)
                        } else {
                            currentY = y
                            path.lineTo(currentX, y)
                        }
                    }
                }
                'C' -> {
                    // Needs six tokens from i; with fewer, break ends the whole parse, not just
                    // this segment.
                    if (i + 5 >= parts.size) break
                    // A token that fails to parse is already consumed, so the next iteration reads
                    // the following token as the first value of a new segment.
                    val x1 = parseFloat(parts[i++]) ?: continue
                    val y1 = parseFloat(parts[i++]) ?: continue
                    val x2 = parseFloat(parts[i++]) ?: continue
                    val y2 = parseFloat(parts[i++]) ?: continue
                    val x = parseFloat(parts[i++]) ?: continue
                    val y = parseFloat(parts[i++]) ?: continue
                    
                    if (isRelative) {
                        // Only the end point updates the tracked position; the control points are
                        // not kept.
                        path.rCubicTo(x1, y1, x2, y2, x, y)
                        currentX += x; currentY += y
                    } else {
                        path.cubicTo(x1, y1, x2, y2, x, y)
                        currentX = x; currentY = y
                    }
                }
                'Z' -> {
                    // Closes the subpath and returns the tracked position to the start saved by
                    // the last M; it also consumes one token.
                    path.close()
                    i++
                    currentX = lastControlX // Reset to start point
                    currentY = lastControlY
                }
                // Unknown commands are treated as line-to
                else -> if (i + 1 < parts.size) {
                    val x = parseFloat(parts[i]); i++
                    val y = parseFloat(parts[i]); i++
                    if (x != null && y != null) {
                        if (isRelative) {
                            currentX += x; currentY += y
                            path.rLineTo(x, y)
                        } else {
                            currentX = x; currentY = y
                            path.lineTo(x, y)
                        }
                    }
                } else return
            }
        }
    }
    
    /**
     * 安全的浮点数解析
     */
    private fun parseFloat(str: String): Float? {
        // Returns null instead of throwing, so callers can skip a bad value.
        return try {
            when {
                str.isEmpty() -> null
                // A string with this encoded prefix is parsed with "0" put in front of it.
                str.startsWith(StringFog.OooO00o(byteArrayOf(), byteArrayOf())) -> ("0" + str).toFloat()
                // A string with this other encoded prefix loses its first character and gets "-0"
                // in front before parsing.
                str.startsWith(StringFog.OooO00o(byteArrayOf(), byteArrayOf())) -> ("-0" + str.substring(1)).toFloat()
                else -> str.toFloat()
            }
        } catch (e: NumberFormatException) {
            null // 忽略无法解析的字符串
        }
    }
    
    /**
     * Returns pathMap itself, so it reflects any later parsing by this handler.
     */
    fun getPaths(): Map<String, Path> = pathMap
}
