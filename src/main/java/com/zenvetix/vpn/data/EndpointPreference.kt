/*
 * Persistence contract for the preferred endpoint and origin lists; only the first two members
 * must be implemented, the rest default to empty or no-op.
 */
package com.zenvetix.vpn.data

interface EndpointPreference {
    fun load(): PreferredEndpoint?
    fun save(value: PreferredEndpoint)

    fun loadRemoteApiOrigins(): List<String> = emptyList()
    fun saveRemoteApiOrigins(values: List<String>) = Unit
    fun loadWebsiteOrigins(): List<String> = emptyList()
    fun saveWebsiteOrigins(values: List<String>) = Unit
    fun loadAcceptedIngress(): String? = null
    /**
     * By default nothing is stored and this returns false.
     */
    fun saveAcceptedIngress(value: String): Boolean = false
}
