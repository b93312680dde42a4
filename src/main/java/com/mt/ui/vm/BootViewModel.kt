/*
 * Runs the startup sequence that locates a working API host and then loads the app's
 * configuration. A Control intent calls control() with code 0, which resolves a host from Core and
 * asks one of three control endpoints for API data. If a request fails, it may retry with the next
 * endpoint. On success, the API data and control URL are stored in ConfigHelper, and the listed
 * API hosts are probed for a valid config response. The first accepted URL becomes the base URL
 * before mtConfig() runs. Any failure emits ControlError and then Done.
 */
package com.mt.ui.vm

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mt.Core
import com.mt.StringFog
import com.mt.base.BaseViewModel
import com.mt.base.IUiIntent
import com.mt.data.local.ConfigHelper
import com.mt.domain.bean.ConfigBean
import com.mt.domain.http.utils.ApiResponse
import com.mt.domain.http.utils.asyncRequest
import com.mt.domain.repository.ApiRepository
import com.mt.domain.repository.ControlRepository
import com.mt.ui.intent.BootIntent
import com.mt.ui.state.BootState
import com.mt.ui.state.ControlUiState
import java.util.NoSuchElementException

/**
 * @Description: 数据申请
 */
class BootViewModel(private val control: ControlRepository, private val api: ApiRepository) :
    BaseViewModel<BootState, BootIntent>() {


    /**
     * The UI starts in INIT until a control attempt reports an error or completes.
     */
    override suspend fun initUiState(): BootState = BootState(ControlUiState.INIT)

    /**
     * @description 网络请求获取节点
     */
    private fun control(code: Int = 0) {
        requestAnyWithFlow(
            request = {
                when (code) {
                    // All branches derive the host the same way and differ only in the endpoint:
                    // code 1 calls controlSecond, 2 calls controlThird, and 0 or any other value
                    // calls controlFirst.
                    1 -> {
                        // The host comes from Core's configuration lookup, and queryPath then
                        // turns that configuration into a host.
                        val config = Core.queryConfiguration(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
                        val host = Core.queryPath(config)
                        control.controlSecond(host)
                    }

                    2 -> {
                        val config = Core.queryConfiguration(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
                        val host = Core.queryPath(config)
                        control.controlThird(host)
                    }

                    else -> {
                        val config = Core.queryConfiguration(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
                        val host = Core.queryPath(config)
                        control.controlFirst(host)
                    }
                }
            },
            onSuccess = {
                when {
                    // A null response or an empty api list is turned into an exception, so it is
                    // never treated as success.
                    it?.api.isNullOrEmpty() -> {
                        throw NoSuchElementException()
                    }

                    else -> {
                        // The API data must be stored first, because the probe URL below reads
                        // ConfigHelper.apiData?.path.
                        ConfigHelper.apiData(it)
                        ConfigHelper.controlUrl(
                            when (code) {
                                1 -> StringFog.decrypt(byteArrayOf(), byteArrayOf())
                                2 -> StringFog.decrypt(byteArrayOf(), byteArrayOf())
                                else -> StringFog.decrypt(byteArrayOf(), byteArrayOf())
                            }
                        )
                        // Probes the hosts in it.api at the path "/guest/comm/config", which is
                        // appended to the stored path or to a decoded fallback when that path is
                        // null.
                        asyncRequest(
                            it.api,
                            "${ConfigHelper.apiData?.path ?: StringFog.decrypt(byteArrayOf(), byteArrayOf())}/guest/comm/config",
                            // only accept responses that parse into a config with data
                            { data ->
                                try {
                                    when {
                                        // An empty or null body rejects the host straight away.
                                        data.isNullOrEmpty() -> {
                                            false
                                        }

                                        else -> {
                                            // The cast is unchecked because Gson builds the
                                            // generic ApiResponse<ConfigBean> from a TypeToken at
                                            // runtime.
                                            @Suppress("UNCHECKED_CAST")
                                            val configBean =
                                                Gson().fromJson(
                                                    data,
                                                    TypeToken.get(object : TypeToken<ApiResponse<ConfigBean>>() {}.type)
                                                ) as ApiResponse<ConfigBean>?
                                            when {
                                                // Only a parsed response with a non-null data field
                                                // is accepted. For example, a body of {"data":null}
                                                // returns false.
                                                configBean?.data != null -> {
                                                    true
                                                }

                                                else -> {
                                                    false
                                                }
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Malformed JSON or a failed cast rejects the host instead of
                                    // escaping the validator.
                                    false
                                }
                            },
                            { url ->
                                ConfigHelper.baseUrl(url)
                                // The accepted URL is saved as the base URL before the
                                // configuration request starts.
                                mtConfig()
                            },
                            { msg ->
                                sendUiState { state -> state.copy(ControlUiState.ControlError(msg)) }
                                // ControlError is emitted before Done, so the error state is sent
                                // ahead of completion.
                                sendUiState { state -> state.copy(ControlUiState.Done) }
                            })
                    }
                }
            },
            onError = { error ->
                when (code) {
                    // Code 0 retries with code 1 only when the decoded value is non-empty.
                    // Otherwise it reports the error and stops.
                    0 -> {
                        when {
                            StringFog.decrypt(byteArrayOf(), byteArrayOf()).isNotEmpty() -> {
                                control(1)
                            }

                            else -> {
                                sendUiState { it.copy(ControlUiState.ControlError(error)) }
                                sendUiState { it.copy(ControlUiState.Done) }
                            }
                        }
                    }

                    // Code 1 falls back to code 2 under the same non-empty check.
                    1 -> {
                        when {
                            StringFog.decrypt(byteArrayOf(), byteArrayOf()).isNotEmpty() -> {
                                control(2)
                            }

                            else -> {
                                sendUiState { it.copy(ControlUiState.ControlError(error)) }
                                sendUiState { it.copy(ControlUiState.Done) }
                            }
                        }
                    }

                    else -> {
                        // Code 2 has no further fallback, so the error is reported and the chain
                        // ends.
                        sendUiState { it.copy(ControlUiState.ControlError(error)) }
                        sendUiState { it.copy(ControlUiState.Done) }
                    }
                }
            })
    }


    /**
     * The success, failure and error handling for the configuration request is delegated to
     * closure objects that receive this view model.
     */
    private fun mtConfig() {
        requestWithFlow(
            request = {
                api.mtConfig()
            },
            onSuccess = BootViewModelMtConfigClosure2(this),
            onFailed = BootViewModelMtConfigClosure3(this),
            onError = BootViewModelMtConfigClosure4(this)
        )
    }

    /**
     * A Control intent always starts the fallback chain at code 0.
     */
    override suspend fun handleIntent(intent: IUiIntent) {
        when (intent) {
            is BootIntent.Control -> control()

            is BootIntent.MtConfig -> mtConfig()
        }
    }
}
