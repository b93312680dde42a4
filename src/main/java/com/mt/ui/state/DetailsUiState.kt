/*
 * Closed set of UI states for details: initial, loading with a show flag, loaded config with an
 * order, or an error message.
 */
package com.mt.ui.state

import com.mt.domain.bean.OrderBean
import com.mt.domain.bean.UserConfigBean

sealed class DetailsUiState {
    object INIT : DetailsUiState()
    data class Loading(val show: Boolean) : DetailsUiState()
    data class Success(val configBean: UserConfigBean, val bean: OrderBean) : DetailsUiState()
    data class Error(val msg: String) : DetailsUiState()
}
