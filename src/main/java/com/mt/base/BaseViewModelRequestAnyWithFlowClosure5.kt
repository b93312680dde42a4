/*
 * Runs one request in a coroutine scope: calls start, optionally shows loading, then passes the
 * result to success or a parsed failure message to error, and finally hides loading and calls
 * done.
 */
package com.mt.base

import com.github.kr328.clash.common.log.Log
import com.mt.domain.http.utils.parseThrowable
import kotlinx.coroutines.CoroutineScope

internal class BaseViewModelRequestAnyWithFlowClosure5(
    private val start: suspend () -> Unit,
    private val showLoading: Boolean,
    private val viewModel: BaseViewModel,
    private val loadingText: String,
    private val success: suspend (Any?) -> Unit,
    private val request: suspend () -> Any?,
    private val error: suspend (String) -> Unit,
    private val done: suspend () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        start()
        if (showLoading) {
            viewModel.sendLoadUiIntent(LoadUiIntent.Loading(true, loadingText))
        }
        try {
            val data = request()
            success(data)
        } catch (e: Exception) {
            // Any Exception, including coroutine cancellation, lands here and is turned into a
            // message by parseThrowable.
            Log.w("Request failed: ${e.javaClass.simpleName}: ${e.message}", e)
            error(parseThrowable(e))
        } finally {
            // Runs after success or error, even if they throw, so loading clears before done.
            if (showLoading) {
                viewModel.sendLoadUiIntent(LoadUiIntent.Loading(false))
            }
            done()
        }
    }
}
