/*
 * Represents an update outcome, moving from INIT to either Success or Error.
 */
package com.mt.ui.state

import android.widget.CompoundButton

sealed class UserUpdateUiState {
    object INIT : UserUpdateUiState()
    /**
     * Success and Error both carry the CompoundButton and its earlier checked value.
     */
    data class Success(val success: Boolean, val cb: CompoundButton, val oldChecked: Boolean) : UserUpdateUiState()
    data class Error(val msg: String, val cb: CompoundButton, val oldChecked: Boolean) : UserUpdateUiState()
}
