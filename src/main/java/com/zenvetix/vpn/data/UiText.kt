/*
 * Builds user-facing text in the selected AppLanguage, looking up each key's per-language formats
 * in UiCatalog by the language's ordinal. status and resolveStatus let a message be stored as a
 * string and shown later in whatever language is selected then. A string without the prefix is
 * shown as an error code. The number, date and byte helpers all format with the language's locale.
 */
package com.zenvetix.vpn.data

import java.text.DateFormat
import java.text.NumberFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

object UiText {
    /**
     * Volatile so that a language change on one thread is seen by later calls on any thread.
     */
    @Volatile var language: AppLanguage = AppLanguage.SIMPLIFIED
    fun text(key: String, vararg arguments: Any?): String {
        // An unknown key throws IllegalStateException instead of returning a blank string.
        val values = UiCatalog.values[key] ?: error("UNKNOWN_UI_TEXT_KEY:$key")
        // Catalog arrays must list formats in the same order as the AppLanguage constants.
        val format = values[language.ordinal]
        // Numbers are passed already localized as strings, so placeholders that receive numbers
        // get text, not raw values.
        return if (arguments.isEmpty()) format else String.format(
            language.locale,
            format,
            *arguments.map { if (it is Number) number(it) else it }.toTypedArray()
        )
    }

    // Encodes a text key and its arguments so it can be resolved later in the current language.
    fun status(key: String, vararg arguments: Any?) =
        "@jitu-ui:" + JSONObject().put("key", key).put("args", JSONArray(arguments.toList()))

    /**
     * A value without the prefix is shown as a code; if the prefixed body fails to parse or its
     * key is unknown, UNKNOWN_ERROR is shown.
     */
    fun resolveStatus(value: String): String = if (!value.startsWith("@jitu-ui:")) text(
        "connection_error_code",
        safeDiagnosticCode(value)
    ) else runCatching {
        val body = JSONObject(value.removePrefix("@jitu-ui:"));
            val args = body.getJSONArray("args");
            text(body.getString("key"), *Array(args.length()) { args.opt(it) })
    }.getOrElse { text("connection_error_code", "UNKNOWN_ERROR") }
    /**
     * Accepts an uppercase letter followed by up to 79 uppercase letters, digits or underscores:
     * "TIMEOUT_2" passes, "timeout" becomes UNKNOWN_ERROR.
     */
    fun safeDiagnosticCode(value: String): String =
        if (Regex("[A-Z][A-Z0-9_]{0,79}").matches(value)) value else "UNKNOWN_ERROR"

    /**
     * Only exactly 1 picks the "one" form; 0 and 2 both use "unit_<unit>_other".
     */
    fun count(unit: String, amount: Long): String =
        text("unit_${unit}_" + if (amount == 1L) "one" else "other", amount)

    fun number(value: Number, maximumFractionDigits: Int = 2) =
        NumberFormat.getNumberInstance(language.locale).apply { this.maximumFractionDigits = maximumFractionDigits }
            .format(value)

    /**
     * Non-positive seconds, or seconds whose millisecond value would overflow a Long, give the
     * "not_provided" text.
     */
    fun date(seconds: Long) = if (seconds <= 0 || seconds > Long.MAX_VALUE / 1000) text("not_provided")
    else DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, language.locale)
        .format(Date(seconds * 1000))

    /**
     * Divides by 1024 until below 1024 or at EB: 1536 gives "1.5 KB", and negative input is
     * clamped to "0 B".
     */
    fun bytes(value: Long): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB", "PB", "EB")
        var number = value.coerceAtLeast(0).toDouble();
        var unit = 0
        while (number >= 1024 && unit < units.lastIndex) {
            number /= 1024; unit++
        }
        return "${number(number)} ${units[unit]}"
    }
}
