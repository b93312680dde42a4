/*
 * Holds version-check state: INIT, or Success with a VersionBean and a showTips flag.
 */
package com.mt.ui.state

import com.mt.domain.bean.VersionBean

sealed class VersionUiState {
    object INIT : VersionUiState()
    data class Success(val bean: VersionBean, val showTips: Boolean) : VersionUiState()
}
