/*
 * Config loading state: initial, a loaded ConfigBean, or a failure with message text.
 */
package com.mt.ui.state

import com.mt.domain.bean.ConfigBean

sealed class ConfigUiState{
    object INIT : ConfigUiState()
    data class ConfigSuccess(val bean: ConfigBean) : ConfigUiState()
    data class ConfigError(val msg: String) : ConfigUiState()
}
