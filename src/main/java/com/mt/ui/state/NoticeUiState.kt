/*
 * Notice-list states are the initial one, done without data, success with a list of NoticeBean, or
 * error with a message.
 */
package com.mt.ui.state

import com.mt.domain.bean.NoticeBean

sealed class NoticeUiState() {
    object INIT : NoticeUiState()
    object NoticeDone : NoticeUiState()
    data class NoticeSuccess(val list: List<NoticeBean>) : NoticeUiState()
    data class NoticeError(val msg: String) : NoticeUiState()
}
