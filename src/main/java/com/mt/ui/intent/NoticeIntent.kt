/*
 * Declares a sealed IUiIntent with one case, Notice, which carries no data.
 */
package com.mt.ui.intent

import com.mt.base.IUiIntent

sealed class NoticeIntent : IUiIntent {
    class Notice() : NoticeIntent()
}
