/*
 * Maps the node page's flags to one display state, checked in a fixed priority where the first
 * matching case wins.
 */
package com.zenvetix.vpn.data

object NodePageAccess {
    enum class State { SIGNED_OUT, LOADING, FAILED, MAINTENANCE, EMPTY, NO_RESULTS, READY }

    // Sign-in comes first, then the directory load, then maintenance, then what is listed.
    fun state(
        signedIn: Boolean,
        refreshing: Boolean,
        directoryFailed: Boolean,
        connectBlocked: Boolean,
        hasEntries: Boolean,
        hasVisible: Boolean,
    ): State = when {
        !signedIn -> State.SIGNED_OUT
        // With entries already listed, a refresh or a failed reload does not hide them.
        refreshing && !hasEntries -> State.LOADING
        directoryFailed && !hasEntries -> State.FAILED
        connectBlocked -> State.MAINTENANCE
        !hasEntries -> State.EMPTY
        !hasVisible -> State.NO_RESULTS
        else -> State.READY
    }
}
