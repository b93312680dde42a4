/*
 * Sealed IUiIntent set whose two cases each carry one Boolean flag.
 */
package com.mt.ui.intent

import com.mt.base.IUiIntent

sealed class ConfigIntent: IUiIntent {

    data class Config(val showLoading: Boolean = false): ConfigIntent()

    data class Version(val showTips: Boolean): ConfigIntent()
}
