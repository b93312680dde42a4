/*
 * Four exclusive states; a Success built without startNow gets false for it.
 */
package com.mt.ui.state

import com.mt.domain.bean.SubBean

sealed class SubUiState {
    object INIT : SubUiState()

    data class Error(val msg: String) : SubUiState()

    data class Success(val bean: SubBean, val startNow: Boolean = false) : SubUiState()

    object Done : SubUiState()
}
