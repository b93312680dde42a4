/*
 * Turns config-screen intents into ApiRepository calls run through the base class's
 * requestWithFlow, and maps each outcome into ConfigState. A Config intent fetches the app
 * configuration, saves its app_url via ConfigHelper, and then publishes either the bean or the
 * error message. A Version intent queries the version with the stored UserHelper token and
 * publishes the result together with the intent's showTips flag. Both state fields start at INIT.
 */
package com.mt.ui.vm

import com.mt.base.BaseViewModel
import com.mt.base.IUiIntent
import com.mt.data.local.ConfigHelper
import com.mt.data.local.UserHelper
import com.mt.domain.repository.ApiRepository
import com.mt.ui.intent.ConfigIntent
import com.mt.ui.state.ConfigState
import com.mt.ui.state.ConfigUiState
import com.mt.ui.state.VersionUiState

/**
 * Des:配置管理
 */
class ConfigViewModel(private val api: ApiRepository) :
    BaseViewModel<ConfigState, ConfigIntent>() {
    override suspend fun handleIntent(intent: IUiIntent) {
        when (intent) {
            is ConfigIntent.Config -> {
                requestWithFlow(
                    loadingHost = intent.showLoading,
                    request = {
                        api.config()
                    },
                    loadingSuccess = { bean ->
                        ConfigHelper.appUrl(bean.app_url)
                        sendUiState {
                            copy(configUiState = ConfigUiState.ConfigSuccess(bean))
                        }
                    },
                    loadingFailed = { msg ->
                        sendUiState {
                            copy(configUiState = ConfigUiState.ConfigError(msg))
                        }
                    },
                )
            }
            is ConfigIntent.Version -> {
                // showTips controls both loadingHost and tips here, and no loadingFailed handler
                // is passed, so this branch changes no state when the version request fails.
                requestWithFlow(
                    loadingHost = intent.showTips,
                    showTips = intent.showTips,
                    request = {
                        api.version(token = UserHelper.token)
                    },
                    loadingSuccess = { bean ->
                        sendUiState {
                            copy(versionUiState = VersionUiState.Success(bean, intent.showTips))
                        }
                    },
                )
            }
        }
    }

    override suspend fun initUiState() = ConfigState(
        configUiState = ConfigUiState.INIT,
        versionUiState = VersionUiState.INIT
    )
}
