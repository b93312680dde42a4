/*
 * Holds the controller's UI state as one IUiState snapshot.
 */
package com.mt.ui.state

import com.mt.base.IUiState

data class BootState(
    val controlUiState: ControlUiState// 控制器
) : IUiState
