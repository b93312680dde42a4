package com.zenvetix.vpn.data

import java.io.Closeable
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import javax.net.ssl.HttpsURLConnection

/** One request's shared time budget; closing it disconnects any connection still attached. */
class ApiRequestScope(
    private val budgetMillis: Long,
    private val elapsedMillis: () -> Long,
    private val isCancelled: () -> Boolean,
) : Closeable {
    private val startedAt = elapsedMillis()
    private val connections = mutableSetOf<HttpsURLConnection>()

    /** Returns the milliseconds left, or throws once the budget is spent or the caller cancelled. */
    fun check(): Int {
        if (isCancelled()) throw InterruptedIOException("REQUEST_CANCELLED")
        val remaining = budgetMillis - (elapsedMillis() - startedAt)
        if (remaining <= 0L) throw SocketTimeoutException("REQUEST_DEADLINE")
        return remaining.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }

    fun attach(connection: HttpsURLConnection) = synchronized(connections) { connections += connection }

    fun detach(connection: HttpsURLConnection) = synchronized(connections) { connections -= connection }

    override fun close() {
        val open = synchronized(connections) { connections.toList().also { connections.clear() } }
        open.forEach { runCatching { it.disconnect() } }
    }
}
