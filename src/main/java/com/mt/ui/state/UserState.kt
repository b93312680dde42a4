/*
 * Bundles six per-feature UI states into one immutable IUiState snapshot; copy() replaces a single
 * part.
 */
package com.mt.ui.state

import com.mt.base.IUiState

data class UserState(
    val subUiState: SubUiState,
    val infoUiState: InfoUiState,
    val statUiState: StatUiState,
    val trafficLogUiState: TrafficLogUiState,
    val userUpdateUiState: UserUpdateUiState,
    val changePwdUiState: ChangePwdUiState,
) : IUiState
