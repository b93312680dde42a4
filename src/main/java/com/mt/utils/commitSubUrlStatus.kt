/*
 * Commits the profile with the given uuid through the manager and hands each fetch status it
 * reports to function, launching one coroutine per status so the suspending function can run from
 * the callback.
 */
package com.mt.utils

import com.github.kr328.clash.core.model.FetchStatus
import com.github.kr328.clash.service.remote.IProfileManager
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.commitSubUrlStatus(
    manager: IProfileManager,
    uuid: UUID,
    function: suspend (FetchStatus) -> Unit
) {
    manager.commit(uuid) { launchStatus(this, function, it) }
}

/**
 * 启动订阅下载状态协程
 */
private fun CoroutineScope.launchStatus(
    scope: CoroutineScope,
    function: suspend (FetchStatus) -> Unit,
    status: FetchStatus
) {
    // Launches on the scope argument, so this returns before function runs.
    scope.launch {
        function(status)
    }
}
