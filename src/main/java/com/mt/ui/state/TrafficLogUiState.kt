/*
 * Sealed set of traffic-log UI states: initial, a success holding a TrafficLogBean list, an error
 * message, or done.
 */
package com.mt.ui.state

import com.mt.domain.bean.TrafficLogBean

sealed class TrafficLogUiState {

    object INIT : TrafficLogUiState()

    data class Success(val list: List<TrafficLogBean>) : TrafficLogUiState()

    data class Error(val msg: String) : TrafficLogUiState()

    object Done : TrafficLogUiState()

}
