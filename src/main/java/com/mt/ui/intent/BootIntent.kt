/*
 * Sealed IUiIntent set of two payload-free cases: MtConfig and Control.
 */
package com.mt.ui.intent

import com.mt.base.IUiIntent

sealed class BootIntent: IUiIntent {
    class MtConfig: BootIntent()

    class Control: BootIntent()
}
