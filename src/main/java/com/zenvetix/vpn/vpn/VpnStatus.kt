/*
 * Keeps the latest VPN state and sends it to callbacks on the main looper; a producer gets a token
 * from claim, and publish drops values from any token older than the latest claim.
 */
package com.zenvetix.vpn.vpn

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArraySet

/** Process-local VPN state, delivered to listeners on the main thread. */
object VpnStatus {
    private val main = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArraySet<(VpnState) -> Unit>()
    private var owner = 0L

    @Volatile
    var state: VpnState = VpnState.Disconnected
        private set

    @Synchronized
    internal fun claim(): Long = ++owner

    @Synchronized
    internal fun publish(source: Long, value: VpnState) {
        if (source != owner) return
        state = value
        main.post {
            // Checked again because a newer claim can arrive before this runs, so listeners never
            // get the stale value.
            if (source != owner) return@post
            listeners.forEach { listener -> listener(value) }
        }
    }

    fun observe(listener: (VpnState) -> Unit) {
        listeners.add(listener)
        // Sends the current state right away, on the caller's thread rather than the main looper.
        listener(state)
    }

    fun remove(listener: (VpnState) -> Unit) {
        listeners.remove(listener)
    }
}
