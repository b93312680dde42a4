/*
 * Applies config load results to the sign-up screen. On success it marks the terms agreed and sets
 * pwdVisible and codeEnabled from the config. It also collects the whitelisted e-mail suffixes
 * into the activity's list and selects the first one. On error, a dialog lets the user retry the
 * config request or go back.
 */
package com.mt.ui.screen.sign

import com.mt.R
import com.mt.ui.components.TipsDialog
import com.mt.ui.intent.ConfigIntent
import com.mt.ui.state.ConfigUiState
import com.mt.utils.getEmail

class SignUpActivityMainClosure7(private val activity: SignUpActivity) : suspend (ConfigUiState) -> Unit {
    override suspend fun invoke(state: ConfigUiState) {
        when (state) {
            is ConfigUiState.INIT -> {}
            is ConfigUiState.ConfigSuccess -> {
                activity.binding.apply {
                    agreed = true
                    // A null is_invite_force counts as false.
                    pwdVisible = state.bean.is_invite_force?.equals(1) ?: false
                    // Only an ArrayList counts, so a null or any other type leaves this false.
                    codeEnabled = state.bean.email_whitelist_suffix is ArrayList<*>
                    // Prefill the full e-mail passed in by the caller
                    if (!pwdVisible) etEmail.setText(activity.intent.getEmail())
                }
                (state.bean.email_whitelist_suffix as? ArrayList<*>)?.forEach {
                    // Each suffix gets an @ prefix, so x.com becomes @x.com, and the list is only
                    // appended to here.
                    activity.mEmailSuffixList.add("@$it")
                }
                // With no suffixes, getOrNull returns null, so the email field becomes null.
                activity.binding.email = activity.mEmailSuffixList.getOrNull(0)
            }

            is ConfigUiState.ConfigError -> TipsDialog(activity).show {
                content(state.msg)
                positive(activity.getString(R.string.retry)) {
                    // Sends a new Config intent with true to request the config again.
                    activity.mConfigViewModel.sendUiIntent(ConfigIntent.Config(true))
                }
                negative {
                    activity.backPressed()
                }
            }
        }
    }
}
