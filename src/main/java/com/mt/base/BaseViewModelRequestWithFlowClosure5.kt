/*
 * Runs one request as a suspend function value that takes a CoroutineScope. It calls start,
 * optionally shows a loading state through the view model, then passes the response to success,
 * empty or error. In every case the loading state is cleared and done runs last.
 */
package com.mt.base

import com.github.kr328.clash.common.log.Log
import com.mt.R
import com.mt.domain.http.utils.ApiResponse
import com.mt.domain.http.utils.parseHttpError
import com.mt.domain.http.utils.parseThrowable
import com.mt.utils.getString
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException

internal class BaseViewModelRequestWithFlowClosure5<T : Any>(
    private val start: suspend () -> Unit,
    private val showLoading: Boolean,
    private val viewModel: BaseViewModel,
    private val loadingText: String,
    private val request: suspend () -> ApiResponse<T>?,
    private val error: suspend (msg: String) -> Unit,
    private val done: suspend () -> Unit,
    private val success: suspend (T) -> Unit,
    private val empty: (suspend () -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        start()
        if (showLoading) {
            viewModel.sendLoadUiIntent(LoadUiIntent.Loading(true, loadingText))
        }
        try {
            // A missing response is reported like missing data, without calling the empty handler
            val response = request() ?: throw NoSuchElementException(getString(R.string.no_data))
            // Read as Any? so the null check runs before the unchecked cast to T.
            val data: Any? = response.data
            when {
                data != null -> success(data as T)
                // With no empty handler, null data falls to the else branch and reaches error as a
                // missing-data message.
                empty != null -> empty.invoke()
                else -> throw NoSuchElementException(getString(R.string.no_data))
            }
        } catch (e: HttpException) {
            Log.w("Request failed: HTTP ${e.code()} ${e.message()}", e)
            // 403 sends the user back to the login screen instead of reporting an error
            if (e.code() == 403) {
                viewModel.sendLoadUiIntent(LoadUiIntent.ToLogin)
            } else {
                error.invoke(parseHttpError(e))
            }
        } catch (e: Exception) {
            // Any other failure, including the NoSuchElementException thrown above, becomes a
            // message for error.
            Log.w("Request failed: ${e.javaClass.simpleName}: ${e.message}", e)
            error.invoke(parseThrowable(e))
        } finally {
            // Loading(false) is sent only when Loading(true) was, even if a handler throws.
            if (showLoading) {
                viewModel.sendLoadUiIntent(LoadUiIntent.Loading(false))
            }
            done()
        }
    }
}
