/*
 * Persists API routing state in a private SharedPreferences file: the preferred origin with its
 * save time, the remote API and website origin lists, and the accepted ingress value. Lists are
 * stored as JSON array strings and read back as empty unless they hold 1–5 entries. Saving a new
 * ingress value removes both origin lists in the same write.
 */
package com.zenvetix.vpn.data

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

class AndroidEndpointPreference(context: Context) : EndpointPreference {
    private val preferences = context.applicationContext.getSharedPreferences(
        "api_route_v1",
        Context.MODE_PRIVATE,
    )

    override fun load(): PreferredEndpoint? {
        val origin = preferences.getString("origin", null) ?: return null
        // A missing saved_at reads as 0.
        return PreferredEndpoint(origin = origin, savedAtMillis = preferences.getLong("saved_at", 0L))
    }

    override fun save(value: PreferredEndpoint) {
        preferences.edit()
            .putString("origin", value.origin)
            .putLong("saved_at", value.savedAtMillis)
            .apply()
    }

    override fun loadRemoteApiOrigins(): List<String> = loadList("remote_api_origins")

    override fun saveRemoteApiOrigins(values: List<String>) {
        saveList("remote_api_origins", values)
    }

    override fun loadWebsiteOrigins(): List<String> = loadList("website_origins")

    override fun saveWebsiteOrigins(values: List<String>) {
        saveList("website_origins", values)
    }

    override fun loadAcceptedIngress(): String? = preferences.getString("accepted_ingress_v1", null)

    override fun saveAcceptedIngress(value: String): Boolean {
        val previous = preferences.getString("accepted_ingress_v1", null)
        // commit writes synchronously so the result can be returned; the origin lists are dropped
        // in the same edit so they do not outlive the ingress they came with.
        val committed = preferences.edit()
            .putString("accepted_ingress_v1", value)
            .remove("remote_api_origins")
            .remove("website_origins")
            .commit()
        // On failure, tries to restore the previous value; a null previous value removes the key.
        if (!committed) preferences.edit().putString("accepted_ingress_v1", previous).commit()
        return committed
    }

    /**
     * Unparsable JSON, or a length outside 1..5, yields an empty list.
     */
    private fun loadList(key: String): List<String> = runCatching {
        JSONArray(preferences.getString(key, "[]")).let { values ->
            if (values.length() !in 1..5) emptyList()
            else List(values.length()) { index -> values.getString(index) }
        }
    }.getOrDefault(emptyList())

    private fun saveList(key: String, values: List<String>) {
        preferences.edit().putString(key, JSONArray(values).toString()).apply()
    }
}
