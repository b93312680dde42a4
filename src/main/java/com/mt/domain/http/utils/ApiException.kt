/*
 * Turns failed network calls into user-facing message text. parseHttpError prefers a message taken
 * from the server's JSON error body. parseThrowable maps the exception type, or for HTTP errors
 * the status code, to a string resource. parseHttpError falls back to parseThrowable whenever the
 * body is missing, empty or unparseable, or holds no message.
 */
package com.mt.domain.http.utils

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.mt.R
import com.mt.utils.getString
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

fun HttpException.parseHttpError(): String {
    // errorBody().string() consumes the body, so it can be read only once per response.
    return response()?.errorBody()?.string()?.let { json ->
        val api: ApiResponse<*>? = try {
            if (json.isNotEmpty()) {
                val type = object : TypeToken<ApiResponse<*>>() {}.type
                type?.let { Gson().fromJson<ApiResponse<*>>(json, it) }
            } else {
                null
            }
        } catch (_: Exception) {
            null
        }
        // Picks the last email error first, then the last password error, then the top-level
        // message. For example, an errors.email list with two entries yields the second entry.
        api?.let { response ->
            response.errors?.email?.lastOrNull() ?: response.errors?.password?.lastOrNull()
            ?: response.message ?: parseThrowable()
        }
    } ?: parseThrowable()
}

fun Throwable.parseThrowable(): String {
    val resId = when (this) {
        is HttpException -> {
            when (code()) {
                400 -> R.string.http_error_400
                401 -> R.string.http_error_401
                403 -> R.string.http_error_403
                404 -> R.string.http_error_404
                408 -> R.string.http_error_408
                422 -> R.string.http_error_422
                500 -> R.string.http_error_500
                502 -> R.string.http_error_502
                503 -> R.string.http_error_503
                504 -> R.string.http_error_504
                else -> R.string.http_error_unknown
            }
        }
        is ConnectException -> R.string.net_error_connect
        is UnknownHostException -> R.string.net_error_unknown_host
        is SocketTimeoutException -> R.string.net_error_socket_timeout
        is JsonParseException -> R.string.net_error_json_parse
        is TimeoutException -> R.string.net_error_timeout
        else -> {
            // ConnectException, UnknownHostException and SocketTimeoutException are IOExceptions
            // too, so they must stay above this branch to keep their specific messages.
            if (this is IOException) {
                R.string.net_error_unknown
            } else {
                R.string.error_unknown
            }
        }
    }
    return resId.getString()
}
