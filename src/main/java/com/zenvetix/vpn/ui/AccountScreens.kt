/*
 * Builds the account preferences and change-password screens inside the host activity's shell, and
 * sends the login screen instead when no session token exists. render picks a screen. preferences
 * loads the account in the background and hands each reminder switch to bindReminder, which posts
 * changes to "user/update". password validates the three fields and, after a dialog confirmation,
 * posts "user/changePassword". Both writes are bracketed by AccountMutations.begin and finish,
 * keyed by token and endpoint, and a false from begin is reported instead of sending. revokeLocal
 * drops the local session and the VPN only while the stored token still equals the one used.
 */
package com.zenvetix.vpn.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.zenvetix.vpn.R
import com.zenvetix.vpn.data.AccountMutations
import com.zenvetix.vpn.data.AccountRepository
import com.zenvetix.vpn.data.ApiFailure
import com.zenvetix.vpn.data.Commerce
import com.zenvetix.vpn.data.UiText
import com.zenvetix.vpn.vpn.ServiceVpnController
import org.json.JSONObject

internal class AccountScreens(
    private val host: MainActivity,
    private val repo: AccountRepository
) {
    /**
     * Converts dp to pixels and truncates the result, so 16 at density 2.75 gives 44.
     */
    private fun dp(value: Int): Int = (value * host.resources.displayMetrics.density).toInt()

    fun render(route: String) {
        // Without a token, nothing from this class is built.
        if (repo.session.token() == null) { host.show("login"); return }
        if (route == "change-password") password() else preferences()
    }

    private fun preferences() {
        val list = host.shell(UiText.text("ui_5ce662ac8d87"), "mine")
        host.row(list, UiText.text("ui_08d008062411"), UiText.text("ui_4de8587965f0")) { host.show("change-password") }
        val loading = TextView(host).apply {
            text = UiText.text("ui_c5f201263366"); setTextColor(0xD9FFFFFF.toInt()); setPadding(dp(24), dp(16), dp(24), dp(16))
        }
        list.addView(loading)
        host.task({ repo.account() }) { account ->
            list.removeView(loading)
            // The token is read again after the load, so a session that ended meanwhile builds no
            // switches.
            val token = repo.session.token() ?: return@task
            listOf("remind_expire" to UiText.text("ui_c0f2f9b17798"), "remind_traffic" to UiText.text("ui_21c33eb9a057")).forEach { (key, label) ->
                val toggle = Switch(host).apply {
                    text = label
                    textSize = 14f
                    setTextColor(0xD9FFFFFF.toInt())
                    setPadding(dp(16), dp(12), dp(16), dp(12))
                }
                list.addView(toggle, LinearLayout.LayoutParams(-1, -2).apply { setMargins(dp(16), dp(8), dp(16), 0) })
                // Each switch starts on only when the account field equals 1.
                bindReminder(toggle, key, account, token, "account-settings")
            }
            host.row(
                list,
                UiText.text("ui_b4cd50dd2fd7"),
                UiText.text("ui_c3f337542e37"),
                R.drawable.ic_refresh
            ) { host.show("account-settings") }
        }
    }

    fun bindReminder(toggle: Switch, key: String, account: JSONObject, token: String, route: String) {
        // confirmed is the last value the server accepted; it stays captured by the listener below
        // for the switch's lifetime.
        var confirmed = account.optInt(key) == 1
        // Detaching the listener first keeps the initial isChecked assignment from sending a
        // request.
        toggle.setOnCheckedChangeListener(null)
        toggle.isChecked = confirmed
        toggle.isEnabled = true
        toggle.setOnCheckedChangeListener { _, value ->
            if (value == confirmed) return@setOnCheckedChangeListener
            if (!AccountMutations.begin(token, "user/update")) {
                toggle.isChecked = confirmed
                host.message(UiText.text("ui_570d60206779"), UiText.text("ui_4a90d951a287"))
                return@setOnCheckedChangeListener
            }
            // The switch stays disabled until the request settles, so it cannot be flipped again
            // mid-request.
            toggle.isEnabled = false
            host.task({
                try {
                    // expectedToken ties the write to the token captured when the switch was
                    // bound.
                    Commerce.confirmed(repo.authenticated("user/update", JSONObject().put(key, if (value) 1 else 0), expectedToken = token))
                } finally {
                    // Runs in finally so a failed request still releases the begin slot.
                    AccountMutations.finish(token, "user/update")
                }
            }, { error ->
                toggle.isChecked = confirmed
                toggle.isEnabled = true
                // Only an ApiFailure with status 400 to 499 counts as validation; any other error
                // has a null status and lands in the else branch.
                val validation = (error as? ApiFailure)?.status in 400..499
                if (validation) {
                    host.error(error)
                } else {
                    // Re-rendering the route reloads the account, so the switch shows the server's
                    // current value.
                    host.show(route)
                    host.message(UiText.text("ui_5766e0698f6e"), UiText.text("ui_e09388a82561"))
                }
            }) {
                // confirmed changes only after success, so later reverts go to the accepted value.
                confirmed = value
                toggle.isEnabled = true
            }
        }
    }

    private fun password() {
        val list = host.shell(UiText.text("ui_08d008062411"), "account-settings")
        val card = host.layoutInflater.inflate(R.layout.activity_change_pwd, list, false)
        list.addView(card)
        val oldInput = card.findViewById<EditText>(R.id.etCurrentPwd).apply {
            hint = UiText.text("ui_f1790d3384d0")
        }
        val newInput = card.findViewById<EditText>(R.id.etPwd)
        val confirmInput = card.findViewById<EditText>(R.id.etPwdAgain)
        // Index 0, 1 and 2 map to the eye buttons tagged binding_1, binding_2 and binding_3.
        listOf(oldInput, newInput, confirmInput).forEachIndexed { index, input ->
            input.filters = arrayOf(InputFilter.LengthFilter(128))
            if (Build.VERSION.SDK_INT >= 26) {
                input.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
            }
            val toggle = card.findViewWithTag<ImageButton>("binding_${index + 1}").apply {
                contentDescription = UiText.text("ui_78de03f888e3")
                setImageResource(R.drawable.ic_pwd_un_look)
            }
            toggle.setOnClickListener {
                val typeface = input.typeface
                // The text counts as visible whenever its variation is not the password one, and
                // the click flips that state.
                val visible = input.inputType and InputType.TYPE_MASK_VARIATION != InputType.TYPE_TEXT_VARIATION_PASSWORD
                input.inputType =
                    InputType.TYPE_CLASS_TEXT or
                    if (visible) InputType.TYPE_TEXT_VARIATION_PASSWORD
                    else InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                // Changing inputType can replace the typeface, so the one saved before the change
                // is put back.
                input.typeface = typeface
                input.setSelection(input.length())
                toggle.setImageResource(if (visible) R.drawable.ic_pwd_un_look else R.drawable.ic_pwd_look)
            }
        }
        host.row(
            list,
            UiText.text("ui_abacb1a0c38f"),
            UiText.text("ui_4c8e8c770379"),
            R.drawable.ic_pwd_un_look
        ) {
            // The new password is checked first, then the old one, then the match, and only the
            // first failure is flagged; 128 equals the input filter's cap.
            if (newInput.length() !in 6..128) { newInput.error = UiText.text("ui_39671fec9499"); return@row }
            if (oldInput.length() !in 6..128) { oldInput.error = UiText.text("ui_f1790d3384d0"); return@row }
            if (newInput.text.toString() != confirmInput.text.toString()) { confirmInput.error = UiText.text("ui_e0ff168b16e3"); return@row }
            AlertDialog.Builder(host)
                .setTitle(UiText.text("ui_08d008062411"))
                .setMessage(UiText.text("ui_940102c6f566"))
                .setNegativeButton(UiText.text("ui_2cd0f3be8738"), null)
                .setPositiveButton(UiText.text("ui_a3030bf8f16d")) { _, _ ->
                    val token = repo.session.token() ?: return@setPositiveButton
                    // A false from begin shows a message and sends nothing.
                    if (!AccountMutations.begin(token, "user/changePassword")) {
                        host.message(UiText.text("ui_3b7e27cb4379"), UiText.text("ui_37a57a071942"))
                        return@setPositiveButton
                    }
                    val requestBody = JSONObject()
                        .put("old_password", oldInput.text.toString())
                        .put("new_password", newInput.text.toString())
                    // The application context is captured for revokeLocal, which runs from the
                    // background task.
                    val context = host.applicationContext
                    // The fields are cleared once requestBody already holds their values.
                    oldInput.text.clear(); newInput.text.clear(); confirmInput.text.clear()
                    host.task({
                        try {
                            Commerce.confirmed(repo.authenticated("user/changePassword", requestBody, expectedToken = token))
                            // On success the session is revoked with the expired message pair.
                            revokeLocal(token, context, true)
                        } catch (error: Throwable) {
                            // Client errors other than timeouts keep the local session.
                            if ((error as? ApiFailure)?.let { it.status in 400..499 && it.status != 408 } != true) {
                                // For example, 401 keeps the session, while 408, 500 or a non-API
                                // error revoke it with the other message pair; the error is then
                                // rethrown to the failure callback.
                                revokeLocal(token, context, false)
                            }
                            throw error
                        } finally {
                            AccountMutations.finish(token, "user/changePassword")
                        }
                    }, { error -> if (repo.session.token() != null) host.error(error) }) { }
                }.show()
        }
    }

    private fun revokeLocal(token: String, context: Context, expired: Boolean) {
        // A token that no longer matches the stored one means the session already changed, so
        // nothing is cleared, disconnected or shown.
        if (repo.session.token() != token) return
        repo.session.clearIfMatches(token)
        ServiceVpnController(context).disconnect()
        host.accountSessionExpired(
            if (expired) UiText.text("ui_3602152b0fe5") else UiText.text("ui_b5183983ef3a"),
            if (expired) UiText.text("ui_3525b259d7c1") else UiText.text("ui_38e3debd2f0f")
        )
    }
}
