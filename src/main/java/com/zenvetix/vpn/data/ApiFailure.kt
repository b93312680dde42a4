/*
 * Exception carrying a numeric status and error code (its message), plus retry delay defaulting to
 * zero.
 */
package com.zenvetix.vpn.data

class ApiFailure(val status: Int, val code: String, val retryAfter: Long = 0L) : Exception(code)
