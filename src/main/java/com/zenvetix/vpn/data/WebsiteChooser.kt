/*
 * Races health probes against one to five origins and reports a single WebsiteChoice picked by
 * WebsiteSelectionPolicy. start builds a Session that schedules two deadline timers and submits
 * probe tasks to a shared bounded pool. For the LAUNCHER role each origin gets one landing-page
 * fetch; for other roles it gets two document fetches, then a head check plus landing page. Every
 * result marks that origin's Site terminal under the session lock and feeds the policy, and the
 * first non-null choice closes the session, cancels outstanding work and invokes the callback at
 * most once.
 */
package com.zenvetix.vpn.data

import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class WebsiteChooser(
    private val transportFactory: () -> WebsitePublicTransport,
    private val nowMillis: () -> Long,
    private val origins: List<String> = WebsiteContract.origins,
    private val landingPath: String = "/index.html",
    private val role: WebsiteRole = WebsiteRole.HOMEPAGE,
    private val primaryTimeout: Long = 2500L,
    private val totalTimeout: Long = 4500L,
) {
    init {
        // Each origin must already equal its NavigationUrls.origin form, so lookups in sites match
        // the exact strings passed around.
        require(origins.size in 1..5 && origins.distinct().size == origins.size && origins.all { NavigationUrls.origin(it) == it })
        require(landingPath in setOf("/index.html", "/entry.html", "/entry/"))
        // For example primaryTimeout 3000 fails, and so does primaryTimeout 2500 with totalTimeout
        // 2000.
        require(primaryTimeout in 1..2500L && primaryTimeout <= totalTimeout && totalTimeout <= 4500L)
    }

    fun interface Handle { fun cancel() }

    /**
     * Each call makes a new Session with a fresh transportFactory result and begins it before the
     * handle is returned.
     */
    fun start(result: (WebsiteChoice) -> Unit): Handle = Session(transportFactory(), result).also { it.begin() }

    private inner class Session(private val transport: WebsitePublicTransport, callback: (WebsiteChoice) -> Unit) : Handle {
        private val lock = Any()
        private val policy = WebsiteSelectionPolicy(origins, landingPath, primaryTimeout, totalTimeout)
        /**
         * Request deadlines and every elapsed value are measured from this single instant.
         */
        private val startedAt = nowMillis()
        private val sites = origins.associateWith { Site() }
        private val work = ArrayList<Future<*>>()
        private var callback: ((WebsiteChoice) -> Unit)? = callback
        private var closed = false
        @Volatile private var cancelled = false
        /**
         * Clamping keeps elapsed non-negative if nowMillis ever returns less than startedAt.
         */
        private fun elapsed() = (nowMillis() - startedAt).coerceAtLeast(0L)
        /**
         * Unknown origins yield false, because null is not equal to false.
         */
        private fun active(origin: String) = synchronized(lock) { !closed && sites[origin]?.terminal == false }

        fun begin() {
            // Timers go through remember so stopWork cancels them along with probe tasks.
            remember(Executors.timer.schedule({ primaryDeadline() }, primaryTimeout, TimeUnit.MILLISECONDS))
            remember(Executors.timer.schedule({ deadline() }, totalTimeout, TimeUnit.MILLISECONDS))
            origins.forEach { origin ->
                // The first origin only gets the primary budget; the others may use the full budget.
                val timeout = if (origin == origins.first()) primaryTimeout else totalTimeout
                // With defaults the first origin's deadline is startedAt+2500 and every other
                // origin's is startedAt+4500.
                val requestDeadline = startedAt + timeout
                if (role == WebsiteRole.LAUNCHER) {
                    submit(origin) { observed(origin, WebsiteContract.acceptsPage(transport.get(origin, landingPath, requestDeadline), role)) }
                } else {
                    submit(origin) { received(origin, true, transport.get(origin, "/api/v1/client/app/getVersion?platform=windows&version=0.0.0&version_code=0", requestDeadline)) }
                    submit(origin) { received(origin, false, transport.get(origin, "/download/releases.json", requestDeadline)) }
                }
            }
        }

        /**
         * A future created after the session closed is cancelled at once instead of being tracked.
         */
        private fun remember(future: Future<*>) = synchronized(lock) { if (closed) future.cancel(false) else work += future }

        private fun submit(origin: String, body: () -> Unit) {
            // Activity is checked before queuing and again when the task runs, so tasks queued
            // before a terminal result do nothing.
            if (!active(origin)) return
            try {
                remember(Executors.io.submit(Runnable {
                    if (active(origin)) {
                        // Any exception thrown by a probe counts as an unhealthy result for that
                        // origin.
                        try { body() } catch (_: Exception) { observed(origin, false) }
                    }
                }))
            }
            catch (_: RejectedExecutionException) { observed(origin, false) }
        }

        private fun received(origin: String, api: Boolean, bytes: ByteArray?) {
            val documentPair = synchronized(lock) {
                val state = sites.getValue(origin)
                if (closed || state.terminal) return
                // The two documents arrive from separate tasks in either order, and each fills its
                // own slot.
                if (api) state.api = bytes else state.catalog = bytes
                // Once both documents are in, the head check is started exactly once.
                if (state.api != null && state.catalog != null && !state.headStarted) { state.headStarted = true; requireNotNull(state.api) to requireNotNull(state.catalog) } else null
            } ?: return
            // If parsePair returns null, the origin is reported unhealthy.
            val artifact = WebsiteContract.parsePair(documentPair.first, documentPair.second, origins) ?: return observed(origin, false)
            val deadline = startedAt + (if (origin == origins.first()) primaryTimeout else totalTimeout)
            submit(origin) {
                val head = transport.head(origin, artifact.path, deadline)
                val index = transport.get(origin, landingPath, deadline)
                // The origin is healthy only if both the head response and the landing page are
                // accepted.
                observed(origin, WebsiteContract.acceptsHead(artifact, head) && WebsiteContract.acceptsPage(index, role))
            }
        }

        private fun observed(origin: String, healthy: Boolean) {
            val selected = synchronized(lock) {
                val state = sites.getValue(origin)
                if (closed || state.terminal) return
                state.terminal = true
                // The policy returns a choice or null, and the block's value carries it out of the
                // lock.
                policy.observed(origin, healthy, elapsed())
            }
            // Cancellation and completion run outside the lock, so transport and callback code
            // never run while holding it.
            transport.cancel(origin)
            selected?.let(::complete)
        }

        private fun primaryDeadline() {
            val selected = synchronized(lock) {
                if (closed) return
                sites.getValue(origins.first()).terminal = true
                // Passing at least primaryTimeout keeps the policy's view of time consistent even
                // if the timer fires slightly early.
                policy.tick(elapsed().coerceAtLeast(primaryTimeout))
            }
            transport.cancel(origins.first())
            selected?.let(::complete)
        }

        private fun deadline() {
            val selected = synchronized(lock) {
                if (closed) return
                sites.values.forEach { it.terminal = true }
                policy.tick(elapsed().coerceAtLeast(totalTimeout))
            }
            selected?.let(::complete)
        }

        private fun stopWork() {
            transport.cancel()
            // The list is copied and cleared under the lock, and the futures are cancelled outside
            // it.
            val outstanding = synchronized(lock) { work.toList().also { work.clear() } }
            outstanding.forEach { it.cancel(false) }
            // purge drops cancelled tasks from the pool queue so they stop taking slots.
            Executors.io.purge()
        }

        private fun complete(choice: WebsiteChoice) {
            // Setting closed under the lock lets only the first caller get the callback.
            val destination = synchronized(lock) { if (closed || cancelled) return; closed = true; callback.also { callback = null } }
            stopWork()
            // cancelled is checked again because cancel may run between the lock's release and
            // this call.
            if (!cancelled) destination?.invoke(choice)
        }

        override fun cancel() {
            synchronized(lock) {
                cancelled = true; closed = true; policy.cancel(); callback = null
            }
            stopWork()
        }
    }

    private class Site {
        var api: ByteArray? = null
        var catalog: ByteArray? = null
        var headStarted = false
        /**
         * Once set, later results for this origin are ignored.
         */
        var terminal = false
    }

    private object Executors {
        private val factory = ThreadFactory { Thread(it, "jitu-public-website").apply { isDaemon = true } }
        /**
         * Eight threads and a 32-slot queue; AbortPolicy throws RejectedExecutionException, which
         * submit handles, and idle threads exit after 30 seconds.
         */
        val io = ThreadPoolExecutor(8, 8, 30, TimeUnit.SECONDS, ArrayBlockingQueue(32), factory, ThreadPoolExecutor.AbortPolicy()).apply { allowCoreThreadTimeOut(true) }
        /**
         * removeOnCancelPolicy removes cancelled timers from the scheduler queue immediately.
         */
        val timer = ScheduledThreadPoolExecutor(1, factory).apply { removeOnCancelPolicy = true }
    }
}
