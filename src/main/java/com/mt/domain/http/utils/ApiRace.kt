/*
 * Finds the fastest working API host by sending the same request to every candidate line in
 * parallel and returning the first successful response. candidates builds an ordered list without
 * duplicates from the current base URL and the configured lines. race submits one call per line to
 * a shared cached thread pool and takes the results in completion order. The winning response is
 * buffered, its line is saved as the new base URL, the other calls are cancelled, and leftover
 * responses are closed on a background task. With one line or none, the request goes straight down
 * the interceptor chain instead.
 */
package com.mt.domain.http.utils

import com.github.kr328.clash.common.log.Log
import com.mt.StringFog
import com.mt.data.local.ConfigHelper
import com.mt.domain.http.RetrofitHelper
import com.mt.round2.Telemetry
import com.mt.utils.base64DecodeToString
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorCompletionService
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

object ApiRace {

    private val executor: ExecutorService = Executors.newCachedThreadPool()

    // Current base URL first, then the configured API lines; entries without the plain prefix
    // are base64-encoded and get decoded before validation.
    private fun candidates(): List<String> = ConfigHelper.run {
        // LinkedHashSet keeps insertion order and drops duplicates, so a configured line equal to
        // baseUrl is not raced twice.
        val lines = LinkedHashSet<String>()
        baseUrl.takeIf { it.isNotEmpty() }?.let { lines.add(it) }
        apiData?.api.orEmpty().forEach { raw ->
            if (raw.isEmpty()) return@forEach
            val p = if (raw.startsWith(StringFog.xorDecode(byteArrayOf(), byteArrayOf()))) raw
            else raw.base64DecodeToString().trim()
            // A value that does not parse as an HTTP URL is silently dropped.
            if (p.isNotEmpty() && runCatching { p.toHttpUrl() }.isSuccess) lines.add(p)
        }
        lines.toList()
    }

    // Reads the whole body into memory so the response stays usable after the call is released.
    private fun Response.buffer(): Response {
        val body = body ?: return this
        val bytes = body.bytes()
        return newBuilder()
            .body(bytes.toResponseBody(body.contentType()))
            .build()
    }

    // Closes the responses of the calls still in flight after a winner was picked.
    private fun drainAsync(ecs: ExecutorCompletionService<Triple<String, Response?, IOException?>>, remaining: Int) {
        if (remaining <= 0) return
        // ecs.take blocks until each leftover call finishes, so the draining runs on the pool
        // instead of delaying the return of the winning response.
        executor.execute {
            repeat(remaining) {
                runCatching { ecs.take().get().second?.close() }
            }
        }
    }

    /** Sends the request to every candidate line at once and returns the first successful response. */
    fun race(
        chain: Interceptor.Chain,
        original: Request,
        rewrite: (Request, String) -> Request,
    ): Response {
        val lines = candidates()

        // With no candidates, the request falls back to ConfigHelper.baseUrl and goes through the
        // normal chain without using extra threads.
        if (lines.size <= 1) {
            return Telemetry.proceed(chain, rewrite(original, lines.firstOrNull() ?: ConfigHelper.baseUrl)) as Response
        }

        val raceClient = RetrofitHelper.raceClient
        val cancelled = AtomicBoolean(false)
        val calls = lines.map { line ->
            line to raceClient.newCall(Telemetry.raceRequest(rewrite(original, line)) as Request)
        }
        val ecs = ExecutorCompletionService<Triple<String, Response?, IOException?>>(executor)
        calls.forEach { (line, call) ->
            ecs.submit(Callable {
                try {
                    val resp = Telemetry.execute(call) as Response
                    if (cancelled.get()) {
                        // Another line already won.
                        resp.close()
                        Triple(line, null, null)
                    } else {
                        Triple(line, resp, null)
                    }
                } catch (e: IOException) {
                    Triple(line, null, e)
                }
            })
        }

        var remaining = calls.size
        var fastest: Response? = null
        var failure: IOException? = null
        while (remaining > 0) {
            // A failure of the task itself becomes an IOException with an empty line name, so the
            // loop still counts that call as finished.
            val (line, resp, err) = try {
                ecs.take().get()
            } catch (e: Exception) {
                Triple("", null, IOException(e))
            }
            remaining--
            if (resp != null && resp.isSuccessful) {
                val good = try {
                    resp.buffer()
                } catch (e: IOException) {
                    if (failure == null) failure = e
                    null
                } ?: continue
                // The flag is set before cancelling, so a call that completes late closes its own
                // response. The kept fallback response is also closed, because the winner replaces
                // it.
                cancelled.set(true)
                calls.forEach { (l, c) -> if (l != line) c.cancel() }
                fastest?.close()

                // Remember the winning line for later requests.
                if (line != ConfigHelper.baseUrl) {
                    ConfigHelper.baseUrl(line)
                    Log.i("ApiRace: fastest line -> $line")
                }

                // remaining already excludes the winning call, so only the calls still running are
                // drained.
                drainAsync(ecs, remaining)
                Telemetry.acceptRace(good)
                return good
            }
            if (resp != null) {
                // Keep the first unsuccessful response as a fallback.
                if (fastest == null) fastest = resp else resp.close()
            } else if (err != null && failure == null) {
                failure = err
            }
        }

        // This throws only when every line either threw or failed to buffer, and it uses the first
        // failure recorded.
        val result = fastest ?: throw (failure ?: IOException(StringFog.xorDecode(byteArrayOf(), byteArrayOf())))
        Telemetry.acceptRace(result)
        return result
    }
}
