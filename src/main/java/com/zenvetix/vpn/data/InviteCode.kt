/*
 * Holds the unknown-invite sentinel and message, and builds the registration body. invite_code is
 * added only when the trimmed invite is non-empty.
 */
package com.zenvetix.vpn.data

import org.json.JSONObject

object InviteCode {
    const val UNKNOWN = "MARKETING_INVITE_UNKNOWN"
    val UNKNOWN_MESSAGE: String
        get() = UiText.text("ui_1745ee576702")

    fun registerBody(
        email: String,
        password: String,
        emailCode: String,
        invite: String,
    ): JSONObject =
        JSONObject()
            .put("email", email)
            .put("password", password)
            .put("email_code", emailCode)
            .apply {
                invite.trim().takeIf(String::isNotEmpty)?.let { put("invite_code", it) }
            }
}
