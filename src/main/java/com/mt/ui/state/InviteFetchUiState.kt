/*
 * Invite fetch states: initial, a loaded invite, an error message, or a separate Done marker that
 * carries no data.
 */
package com.mt.ui.state

import com.mt.domain.bean.InviteBean

sealed class InviteFetchUiState {
    object INIT : InviteFetchUiState()
    data class Success(val bean: InviteBean) : InviteFetchUiState()
    data class Error(val msg: String) : InviteFetchUiState()
    object Done : InviteFetchUiState()
}
