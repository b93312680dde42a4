package com.mt.domain.model

import android.graphics.drawable.Drawable

/**
 * Immutable record of an installed app; equality covers all five fields, the icon included.
 */
data class AppInfo(
    val packageName: String,
    val label: String,
    val icon: Drawable,
    val installTime:Long,
    val updateDate:Long
)
