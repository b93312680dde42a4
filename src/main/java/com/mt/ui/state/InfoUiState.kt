/*
 * Two states only: initial, or a user config together with info, with no error state.
 */
package com.mt.ui.state

import com.mt.domain.bean.InfoBean
import com.mt.domain.bean.UserConfigBean

sealed class InfoUiState {
    object INIT : InfoUiState()
    data class Success(val config: UserConfigBean, val info: InfoBean) : InfoUiState()
}
