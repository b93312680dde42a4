/*
 * Ticket and random string produced by a solved captcha.
 */
package com.zenvetix.vpn.ui

data class GiftChallenge(val ticket: String, val randstr: String)
