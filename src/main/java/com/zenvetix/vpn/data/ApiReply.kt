/*
 * Pairs a parsed JSON reply body with the retry-after value that came alongside it.
 */
package com.zenvetix.vpn.data

import org.json.JSONObject

data class ApiReply(val body: JSONObject, val retryAfter: Long)
