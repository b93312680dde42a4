/*
 * Turns the policy's authorized node names into page entries and filters them for a search query.
 * catalogue removes duplicate names, lets the policy order them, and attaches each node's ID and
 * maintenance flag. visible matches query words against a node's name, country code, localized
 * country names and aliases. selected compares entries with NodeSelection.resolve, and testOrder
 * leaves out nodes under maintenance.
 */
package com.zenvetix.vpn.data

import java.text.Normalizer
import java.util.Locale

object NodePageModel {

    /**
     * Extra search words for each country code, added to a node's search text by visible.
     */
    private val countryAliases = mapOf(
        "US" to "美国 美國 USA", "GB" to "英国 英國 UK", "JP" to "日本 Japan",
        "KR" to "韩国 韓國 南韩 南韓 Korea", "DE" to "德国 德國 Germany",
        "TH" to "泰国 泰國 Thailand", "CN" to "中国 中國 China",
        "TW" to "台湾 台灣 Taiwan", "HK" to "香港 Hong Kong",
    )
    /**
     * Maps common non-standard codes to the codes NodeVisuals uses, so "uk" resolves to GB.
     */
    private val codeAliases = mapOf("UK" to "GB", "USA" to "US", "UAE" to "AE")

    fun catalogue(authorized: List<String>, policy: ControlPolicy): List<NodePageEntry> =
        policy.arrange(authorized.distinct())
            .map { NodePageEntry(it, policy.nodeIds[it].orEmpty(), it in policy.maintenanceNodes) }

    /**
     * NFKC folds full-width and compatibility characters before lowercasing, so "ＵＳ" and "us"
     * compare equal.
     */
    private fun normalized(value: String): String =
        Normalizer.normalize(value, Normalizer.Form.NFKC).lowercase()

    /**
     * A word counts as a country code only if its mapped code is in NodeVisuals.supported;
     * otherwise it returns null and is matched as plain text.
     */
    private fun countryTerm(term: String): String? {
        val alias = term.uppercase().let { codeAliases[it] ?: it }
        return alias.takeIf { it in NodeVisuals.supported }
    }

    fun visible(entries: List<NodePageEntry>, query: String): List<NodePageEntry> {
        // Splits on runs of whitespace, so a blank query yields no words and every entry is
        // returned.
        val terms = normalized(query).trim().split(Regex("\\s+")).filter(String::isNotBlank)
        if (terms.isEmpty()) return entries
        return entries.filter { entry ->
            val country = NodeVisuals.countryCode(entry.name)
            // Country names in English, Simplified and Traditional Chinese, empty when the node
            // has no country.
            val names = country?.let { code ->
                listOf(Locale.ENGLISH, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE)
                    .joinToString(" ") { Locale("", code).getDisplayCountry(it) }
            }.orEmpty()
            val aliases = country?.let(countryAliases::get).orEmpty()
            val searchText = normalized(listOf(entry.name, country.orEmpty(), names, aliases).joinToString(" "))
            // 国家代码词须与节点国家一致，其余词按文本包含匹配。
            terms.all { term -> countryTerm(term)?.let { it == country } ?: (term in searchText) }
        }
    }

    /**
     * Automatic mode selects no entry; otherwise the saved choice must resolve to this entry's
     * name.
     */
    fun selected(entry: NodePageEntry, automatic: Boolean, savedName: String, savedId: String, authorized: List<String>, policy: ControlPolicy): Boolean =
        !automatic && entry.name == NodeSelection.resolve(savedName, savedId, authorized, policy.nodeIds).name

    fun testOrder(visible: List<NodePageEntry>): List<String> =
        visible.filterNot { it.maintenance }.map { it.name }

    /**
     * Stacks the latency display below 360dp width or above 1.25 font scale, so 1.3 stacks and
     * 1.25 does not.
     */
    fun stackLatency(widthDp: Int, fontScale: Float): Boolean =
        widthDp < 360 || fontScale > 1.25f
}
