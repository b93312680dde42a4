package com.zenvetix.vpn.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView

// Refreshes the send-code button once a second while the auth screen of the given epoch is shown.
class MainActivityAuthTickClosure internal constructor(
    private val activity: MainActivity,
    private val epoch: Int,
    private val email: EditText,
    private val send: View,
    private val sendText: TextView,
) : Runnable {
    override fun run() {
        // Once generation moves past this epoch, the stale tick returns here without rescheduling,
        // which ends its loop.
        if (activity.generation != epoch) return
        val state = MainActivity.otpState.snapshot(email.text.toString())
        send.isEnabled = !state.pending && state.retrySeconds <= 0
        sendText.text = when {
            state.pending -> "发送中…"
            state.retrySeconds > 0 -> "${state.retrySeconds}秒"
            else -> "发送验证码"
        }
        // Reschedules itself every second; the epoch check above is the loop's only exit.
        activity.handler.postDelayed(this, 1_000)
    }
}
