/*
 * Passes a proof request and the selected node to native code and turns the outcome into a
 * TunProofReply. A non-blank answer becomes Found. A null or blank answer, a missing native
 * library or an unsupported operation gives Unsupported. The other caught exceptions map to fixed
 * Failed codes.
 */
package com.zenvetix.vpn.vpn

import java.util.NoSuchElementException

object TunProofBridge {
    internal fun query(request: String, selectedNode: String): TunProofReply {
        // Requests larger than 1 KiB (UTF-8) are rejected before reaching native code.
        if (request.toByteArray(Charsets.UTF_8).size > 1024) return TunProofReply.Failed("INVALID_REQUEST")
        // Exceptions that are not caught below reach the caller.
        return try {
            nativeQuery(request, selectedNode)?.takeIf(String::isNotBlank)
                ?.let(TunProofReply::Found) ?: TunProofReply.Unsupported
        } catch (_: UnsatisfiedLinkError) {
            TunProofReply.Unsupported
        } catch (_: UnsupportedOperationException) {
            TunProofReply.Unsupported
        } catch (_: NoSuchElementException) {
            TunProofReply.Failed("NOT_FOUND")
        } catch (_: IllegalArgumentException) {
            TunProofReply.Failed("INVALID_REQUEST")
        } catch (_: IllegalStateException) {
            TunProofReply.Failed("AMBIGUOUS_OR_INVALID")
        }
    }

    external fun nativeQuery(request: String, selectedNode: String): String?
}
