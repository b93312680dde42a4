/*
 * Checkout state: initial, or an untyped ApiResponse once it arrives.
 */
package com.mt.ui.state

import com.mt.domain.http.utils.ApiResponse

sealed class CheckoutUiState{
    object INIT:CheckoutUiState()
    data class Success(val bean: ApiResponse<Any>) : CheckoutUiState()
}
