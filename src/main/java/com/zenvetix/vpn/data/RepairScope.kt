/*
 * Ties a repair to account, device and connection epochs, plus a desired flag.
 */
package com.zenvetix.vpn.data

import org.json.JSONException
import org.json.JSONObject

data class RepairScope(val account: String, val device: String, val connection: String, val desired: Boolean) {
    @Throws(JSONException::class)
    fun fields(): JSONObject = JSONObject().put("account_epoch", account)
        .put("device_epoch", device).put("connection_epoch", connection)
    /**
     * Compares only the three epochs and ignores desired. A missing key reads as an empty string.
     */
    fun matches(payload: JSONObject): Boolean =
        payload.optString("account_epoch") == account &&
            payload.optString("device_epoch") == device &&
            payload.optString("connection_epoch") == connection
}
