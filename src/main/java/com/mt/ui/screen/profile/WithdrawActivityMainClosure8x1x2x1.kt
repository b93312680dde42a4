/*
 * Callback that, when run, passes the captured method string to setMethod on the WithdrawActivity
 * binding.
 */
package com.mt.ui.screen.profile

internal class WithdrawActivityMainClosure8x1x2x1(
    private val activity: WithdrawActivity,
    private val method: String,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        activity.binding.setMethod(method)
    }
}
