/*
 * Builds a JSON request that describes one TCP flow to port 443 with a caller-supplied nonce, and
 * checks whether a JSON reply is a matching proof of that flow's origin. Both paths pass IP
 * strings through address, which turns them into parsed, canonical host addresses, so the reply's
 * addresses are compared by value rather than by spelling. accepts runs request's checks first,
 * then the reply's schema, protocol, nonce echo, id, origin tuple, host and chain list. Any thrown
 * exception in accepts becomes false.
 */
package com.zenvetix.vpn.vpn

import java.net.InetAddress
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

internal object TunProofContract {
    private val uuidPattern = Regex("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}")
    private val noncePattern = Regex("[0-9a-f]{32}")

    @Throws(JSONException::class)
    fun request(tuple: TunFlowTuple, nonce: String): String? {
        val source = address(tuple.sourceIP) ?: return null
        val destination = address(tuple.destinationIP) ?: return null
        // Only ports 1..65535 to destination 443 and a nonce of exactly 32 lowercase hex
        // characters produce a request; anything else yields null.
        if (tuple.sourcePort !in 1..65535 || tuple.destinationPort != 443 || !noncePattern.matches(nonce)) return null
        return JSONObject()
            .put("schema", 1)
            .put("nonce", nonce)
            .put("network", "tcp")
            .put("sourceIP", source)
            .put("sourcePort", tuple.sourcePort)
            .put("destinationIP", destination)
            .put("destinationPort", tuple.destinationPort)
            .toString()
    }

    fun accepts(
        raw: String,
        tuple: TunFlowTuple,
        nonce: String,
        selectedNode: String,
        expectedHost: String,
        current: Boolean,
    ): Boolean = runCatching {
        // Size is counted in UTF-8 bytes, so a reply over 16384 bytes is refused before any JSON
        // parsing.
        if (!current || selectedNode.isBlank() || raw.toByteArray(Charsets.UTF_8).size > 16_384) return@runCatching false
        // Reusing request means any tuple or nonce it refuses can never be accepted here.
        if (request(tuple, nonce) == null) return@runCatching false
        val root = JSONObject(raw)
        if (root.integer("schema") != 1 || root.opt("protocol") != "jitu-tun-origin-v1" || root.opt("nonce") != nonce || root.opt("type") != "Tun") return@runCatching false
        if (!uuidPattern.matches(root.opt("id") as? String ?: "")) return@runCatching false
        val origin = root.optJSONObject("origin") ?: return@runCatching false
        // Origin must hold exactly six keys, so an extra field fails even when every expected
        // value matches.
        if (origin.length() != 6 || origin.integer("schema") != 1 || origin.opt("network") != "tcp") return@runCatching false
        if (address(origin.opt("sourceIP") as? String ?: return@runCatching false) != address(tuple.sourceIP)) return@runCatching false
        if (origin.integer("sourcePort") != tuple.sourcePort) return@runCatching false
        if (address(origin.opt("destinationIP") as? String ?: return@runCatching false) != address(tuple.destinationIP)) return@runCatching false
        if (origin.integer("destinationPort") != 443) return@runCatching false
        val host = root.opt("host") as? String ?: return@runCatching false
        // An empty host passes; otherwise it must equal expectedHost, ignoring case.
        if (host.isNotEmpty() && !host.equals(expectedHost, ignoreCase = true)) return@runCatching false
        val chains = root.optJSONArray("chains") ?: return@runCatching false
        if (chains.length() !in 1..64) return@runCatching false
        val values = buildList {
            // A non-string element makes the whole check return false instead of being skipped.
            for (index in 0 until chains.length()) add(chains.opt(index) as? String ?: return@runCatching false)
        }
        // Every chain entry must be a real proxy name, and the selected node must be among them.
        values.all { it.isNotBlank() && it.length <= 512 && it.uppercase(Locale.ROOT) !in setOf("DIRECT", "REJECT", "PASS") } && selectedNode in values
    }.getOrDefault(false)

    private fun address(value: String): String? = runCatching {
        // Together with the next check, this allows only IP-literal shapes to reach getByName; '%'
        // rules out zone-scoped IPv6.
        require(value.length <= 45 && '%' !in value && value.matches(Regex("[0-9a-fA-F:.]+")))
        require(':' in value || value.matches(Regex("[0-9]+\\.[0-9]+\\.[0-9]+\\.[0-9]+")))
        val parsed = InetAddress.getByName(value)
        // Wildcard, loopback and multicast addresses give null, as do a failed require or a parse
        // error.
        require(!parsed.isAnyLocalAddress && !parsed.isLoopbackAddress && !parsed.isMulticastAddress)
        parsed.hostAddress
    }.getOrNull()

    /**
     * Only integral JSON numbers within Int range count; a double such as 1.0 or a numeric string
     * returns null.
     */
    private fun JSONObject.integer(name: String): Int? {
        val value = opt(name) ?: return null
        return when (value) {
            is Int -> value
            is Long -> value.takeIf { it in Int.MIN_VALUE..Int.MAX_VALUE }?.toInt()
            else -> null
        }
    }
}
