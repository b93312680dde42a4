/*
 * Holds validated navigation links and origins, built either as the fixed BOOTSTRAP value or by
 * decode, which checks a JSON response field by field and returns null when any rule fails. Decode
 * reads schema, platform, version and TTL first, then the ingress origins, then resolves website,
 * entry, privacy and terms against those origins, and leaves support parsing to SupportChannel and
 * SupportSection. homeOrder and entryOrder put a link's own origin ahead of the configured
 * origins, and publicDocument writes the config back in the JSON shape that decode reads.
 */
package com.zenvetix.vpn.data

import java.math.BigDecimal
import java.net.URI
import org.json.JSONArray
import org.json.JSONObject

/**
 * Immutable navigation state.
 */
data class NavigationConfig(
    val version: Long,
    val ttlSeconds: Int,
    val origins: List<String>,
    /** Canonical HTTPS home URL, or null. */
    val website: String?,
    /** HTTPS entry document URL, or null. */
    val entry: String?,
    val privacy: String?,
    val terms: String?,
    val support: List<SupportChannel>,
    val supportSection: SupportSection = SupportSection.UNKNOWN_CACHE,
) {
    fun homeOrder(): List<String> = ordered(website)
    fun entryOrder(): List<String> = ordered(entry)

    /**
     * A null link gives an empty list, not the bare origins.
     */
    private fun ordered(url: String?): List<String> {
        if (url == null) return emptyList()
        // distinct keeps the first occurrence, so the link's origin moves to the front instead of
        // appearing twice.
        return (listOfNotNull(NavigationUrls.originOf(url)) + origins).distinct()
    }

    /**
     * rawPath keeps percent-escapes as written, and the URI constructor throws if entry is not a
     * valid URI.
     */
    val entryPath: String? get() = entry?.let { URI(it).rawPath }

    /**
     * Origins get a trailing slash, the same form decode's fallback builds; null links become JSON
     * null, and the label is blanked whenever localLabelType is set.
     */
    fun publicDocument(): JSONObject =
        JSONObject().put("data", JSONObject()
            .put("schema", 1).put("platform", "android")
            .put("config_version", version).put("ttl_seconds", ttlSeconds)
            .put("links", JSONObject().put("website", website ?: JSONObject.NULL)
                .put("website_entry", entry ?: JSONObject.NULL)
                .put("privacy", privacy ?: JSONObject.NULL)
                .put("terms", terms ?: JSONObject.NULL))
            .put("ingress", JSONObject().put("website_origins", JSONArray(origins.map { it + "/" })))
            .put("support", JSONObject().put("channels", JSONArray().also { out ->
                support.forEach { out.put(JSONObject()
                    .put("id", it.id).put("type", it.type)
                    .put("label", if (it.localLabelType != null) "" else it.label)
                    .put("value", it.value)
                    .put("href", it.href ?: JSONObject.NULL)
                    .put("copy_text", it.copyText)
                    .put("note", it.note)
                    .put("placements", JSONArray(it.placements.toList()))
                    // Prefer the explicit QR link; otherwise build one from the QR image path.
                    .put("qr_image_url", it.qrImageLink
                        ?: it.qrImagePath?.let { path -> "https://entry.example/api/v1/" + path }
                        ?: JSONObject.NULL)
                )}
            })))

    companion object {
        // decode requires config_version of at least 1, so version 0 here never equals a decoded
        // config's version.
        val BOOTSTRAP = NavigationConfig(
            version = 0, ttlSeconds = 300,
            origins = listOf("https://home-a.example", "https://home-b.example",
                "https://home-c.example", "https://entry.example"),
            website = "https://home-a.example/index.html",
            entry = "https://entry.example/entry.html",
            privacy = "https://home-a.example/privacy.html",
            terms = "https://home-a.example/terms.html",
            support = SupportChannel.parseList(JSONObject().put("telegram", "https://t.me/ExampleSupportBot")),
            supportSection = SupportSection.LEGACY,
        )

        /** Accepts only Number values that are whole numbers within [minimum, maximum]. */
        private fun positive(value: Any?, minimum: Long, maximum: Long): Long? {
            // Numeric strings are rejected, because only Number instances pass.
            if (value !is Number) return null
            return runCatching {
                // Going through toString keeps the written digits; "NaN" or "Infinity" make the
                // constructor throw, and runCatching turns that into null.
                val decimal = BigDecimal(value.toString())
                // stripTrailingZeros lets 2.0 pass as 2 with scale 0, while 2.5 keeps scale 1 and
                // is rejected.
                if (decimal.stripTrailingZeros().scale() > 0 ||
                    decimal < minimum.toBigDecimal() ||
                    decimal > maximum.toBigDecimal()) null else decimal.toLong()
            }.getOrNull()
        }

        // runCatching is inline, so each inner return null leaves decode directly, and exceptions
        // from require or roleUrl also end as null.
        fun decode(response: JSONObject): NavigationConfig? = runCatching {
            val data = response.optJSONObject("data") ?: return null
            if (positive(data.opt("schema"), 1, 1) != 1L ||
                data.opt("platform") != "android") return null
            // The upper bound is 2^53 − 1, the largest integer a double holds exactly.
            val version = positive(data.opt("config_version"), 1, 9_007_199_254_740_991L) ?: return null
            // The TTL must lie between one minute and one hour.
            val ttl = positive(data.opt("ttl_seconds"), 60, 3_600)?.toInt() ?: return null
            val ingress = data.optJSONObject("ingress")
            // An ingress key holding a non-object rejects the config, while an absent key falls
            // through to the bootstrap origins.
            if (data.has("ingress") && ingress == null) return null
            val rawOrigins = if (ingress?.has("website_origins") == true)
                ingress.optJSONArray("website_origins") ?: return null
            // Without explicit website origins, fall back to the bootstrap origins.
            else JSONArray(BOOTSTRAP.origins.map { "$it/" })
            // Between one and five origins are accepted.
            if (rawOrigins.length() !in 1 until 6) return null
            // One non-string or unaccepted entry aborts the whole decode.
            val origins = (0 until rawOrigins.length()).map { index ->
                NavigationUrls.origin(rawOrigins.opt(index) as? String ?: return null) ?: return null
            }
            // Duplicates are checked after NavigationUrls.origin, so two spellings of one origin
            // are rejected.
            if (origins.distinct().size != origins.size) return null
            // The links object is mandatory even when every link in it is empty.
            val links = data.optJSONObject("links") ?: return null

            // A website link that points at an entry document maps to that origin's home page;
            // otherwise the website link is validated as a home URL.
            val entrySource = (links.opt("website") as? String)
                ?.let(NavigationUrls::https)
                ?.takeIf { it.rawPath in setOf("/entry.html", "/entry/") }
            val website = if (entrySource != null) {
                val origin = "https://${entrySource.host.lowercase()}"
                require(origin in origins)
                "$origin/index.html"
            } else roleUrl(links, origins, "website", setOf("/", "/index.html"), true)
            // A website_entry that is present but null or "" leaves entry null instead of using
            // the fallback.
            val entry = if (links.has("website_entry"))
                roleUrl(links, origins, "website_entry", setOf("/entry.html", "/entry/"), false)
            // Without an explicit entry, reuse the entry document or derive one from the origins.
            else entrySource?.toASCIIString()
                ?: ("${if ("https://entry.example" in origins) "https://entry.example" else origins.first()}/entry.html")

            NavigationConfig(
                version, ttl, origins, website, entry,
                publicLinkField(links, "privacy"), publicLinkField(links, "terms"),
                SupportChannel.parseList(data.optJSONObject("support")),
                SupportSection.fresh(data),
            )
        }.getOrNull()

        // Absent, null or "" yields no link; a non-string, a non-HTTPS URL, an unlisted host or a
        // disallowed path throws and fails decode.
        private fun roleUrl(
            links: JSONObject, origins: List<String>, key: String,
            allowedPaths: Set<String>, indexDocument: Boolean,
        ): String? {
            if (!links.has(key) || links.isNull(key) || links.opt(key) == "") return null
            val url = NavigationUrls.https(links.opt(key) as? String ?: throw IllegalArgumentException())
                ?: throw IllegalArgumentException()
            val origin = "https://${url.host.lowercase()}"
            val path = url.rawPath.orEmpty().ifEmpty { "/" }
            require(origin in origins && path in allowedPaths)
            return if (indexDocument) "$origin/index.html" else "$origin$path"
        }

        private fun publicLinkField(obj: JSONObject, key: String): String? {
            if (!obj.has(key)) return null
            // Absent, null and "" mean no link; a string that publicLink rejects throws and fails
            // decode.
            return when (val value = obj.opt(key)) {
                null, JSONObject.NULL -> null
                "" -> null
                is String -> NavigationUrls.publicLink(value) ?: throw IllegalArgumentException()
                else -> NavigationUrls.publicLink(null) ?: throw IllegalArgumentException()
            }
        }
    }
}
