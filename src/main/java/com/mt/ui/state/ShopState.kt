/*
 * Groups four separate sub-states of a shop screen into one IUiState value.
 */
package com.mt.ui.state

import com.mt.base.IUiState

data class ShopState(val planListUiState: PlanListUiState, val planUiState: PlanUiState, val verifyCouponsUiState: VerifyCouponsUiState, val orderSaveUiState: OrderSaveUiState) : IUiState
