/*
 * Runs the website-entry flow: open() shows a progress dialog and starts a NavigationChooser probe
 * on the current navigation snapshot, and its result is posted back to the main thread. Each
 * open() calls cancel() first, which bumps a generation counter and drops the handle and dialog,
 * so a late callback from an older probe does nothing. A result is also dropped if the snapshot's
 * epoch or revision has changed meanwhile. When nothing usable is chosen, failure() offers retry,
 * a manual list of sites plus optional support, or cancel.
 */
package com.zenvetix.vpn.ui

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.zenvetix.vpn.data.CredentiallessWebsiteTransport
import com.zenvetix.vpn.data.NavigationChooser
import com.zenvetix.vpn.data.NavigationSnapshot
import com.zenvetix.vpn.data.UiText
import com.zenvetix.vpn.data.WebsiteChoice
import com.zenvetix.vpn.data.WebsitePublicTransport

class WebsiteEntryController(
    private val activity: Activity,
    private val openUrl: (String) -> Unit,
    private val supportAvailable: () -> Boolean,
    private val openSupport: () -> Unit,
    private val navigation: () -> NavigationSnapshot,
) {
    private val main = Handler(Looper.getMainLooper())
    /**
     * Each chooser transport is built for the given origins and uses the monotonic
     * elapsed-realtime clock.
     */
    private val chooser = NavigationChooser(
        factory = { origins ->
            CredentiallessWebsiteTransport({ SystemClock.elapsedRealtime() }, allowedOrigins = origins)
        },
        nowMillis = SystemClock::elapsedRealtime,
    )
    private var handle: NavigationChooser.Handle? = null
    private var dialog: AlertDialog? = null
    // Bumped on every cancel so stale chooser results are ignored.
    private var generation = 0L

    /**
     * Dialogs are only built while the activity is neither finishing nor destroyed.
     */
    private fun visible(): Boolean = !activity.isFinishing && !activity.isDestroyed

    fun cancel() {
        generation++
        handle?.cancel()
        handle = null
        dialog?.setOnCancelListener(null)
        dialog?.dismiss()
        dialog = null
    }

    fun open() {
        cancel()
        if (!visible()) return
        // If generation is 3 here and the user cancels before the result, it becomes 4 and the
        // posted callback returns early.
        val token = generation
        val snapshot = navigation()
        // Without automatic probing, the failure dialog's retry and manual options are shown
        // straight away.
        if (!snapshot.canAutomaticallyProbe) {
            failure()
            return
        }
        dialog = AlertDialog.Builder(activity)
            .setTitle(UiText.text("ui_567f5c14b5a2"))
            .setMessage(UiText.text("ui_a1562dfdd669"))
            .setNegativeButton(UiText.text("ui_2cd0f3be8738")) { _, _ -> cancel() }
            .setOnCancelListener { cancel() }
            .show()
        handle = chooser.start(snapshot) { choice ->
            main.post {
                val current = navigation()
                if (token != generation || !visible()) return@post
                // Navigation moved on while probing, so the result no longer matches the snapshot
                // it was chosen from.
                if (current.epoch != snapshot.epoch || current.revision != snapshot.revision ||
                    !current.canAutomaticallyProbe) {
                    cancel()
                    failure()
                    return@post
                }
                // The finished handle is dropped without cancelling it, and generation stays the
                // same.
                handle = null
                dialog?.dismiss()
                dialog = null
                when (choice) {
                    is WebsiteChoice.Selected -> openUrl(choice.entryUrl)
                    WebsiteChoice.AllFailed -> failure()
                }
            }
        }
    }

    private fun failure() {
        if (!visible()) return
        dialog = AlertDialog.Builder(activity)
            .setTitle(UiText.text("ui_13066e08696c"))
            .setMessage(UiText.text("ui_76ac8ef36757"))
            .setPositiveButton(UiText.text("ui_b8784c8dd563")) { _, _ -> open() }
            .setNeutralButton(UiText.text("ui_6a492e36d12d")) { _, _ -> manual() }
            .setNegativeButton(UiText.text("ui_2cd0f3be8738")) { _, _ -> cancel() }
            .setOnCancelListener { cancel() }
            .show()
    }

    private fun manual() {
        if (!visible()) return
        val config = navigation().config
        // A website config takes precedence over an entry config, and its URLs are origin plus
        // "/index.html". Entry URLs are origin plus entryPath.
        val sites = when {
            config.website != null -> config.homeOrder().map { origin ->
                origin.removePrefix("https://") + UiText.text("ui_82ff0c9d288a") to "$origin/index.html"
            }
            config.entry != null -> config.entryOrder().map { origin ->
                origin.removePrefix("https://") + UiText.text("ui_9946758a48b7") to
                    origin + requireNotNull(config.entryPath)
            }
            else -> emptyList()
        }
        val support = supportAvailable()
        // The support label comes last, so list indices below sites.size map onto sites.
        val labels = sites.map { it.first } + if (support) listOf(UiText.text("ui_a68c4cb7808b")) else emptyList()
        // No sites and no support leaves nothing to pick, so the failure dialog is shown again.
        if (labels.isEmpty()) {
            failure()
            return
        }
        dialog = AlertDialog.Builder(activity)
            .setTitle(UiText.text("ui_b269e548f439"))
            .setItems(labels.toTypedArray()) { _, which ->
                cancel()
                // With two sites plus support, index 2 opens support.
                if (which < sites.size) openUrl(sites[which].second) else openSupport()
            }
            .setNegativeButton(UiText.text("ui_2cd0f3be8738")) { _, _ -> cancel() }
            .setOnCancelListener { cancel() }
            .show()
    }
}
