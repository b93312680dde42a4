package com.zenvetix.vpn.data

import org.json.JSONObject

/**
 * Holds the public navigation config that came with the last accepted control config, and
 * persists it so that the official website can be found before the API answers again.
 */
class NavigationStore(
    private val cache: NavigationCache,
    private val now: () -> Long,
) {
    private var config = NavigationConfig.BOOTSTRAP
    private var verifiedAt = 0L
    private var epoch = 0L
    private var revision = 0L
    private var healthy = true

    init {
        runCatching {
            cache.read()?.let { JSONObject(it) }?.let { saved ->
                NavigationConfig.decode(saved.getJSONObject("document"))?.let {
                    config = it
                    verifiedAt = saved.getLong("verified_at")
                }
            }
        }
    }

    @Synchronized
    fun seedVerifiedCache(response: JSONObject, modifiedMillis: Long) {
        val decoded = NavigationConfig.decode(response) ?: return
        if (decoded.version > config.version) install(decoded, modifiedMillis)
    }

    /** The cached ETag is only sent while the navigation config of that version is held. */
    @Synchronized
    fun conditionalEtag(etag: String?, configVersion: Long): String? =
        etag?.takeIf { config.version != 0L && config.version == configVersion }

    @Synchronized
    fun accountChanged() {
        epoch++
    }

    /** The account epoch a request started in; a reply carrying an older ticket is ignored. */
    @Synchronized
    fun ticket() = epoch

    @Synchronized
    fun snapshot() = NavigationSnapshot(config, freshness(), epoch, revision, healthy)

    @Synchronized
    fun accept(body: JSONObject, ticket: Long): Boolean {
        if (ticket != ticket()) return false
        val decoded = NavigationConfig.decode(body) ?: return false
        if (decoded.version < config.version) return false
        install(decoded, now())
        return true
    }

    @Synchronized
    fun notModified(ticket: Long): Boolean {
        if (ticket != ticket() || config.version == 0L) return false
        verifiedAt = now()
        return true
    }

    private fun install(next: NavigationConfig, at: Long) {
        if (next != config) revision++
        config = next
        verifiedAt = at
        healthy = runCatching {
            cache.write(JSONObject().put("document", next.publicDocument()).put("verified_at", at).toString())
        }.isSuccess
    }

    // Fresh for its TTL, usable for a week after that, then expired.
    private fun freshness(): NavigationFreshness {
        if (config.version == 0L) return NavigationFreshness.BOOTSTRAP
        val age = now() - verifiedAt
        return when {
            age < config.ttlSeconds * 1000L -> NavigationFreshness.FRESH
            age < 7L * 24 * 3600 * 1000 -> NavigationFreshness.STALE
            else -> NavigationFreshness.EXPIRED
        }
    }
}
