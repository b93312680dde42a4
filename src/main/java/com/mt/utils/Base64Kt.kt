/*
 * Thin extension wrappers that let strings and byte arrays be URL-encoded or Base64-converted in
 * call-chain style through URLEncoder, URLDecoder and android.util.Base64, each Base64 helper
 * passing its flag straight through and defaulting to Base64.DEFAULT.
 */
package com.mt.utils

import android.util.Base64
import java.net.URLDecoder
import java.net.URLEncoder

fun String.urlDecode(enc: String): String =
    URLDecoder.decode(this, enc)

fun String.urlEncode(enc: String): String =
    URLEncoder.encode(this, enc)

/**
 * Encodes the string's UTF-8 bytes; with Base64.DEFAULT the output is wrapped with newlines, so
 * pass NO_WRAP for single-line text.
 */
fun String.base64Encode2String(flag: Int = Base64.DEFAULT): String =
    toByteArray().base64EncodeToString(flag)

/**
 * Builds the result as UTF-8, mirroring base64Encode2String; malformed input makes Base64.decode
 * throw IllegalArgumentException.
 */
fun String.base64DecodeToString(flag: Int = Base64.DEFAULT): String =
    String(Base64.decode(this, flag))

fun ByteArray.base64EncodeToString(flag: Int = Base64.DEFAULT): String =
    Base64.encodeToString(this, flag)

fun String.base64Decode(flag: Int = Base64.DEFAULT): ByteArray =
    Base64.decode(this, flag)

fun ByteArray.base64Decode(flag: Int = Base64.DEFAULT): ByteArray =
    Base64.decode(this, flag)

fun ByteArray.base64Encode(flag: Int = Base64.DEFAULT): ByteArray =
    Base64.encode(this, flag)

fun ByteArray.base64Encode2String(flag: Int = Base64.DEFAULT): String =
    Base64.encodeToString(this, flag)
