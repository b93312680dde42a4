/*
 * Declares native functions that take a numeric id to prepare, run or cancel work.
 */
package com.zenvetix.vpn.vpn

object LatencyBridge {
    external fun nativePrepare(id: Long, node: String, timeoutMillis: Int): String?
    external fun nativeRun(id: Long): String?
    external fun nativeCancel(id: Long)
}
