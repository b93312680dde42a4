/*
 * Two singleton states, INIT and Error, for cancel screen UI.
 */
package com.mt.ui.state

sealed class CancelUiState {
    object INIT : CancelUiState()
    object Error : CancelUiState()
}
