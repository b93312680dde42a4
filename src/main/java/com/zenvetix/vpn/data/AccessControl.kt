package com.zenvetix.vpn.data

import kotlin.text.Regex

/**
 * Per-app split tunnel policy.
 *
 * [plan] sanitises names, drops packages that are not installed and never lets the app itself
 * be cut off from its own tunnel.
 */
object AccessControl {
    enum class Mode(
        val key: String,
        private val labelKey: String,
    ) {
        ALLOW_ALL("all", "ui_331bbe8709b0"),
        ALLOW_SELECTED("allow", "ui_b5b46ce0c16d"),
        DENY_SELECTED("deny", "ui_106f7ebcc135");

        val label get() = UiText.text(labelKey)

        companion object {
            // A null or unknown key falls back to ALLOW_ALL.
            fun of(key: String?) = entries.firstOrNull { it.key == key } ?: ALLOW_ALL
        }
    }

    /** Keeps only well-formed package names, sorted. */
    fun sanitize(selected: Collection<String>): Set<String> =
        selected.filterTo(sortedSetOf()) { it.length <= 255 && PackageRegex.matches(it) }

    sealed class Plan {
        data object All : Plan()
        data class Allow(val packages: List<String>) : Plan()
        data class Deny(val packages: List<String>) : Plan()
    }

    /** Package name grammar. */
    private val PackageRegex = Regex("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z0-9_]+)+")

    fun plan(mode: Mode, selected: Collection<String>, self: String, installed: (String) -> Boolean): Plan {
        // sanitize also drops duplicates. self is removed here so it is re-added exactly once for
        // ALLOW_SELECTED and never enters a Deny list.
        val chosen = sanitize(selected).filter { it != self && installed(it) }
        // If nothing survives filtering, both selected modes become All rather than an empty list.
        // For example, allowing only uninstalled packages tunnels every app.
        return when (mode) {
            Mode.ALLOW_ALL -> Plan.All
            // The app itself always stays in the allow list.
            Mode.ALLOW_SELECTED -> if (chosen.isEmpty()) Plan.All else Plan.Allow(chosen + self)
            Mode.DENY_SELECTED -> if (chosen.isEmpty()) Plan.All else Plan.Deny(chosen)
        }
    }

    /**
     * A nonzero count is appended in full-width parentheses, e.g. the label followed by "（3）".
     */
    fun summary(mode: Mode, selectedCount: Int): String =
        if (mode == Mode.ALLOW_ALL) mode.label
        else if (selectedCount == 0) UiText.text("ui_8f0beceb936d", mode.label)
        else "${mode.label}（$selectedCount）"
}
