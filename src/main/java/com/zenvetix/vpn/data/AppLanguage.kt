package com.zenvetix.vpn.data

import java.util.Locale

/** The app's languages, in the column order of [UiCatalog]. */
enum class AppLanguage(val tag: String, val label: String, val locale: Locale) {
    SIMPLIFIED("zh-CN", "简体中文", Locale.SIMPLIFIED_CHINESE),
    TRADITIONAL("zh-TW", "繁體中文", Locale.TRADITIONAL_CHINESE),
    ENGLISH("en", "English", Locale.ENGLISH);

    companion object {
        // Unknown or missing tags fall back to Simplified Chinese, the app's default.
        fun parse(tag: String?): AppLanguage {
            val value = tag?.trim()?.replace('_', '-')?.lowercase(Locale.ROOT).orEmpty()
            return entries.firstOrNull { it.tag.lowercase(Locale.ROOT) == value }
                ?: when {
                    value.startsWith("en") -> ENGLISH
                    value in setOf("zh-hk", "zh-mo", "zh-hant") || value.startsWith("zh-hant") -> TRADITIONAL
                    else -> SIMPLIFIED
                }
        }
    }
}
