/*
 * Suspend function object that ignores its scope, waits for the next string sent on the channel
 * and returns it.
 */
package com.mt.domain.http.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

internal class ApisPreferredAsyncRequestResultClosure2x1(
    private val resultChannel: Channel<String>
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String {
        val result = resultChannel.receive()
        return result
    }
}
