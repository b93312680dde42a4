/*
 * Calls success directly in the caller's coroutine and launches nothing new.
 */
package com.mt.utils

import kotlinx.coroutines.CoroutineScope

/**
 * 在协程中执行成功回调
 */
suspend fun CoroutineScope.runCommitSuccess(success: suspend () -> Unit) {
        success()

}
