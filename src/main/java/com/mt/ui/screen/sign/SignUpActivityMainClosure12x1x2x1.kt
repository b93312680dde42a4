/*
 * When invoked, it writes the stored suffix into the binding's email field.
 */
package com.mt.ui.screen.sign

class SignUpActivityMainClosure12x1x2x1(
    private val activity: SignUpActivity,
    private val suffix: String,
) : () -> Unit {
    override fun invoke() {
        activity.binding.email = suffix
    }
}
