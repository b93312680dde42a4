/*
 * Runs a homepage probe and a launcher probe in parallel and reports a single `WebsiteChoice`.
 * Each `Session` starts one `WebsiteChooser` per configured target, arms a shared 4.5-second
 * deadline, and combines the results under one lock. A selected launcher wins; otherwise the
 * homepage result is used once the launcher has answered. The callback runs at most once and
 * outside the lock, and `cancel` closes the session without calling it.
 */
package com.zenvetix.vpn.data

import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class NavigationChooser(
    private val factory: (List<String>) -> WebsitePublicTransport,
    private val nowMillis: () -> Long,
) {
    fun start(snapshot: NavigationSnapshot, result: (WebsiteChoice) -> Unit): Handle {
        val session = Session(snapshot, result)
        session.begin()
        return session
    }

    interface Handle { fun cancel() }

    private inner class Session(
        private val snapshot: NavigationSnapshot,
        private var callback: ((WebsiteChoice) -> Unit)?,
    ) : Handle {
        private var closed = false
        private var deadline: Future<*>? = null
        private val lock = Any()
        private val handles = mutableListOf<WebsiteChooser.Handle>()
        private val startedAt = nowMillis()
        /**
         * With no launcher configured, the homepage result can finish the session alone. With no
         * homepage configured, a failed launcher falls back to AllFailed.
         */
        private var entryDone = snapshot.config.entry == null
        private var websiteChoice: WebsiteChoice? =
            if (snapshot.config.website == null) WebsiteChoice.AllFailed else null

        private fun remember(handle: WebsiteChooser.Handle) {
            synchronized(lock) {
                // A probe handle that arrives after the session has closed is cancelled at once
                // instead of being kept.
                if (closed) handle.cancel() else handles.add(handle)
            }
        }

        fun begin() {
            if (!snapshot.canAutomaticallyProbe) {
                finish(WebsiteChoice.AllFailed)
                return
            }
            // Overall deadline shared by the homepage and launcher probes.
            deadline = timer.schedule(Runnable { finish(WebsiteChoice.AllFailed) }, 4_500L, TimeUnit.MILLISECONDS)
            val navigation = snapshot.config
            if (navigation.website != null) {
                remember(WebsiteChooser(
                    { factory(navigation.origins) }, nowMillis, navigation.homeOrder(), "/index.html",
                    WebsiteRole.HOMEPAGE,
                ).start { received(false, it) })
            }
            if (navigation.entry != null) {
                remember(WebsiteChooser(
                    { factory(navigation.origins) }, nowMillis, navigation.entryOrder(),
                    requireNotNull(navigation.entryPath), WebsiteRole.LAUNCHER,
                    2_500L, 2_500L,
                ).start { received(true, it) })
                // With a launcher configured, the outcome waits for its result in `received`.
                return
            }
            // This line is reached only without a launcher. It finishes immediately only when no
            // homepage was configured either, because `websiteChoice` is then AllFailed.
            synchronized(lock) { websiteChoice }?.let(::finish)
        }

        private fun received(isEntry: Boolean, choice: WebsiteChoice) {
            val result = synchronized(lock) {
                if (closed) return
                // Results that arrive after the deadline count as AllFailed, even if the timer
                // task has not yet run.
                if (nowMillis() - startedAt >= 4_500L) WebsiteChoice.AllFailed
                else if (isEntry) run {
                    entryDone = true
                    // A launcher result other than Selected falls back to the homepage choice. If
                    // that choice is still null, the session keeps waiting for the homepage.
                    choice.takeIf { it is WebsiteChoice.Selected } ?: websiteChoice
                } else {
                    websiteChoice = choice
                    choice.takeIf { entryDone }
                }
            }
            if (result != null) finish(result)
        }

        private fun finish(choice: WebsiteChoice) {
            val done = synchronized(lock) {
                if (closed) return
                closed = true
                // The callback is taken and cleared under the lock, so a timer and a probe racing
                // to finish invoke it only once.
                callback.also { callback = null }
            }
            stop()
            done?.invoke(choice)
        }

        private fun stop() {
            deadline?.cancel(false)
            val copies = synchronized(lock) { handles.toList().also { handles.clear() } }
            // Handles are cancelled on a copy, so cancellation runs without holding the lock.
            copies.forEach { it.cancel() }
        }

        override fun cancel() {
            synchronized(lock) {
                closed = true
                callback = null
            }
            stop()
        }
    }

    private companion object {
        /**
         * One daemon thread serves the deadlines of every session, and cancelled deadlines are
         * removed from its queue.
         */
        val timer = ScheduledThreadPoolExecutor(1) { runnable ->
            Thread(runnable, "jitu-navigation-deadline").apply { isDaemon = true }
        }.apply { removeOnCancelPolicy = true }
    }
}
