/*
 * Order-list states in which Done carries no data, unlike Success with its list or Error with its
 * message.
 */
package com.mt.ui.state

import com.mt.domain.bean.OrderBean

sealed class ListUiState() {

    object INIT : ListUiState()
    object Done : ListUiState()
    data class Success(val list: List<OrderBean>) : ListUiState()
    data class Error(val msg: String) : ListUiState()
}
