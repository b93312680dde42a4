/*
 * Mutable pair of a float radius and an integer alpha for one circle.
 */
package com.mt.ui.components

data class RippleCircle(
    /**
     * 圆的半径
     */
    var radius: Float,
    /**
     * 圆透明度
     */
    var alpha: Int
)
