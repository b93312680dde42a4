package com.zenvetix.vpn.data

import org.json.JSONObject

/** One server instruction; the repair payload is optional. */
data class ControlCommand(
    val id: String, val type: String, val title: String,
    val body: String, val expiresAt: Long, val repair: JSONObject? = null,
)
