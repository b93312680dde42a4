/*
 * Holds a response body and its etag; either may be null.
 */
package com.zenvetix.vpn.data

import org.json.JSONObject

data class ConditionalReply(val body: JSONObject?, val etag: String?)
