/*
 * Result of a proof exchange: Found carries JSON, Unsupported carries nothing, Failed carries a
 * reason.
 */
package com.zenvetix.vpn.vpn

internal sealed class TunProofReply {
    class Found(val json: String) : TunProofReply() {
        /**
         * Leaves the JSON out so that printing a Found never shows it.
         */
        override fun toString(): String = "Found(private)"
    }
    data object Unsupported : TunProofReply()
    class Failed(val reason: String) : TunProofReply()
}
