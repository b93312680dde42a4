/*
 * Controller states: initial, two kinds of error, Mt config success, or done.
 */
package com.mt.ui.state

import com.mt.domain.bean.MtConfigBean

sealed class ControlUiState {
    object INIT : ControlUiState()
    data class ControlError(val msg: String?) : ControlUiState()

    data class MtError(val msg: String?) : ControlUiState()
    /**
     * Success can still hold a null bean.
     */
    data class MtSuccess(val bean: MtConfigBean?) : ControlUiState()

    object Done : ControlUiState()

}
