/*
 * Tracks in-flight (token, action) pairs so that a duplicate start is refused: begin returns false
 * while the same pair is pending, and finish frees it.
 */
package com.zenvetix.vpn.data

/**
 * In-memory set of pending (token, action) pairs.
 */
object AccountMutations {
    private val pending = mutableSetOf<Pair<String, String>>()

    @Synchronized fun begin(token: String, action: String): Boolean = pending.add(token to action)

    @Synchronized fun finish(token: String, action: String) {
        pending.remove(token to action)
    }

    @Synchronized fun contains(token: String, action: String): Boolean = token to action in pending
}
