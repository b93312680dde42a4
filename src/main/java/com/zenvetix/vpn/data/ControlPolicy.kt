/*
 * Turns a control-server JSON response into an immutable policy and answers the app's gating and
 * display questions from it. parse reads the "data" object, falls back to DEFAULT when it is
 * absent or its schema is not 1, clamps numbers, trims and truncates text, and keeps only links
 * that pass allowedUrl. Node ids are translated to proxy names through the catalogue, so every
 * node set and list is held by proxy name. Callers then supply their own dismissed and seen sets
 * to pick banners and modals, and pass node names to arrange.
 */
package com.zenvetix.vpn.data

import java.net.URI
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

data class ControlPolicy(
    val configVersion: Long = 0L,
    val ttlSeconds: Int = 300,
    val maintenance: Boolean = false,
    val maintenanceTitle: String = "",
    val maintenanceMessage: String = "",
    val allowConnect: Boolean = true,
    val forceUpdate: Boolean = false,
    val blocked: Boolean = false,
    val blockMessage: String = "",
    val latestVersion: String = "",
    val updateNotes: String = "",
    val announcements: List<Announcement> = emptyList(),
    val features: Map<String, Boolean> = emptyMap(),
    val hiddenNodes: Set<String> = emptySet(),
    val maintenanceNodes: Set<String> = emptySet(),
    val nodeOrder: List<String> = emptyList(),
    val defaultNode: String = "",
    val nodeIds: Map<String, String> = emptyMap(), val website: String = WEBSITE,
    val websiteOrigins: List<String> = listOf("https://portal.example/"),
    val heartbeat: Boolean = true, val heartbeatSeconds: Int = 300, val supportChannels: List<SupportChannel> = emptyList(),
    val supportSection: SupportSection = SupportSection.UNKNOWN_CACHE,
) {
    /**
     * Maintenance alone does not stop connecting; allow_connect must also be false.
     */
    val connectBlocked: Boolean get() = maintenance && !allowConnect
    /**
     * A blocked client is sent down the same path as a forced update.
     */
    val mustUpdate: Boolean get() = forceUpdate || blocked
    /**
     * Falls back from message to title to the localized default when each is blank.
     */
    val maintenanceText: String get() = maintenanceMessage.ifBlank { maintenanceTitle }.ifBlank { UiText.text("maintenance_unavailable") }

    fun channels(vararg placements: String) = supportChannels.filter { it.placements.any(placements::contains) }

    /**
     * A key missing from the map counts as enabled; parse stores only boolean values, so a
     * non-boolean entry also reads as enabled.
     */
    fun feature(key: String): Boolean = features[key] ?: true

    /**
     * Highest priority first, so banner and modal return the top eligible entry.
     */
    private fun shown(display: String, now: Long) = announcements
        .filter { it.display == display && it.activeAt(now) }
        .sortedByDescending { it.priority }

    /**
     * A non-dismissible announcement is still shown even if its id is in the dismissed set.
     */
    fun banner(now: Long, dismissed: Set<String>) = shown("banner", now).firstOrNull { it.id !in dismissed || !it.dismissible }

    /**
     * An entry with once false that was seen on an earlier launch but not this one is shown again;
     * once entries stay hidden after any sighting.
     */
    fun modal(now: Long, seenForever: Set<String>, seenThisLaunch: Set<String>) = shown("modal", now)
        .firstOrNull { it.id !in seenThisLaunch && (!it.once || it.id !in seenForever) }

    /**
     * Hidden nodes are removed before ordering, so they never appear even if listed in nodeOrder.
     */
    fun arrange(names: List<String>): List<String> {
        val visible = names.filterNot(hiddenNodes::contains)
        if (nodeOrder.isEmpty()) return visible
        val ranks = nodeOrder.withIndex().associate { it.value to it.index }
        // Unranked names sort last in their input order; order [B, A] with names [C, A, B] gives
        // [B, A, C].
        return visible.withIndexStable { name -> ranks[name] ?: Int.MAX_VALUE }
    }

    companion object {
        const val WEBSITE = "https://portal.example/entry.html"
        val DEFAULT = ControlPolicy()

        // Only plain https on the default port, to an official host or one of the given origins' hosts.
        fun allowedUrl(value: String, websiteOrigins: List<String> = emptyList()): String? = try {
            val uri = URI(value.trim())
            val host = uri.host?.lowercase(Locale.ROOT).orEmpty()
            // Each extra origin is revalidated before its host is compared, so an unvalidated
            // entry never widens the allowed hosts.
            val supplementaryHost = websiteOrigins.mapNotNull { ApiClient.validWebsiteOrigin(it) }
                .any { URI(it).host.equals(host, ignoreCase = true) }
            // A port of -1 means none was given; any parse failure in the try returns null.
            if (uri.scheme == "https" && uri.userInfo == null && (uri.port == -1 || uri.port == 443) &&
                (OfficialEndpoints.isAllowedWebHost(host) || supplementaryHost)
            ) uri.toString() else null
        } catch (_: Exception) { null }

        /**
         * Accepts 1 to 5 entries and rejects the whole list if any entry fails validation or two
         * collapse as duplicates, since the distinct count must equal the input length.
         */
        internal fun validWebsiteOrigins(array: JSONArray?) = array
            ?.takeIf { it.length() in 1..5 }
            ?.let { origins -> (0 until origins.length()).mapNotNull { ApiClient.validWebsiteOrigin(origins.optString(it)) }.distinct()
                .takeIf { it.size == origins.length() } }

        private fun strings(array: JSONArray?) = array?.let { a -> (0 until a.length()).map { a.optString(it) }.filter { it.isNotBlank() } } ?: emptyList()
        /**
         * Gives an empty string when the object is null or the key is missing or JSON null.
         */
        private fun text(o: JSONObject?, key: String, limit: Int) = if (o?.isNull(key) != false) "" else o.optString(key).trim().take(limit)

        fun parse(response: JSONObject, previousWebsiteOrigins: List<String> = listOf("https://portal.example/")): ControlPolicy {
            val data = response.optJSONObject("data") ?: return DEFAULT
            if (data.optInt("schema", 1) != 1) return DEFAULT
            val m = data.optJSONObject("maintenance")
            val u = data.optJSONObject("update")
            val c = data.optJSONObject("client")
            val n = data.optJSONObject("nodes")
            val h = data.optJSONObject("heartbeat")
            val ingress = data.optJSONObject("ingress")
            // The new ingress list wins if valid, otherwise the previous origins if valid,
            // otherwise the built-in default.
            val websiteOrigins = (validWebsiteOrigins(JSONArray(previousWebsiteOrigins)) ?: listOf("https://portal.example/"))
                .let { validWebsiteOrigins(ingress?.optJSONArray("website_origins")) ?: it }
            // Nodes resolve only when catalogue_ready is true; entries need both id and
            // proxy_name, and a repeated id keeps its last proxy name.
            val proxyNames = if (n?.optBoolean("catalogue_ready") == true) n.optJSONArray("catalogue")
                ?.let { a -> (0 until a.length()).mapNotNull(a::optJSONObject)
                    .filter { it.optString("id").isNotBlank() && it.optString("proxy_name").isNotBlank() }
                    .associate { it.optString("id") to it.optString("proxy_name") } }.orEmpty() else emptyMap()
            val announcements = data.optJSONArray("announcements")?.let { array ->
                (0 until array.length()).mapNotNull(array::optJSONObject).mapNotNull { item ->
                val id = text(item, "id", 80)
                val display = item.optString("display", "banner")
                // Items without an id or with an unknown display kind are dropped.
                if (id.isEmpty() || display !in setOf("banner", "modal", "silent")) null
                else {
                    val action = item.optJSONObject("action")
                    // The label is kept only when the action URL survived allowedUrl, so a
                    // rejected link leaves no button text.
                    val actionUrl = action?.let { allowedUrl(it.optString("url"), websiteOrigins) }.orEmpty()
                    Announcement(
                        id, item.optString("level", "info"), display, text(item, "title", 100), text(item, "body", 500),
                        item.optBoolean("dismissible", true), item.optBoolean("once", false), if (actionUrl.isEmpty()) "" else text(action, "label", 20),
                        actionUrl, item.optLong("starts_at"), item.optLong("ends_at"), item.optInt("priority"),
                    )
                }
            }
            } ?: emptyList()
            // Only values that are actual JSON booleans are kept.
            val features = data.optJSONObject("features")?.let { f -> f.keys().asSequence()
                .filter { f.opt(it) is Boolean }.associateWith { f.optBoolean(it, true) } }.orEmpty()
            // Maps node ids listed under the given key to proxy names, dropping unknown ids.
            fun named(key: String) = strings(n?.optJSONArray(key)).mapNotNull(proxyNames::get)
            return ControlPolicy(
                configVersion = data.optLong("config_version"),
                ttlSeconds = data.optInt("ttl_seconds", 300).coerceIn(60, 3600),
                maintenance = m?.optBoolean("enabled") == true,
                maintenanceTitle = text(m, "title", 100),
                maintenanceMessage = text(m, "message", 500),
                allowConnect = m?.optBoolean("allow_connect", true) ?: true,
                forceUpdate = u?.optBoolean("force") == true,
                blocked = c?.optBoolean("blocked") == true,
                blockMessage = text(c, "block_message", 300),
                latestVersion = text(u, "latest_version", 40),
                updateNotes = text(u, "notes", 500),
                announcements = announcements,
                features = features,
                hiddenNodes = named("hidden_node_ids").toSet(),
                maintenanceNodes = named("maintenance_node_ids").toSet(),
                nodeOrder = named("order"),
                defaultNode = if (n?.isNull("default_node_id") != false) "" else proxyNames[n.optString("default_node_id")].orEmpty(),
                nodeIds = proxyNames.entries.associate { it.value to it.key },
                website = data.optJSONObject("links")?.optString("website").orEmpty()
                    .let { allowedUrl(it, websiteOrigins) ?: WEBSITE },
                websiteOrigins = websiteOrigins,
                heartbeat = h?.optBoolean("enabled", true) ?: true,
                heartbeatSeconds = (h?.optInt("interval_seconds", 300) ?: 300).coerceIn(60, 3600),
                supportChannels = SupportChannel.parseList(data.optJSONObject("support")),
                supportSection = SupportSection.fresh(data),
            )
        }
    }
}

// Sorts by score, keeping the original order among equal scores.
private fun <T> List<T>.withIndexStable(score: (T) -> Int): List<T> =
    withIndex().sortedWith(compareBy({ score(it.value) }, { it.index })).map { it.value }
