/*
 * Races one HTTP request per candidate API base address and reports the first address whose
 * response passes a caller-supplied check. Entries are base64-decoded unless they contain a marker
 * string, then each is requested on its own IO coroutine. A request that passes the check sends
 * its address into a rendezvous channel, and the caller waits up to 15 seconds for one. Results go
 * through safeCallback with one shared flag, so at most one of success or error runs, on the main
 * thread.
 */
package com.mt.domain.http.utils

import com.github.kr328.clash.common.log.Log
import com.mt.R
import com.mt.StringFog
import com.mt.domain.http.RetrofitHelper
import com.mt.utils.base64DecodeToString
import com.mt.utils.getString
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Call
import okhttp3.Request

/**
 * 获取最优的api地址，并提供了超时及回调
 *
 * @param path 请求路径，示例：/api/msg/latest/v1
 */
@OptIn(ExperimentalStdlibApi::class)
suspend fun List<String>.asyncRequest(
    path: String,
    validateResponse: (String) -> Boolean,
    success: (String) -> Unit,
    error: (String?) -> Unit,
) = coroutineScope {
    val calledBack = AtomicBoolean(false)// 标记是否已经执行回调
    // With no buffer, each send suspends until it is received, so the winner is taken and the
    // other senders wait until they are cancelled in finally.
    val channel = Channel<String>(Channel.RENDEZVOUS) // 通道
    try {
        this@asyncRequest.filter { it.isNotEmpty() }
            .map {
                // Entries containing this marker are used unchanged, and all others are
                // base64-decoded.
                val prefix = StringFog.OooO00o(byteArrayOf(82, -32, -6, 25), byteArrayOf())
                if (!it.contains(prefix)) {
                    base64DecodeToString(it).trim()
                } else {
                    it
                }
            }
            .run {
                // If every entry was blank, the list is empty here and an error is reported
                // without sending any request.
                if (isNotEmpty()) {
                    forEach {
                        launch(
                            Dispatchers.IO
                        ) { //span coroutine
                            var call: Call? = null
                            try {
                                call = RetrofitHelper.newClient.newCall(
                                    Request.Builder().url("${it}${path}")
                                        .header(
                                            StringFog.OooO00o(byteArrayOf(), byteArrayOf()),
                                            StringFog.OooO00o(byteArrayOf(), byteArrayOf())
                                        ).build()
                                )
                                val executeResponse = call.execute()
                                if (executeResponse.isSuccessful) {
                                    // Non-2xx responses, rejected bodies and any exception all
                                    // drop this candidate without reporting anything.
                                    if (validateResponse(executeResponse.body.string())){
                                        channel.send(it)
                                    }
                                }
                            } catch (_: Exception) {
                            } finally {
                                // Cancelling in finally releases the call whether the request
                                // succeeded, failed or was cancelled.
                                call?.cancel()
                            }
                        }
                    }

                    // The result is null if no address arrives within 15000 ms.
                    val ansUrl = withTimeoutOrNull(15 * 1000, //删除超时设置的改这里
                        ApisPreferredAsyncRequestResultClosure2x1(channel) //收集channel返回结果
                    )
                    if (ansUrl != null) { //正常获取想要的url
                        Log.d("$ansUrl")
                        safeCallback(success, ansUrl,calledBack)
                    } else { //获取所有的api地址全部请求超时或者全部不可用
                        safeCallback(error,getString(R.string.timeout_or_no_valid_response),calledBack)
                    }
                } else {
                    safeCallback(error,getString(R.string.failed_get_api_address),calledBack)
                }
            }
    } catch (e: Exception) {
        safeCallback(error,e.message,calledBack)
    } finally {
        // This stops the requests still running or suspended on send, so coroutineScope can
        // return.
        coroutineContext.cancelChildren()
        channel.close()

    }
}

private suspend fun <T> safeCallback(callback: (T) -> Unit, value: T, flag: AtomicBoolean) {
    // compareAndSet lets only the first call through, and later calls with the same flag are
    // ignored.
    if (flag.compareAndSet(false, true)) {
        // 切换到主线程执行
        withContext(Dispatchers.Main.immediate) {
            callback(value)
        }
    }
}
