/*
 * Builds the support screen and the dialogs behind it from the host's policy channels. support()
 * reads the channels and section through supportContext(), then asks SupportRoles which role
 * buttons and generic channel rows to show. Taps flow through roleClick, chooser, act and qr.
 * roleClick rechecks availability against supportContext, while act and qr recheck it through
 * supportGuard. act opens a link or falls back to copy, and qr loads an image through repo inside
 * host.task and shows it in a dialog.
 */
package com.zenvetix.vpn.ui

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.zenvetix.vpn.data.AccountRepository
import com.zenvetix.vpn.data.ApiFailure
import com.zenvetix.vpn.data.SupportChannel
import com.zenvetix.vpn.data.SupportRoles
import com.zenvetix.vpn.data.SupportSection
import com.zenvetix.vpn.data.UiText

/**
 * Keeps no state beyond the host activity and repository, so every view is built fresh on each
 * call.
 */
internal class CommunityScreens(
    private val host: MainActivity,
    private val repo: AccountRepository
) {
    /**
     * ARGB colour ints; the 0xD9 alpha gives the text colours about 85% opacity.
     */
    private val light = 0xD9FFFFFF.toInt(); private val secondary = 0xD9999999.toInt()
    private val purple = 0xFF6C4DFF.toInt(); private val card = 0xFF120F1E.toInt()
    /**
     * Converts dp to pixels and truncates the result, so 16 dp at density 2.75 gives 44 px.
     */
    private fun dp(value: Int) = (value * host.resources.displayMetrics.density).toInt()
    private fun text(value: String, size: Float = 14f, color: Int = light): TextView {
        val view = TextView(host); view.text = value; view.textSize = size; view.setTextColor(color); view.typeface = host.regular; return view
    }
    private fun rounded(color: Int, radius: Int = 8) = GradientDrawable().apply { setColor(color); cornerRadius = dp(radius).toFloat() }
    /**
     * Primary buttons get a filled purple background and white text. Other buttons get a
     * transparent fill with a 1 dp translucent white outline.
     */
    private fun button(label: String, primary: Boolean, action: () -> Unit) = text(label).apply {
        gravity = Gravity.CENTER; setPadding(dp(16), dp(10), dp(16), dp(10)); isClickable = true; isFocusable = true
        background = if (primary) rounded(purple, 4) else GradientDrawable().apply { setColor(Color.TRANSPARENT); setStroke(dp(1), 0x66FFFFFF); cornerRadius = dp(4).toFloat() }
        setTextColor(if (primary) Color.WHITE else light)
        setOnClickListener { action() }
    }
    private fun box(): LinearLayout = LinearLayout(host).apply { orientation = LinearLayout.VERTICAL; background = rounded(card); setPadding(dp(16), dp(16), dp(16), dp(16)) }
    /**
     * The width matches the parent (-1) and the height wraps (-2), with 16 dp side margins and a
     * 10 dp gap above each card.
     */
    private fun LinearLayout.addCard(child: View) = addView(child, LinearLayout.LayoutParams(-1, -2).apply { setMargins(dp(16), dp(10), dp(16), 0) })

    fun copy(value: String) {
        // Empty values are ignored, so nothing blank reaches the clipboard and no toast appears.
        if (value.isEmpty()) return
        (host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(UiText.text("ui_4a0cca811b15"), value))
        Toast.makeText(host, UiText.text("ui_8f6f8d979c98"), Toast.LENGTH_SHORT).show()
    }

    fun invite() = host.show("benefits")

    fun support() {
        // Every card built below is added to the layout returned by host.shell.
        val layout = host.shell(UiText.text("ui_a68c4cb7808b"), "mine")
        val (channels, section) = supportContext()
        // When support is unavailable, only a notice is shown and no buttons or rows are added.
        if (!SupportRoles.available(channels, section)) {
            layout.addView(text(UiText.text("support_unavailable"), color = secondary))
            return
        }

        val roles = box()
        // The human button also appears when the section allows bootstrap but has no human
        // channel; roleClick then reports it as unconfigured.
        val showHuman = section.allowsBootstrap || SupportRoles.human(channels, section) != null
        if (showHuman) {
            roles.addView(button(UiText.text("support_human"), false) { roleClick("human_support") }, LinearLayout.LayoutParams(-1, -2))
        }
        if (SupportRoles.bot(channels, section) != null) {
            roles.addView(button(UiText.text("support_robot"), true) { roleClick("bot_support") }, LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(12) })
        }
        // The card is added only if at least one button was added, so no empty box appears.
        if (roles.childCount > 0) layout.addCard(roles)

        val general = SupportRoles.generic(channels, section)
        if (general.isEmpty()) return

        // Each generic channel gets its own card, and tapping either the whole row or its last
        // button runs act.
        for (channel in general) {
            val row = LinearLayout(host).apply {
                orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_VERTICAL; background = rounded(card)
                setPadding(dp(16), dp(12), dp(12), dp(12)); minimumHeight = dp(48); isClickable = true; isFocusable = true
                contentDescription = channel.displayLabel; setOnClickListener { act(channel) }
            }
            val column = LinearLayout(host).apply { orientation = LinearLayout.VERTICAL }
            column.addView(text(channel.displayLabel))
            // The value is clipped to two lines, while the note has no line limit.
            if (channel.value.isNotEmpty()) column.addView(text(channel.value, 12f, secondary).apply { setPadding(0, dp(4), 0, 0); maxLines = 2 })
            if (channel.note.isNotEmpty()) column.addView(text(channel.note, 12f, secondary).apply { setPadding(0, dp(2), 0, 0) })
            row.addView(column, LinearLayout.LayoutParams(0, -2, 1f))
            if (channel.hasQr) row.addView(button(UiText.text("ui_9b1cd3668052"), false) { qr(channel) }, LinearLayout.LayoutParams(-2, -2).apply { marginStart = dp(8) })
            // The label depends on whether href exists, which matches act: it either opens the
            // link or copies the text.
            row.addView(button(if (channel.href != null) UiText.text("ui_c771248e511f") else UiText.text("ui_63d90d977348"), false) { act(channel) }, LinearLayout.LayoutParams(-2, -2).apply { marginStart = dp(8) })
            layout.addCard(row)
        }
    }

    /**
     * Channels come from policy.channels for "support" and "profile"; callers destructure the pair
     * into channels and section.
     */
    fun supportContext(): Pair<List<SupportChannel>, SupportSection> {
        val policy = host.policy
        return policy.channels("support", "profile") to policy.supportSection
    }

    /**
     * Checks policy.supportChannels rather than the list from supportContext. On failure it shows
     * a message and returns false, so the caller stops.
     */
    private fun supportGuard(): Boolean {
        val policy = host.policy
        if (SupportRoles.available(policy.supportChannels, policy.supportSection)) return true
        host.message(UiText.text("support_contact"), UiText.text("support_unavailable"))
        return false
    }

    /**
     * The context is read again at click time instead of being captured by the button, so the
     * current policy decides.
     */
    private fun roleClick(role: String) {
        val (channels, section) = supportContext()
        if (!SupportRoles.available(channels, section)) {
            host.message(UiText.text("support_contact"), UiText.text("support_unavailable"))
            return
        }
        // supportContext is passed as a function reference. A non-null channel is handed to
        // roleAction, and the method ends there.
        SupportRoles.action(role, this::supportContext)?.let { roleAction(it); return }
        // When no channel is found, the human role with bootstrap allowed gets the unconfigured
        // text; every other case gets the unavailable text.
        host.message(
            UiText.text("support_human"),
            if (role == "human_support" && section.allowsBootstrap) UiText.text("support_human_unconfigured") else UiText.text("support_unavailable")
        )
    }

    /**
     * A QR channel goes through chooser as a one-item list, so the user can pick between the
     * action and the QR; other channels act directly.
     */
    private fun roleAction(channel: SupportChannel) = if (channel.hasQr) chooser(listOf(channel)) else act(channel)

    fun chooser(channels: List<SupportChannel>) {
        if (channels.isEmpty()) return
        // The note is appended in full-width parentheses when present, so label "Email" with note
        // "24h" gives "Email（24h）".
        val labels = channels.map { it.displayLabel + if (it.note.isNotEmpty()) "（${it.note}）" else "" }.toTypedArray()
        android.app.AlertDialog.Builder(host).setTitle(UiText.text("ui_a68c4cb7808b")).setItems(labels) { _, index ->
            val channel = channels[index]
            // For a QR channel, a second dialog offers two items: index 0 runs act and index 1
            // shows the QR.
            if (channel.hasQr) android.app.AlertDialog.Builder(host).setTitle(channel.displayLabel).setItems(arrayOf(if (channel.href != null) UiText.text("ui_c771248e511f") else UiText.text("ui_63d90d977348"), UiText.text("ui_9b1cd3668052"))) { _, full ->
                if (full == 0) act(channel) else qr(channel)
            }.show() else act(channel)
        }.setNegativeButton(UiText.text("ui_3fd47edce45b"), null).show()
    }

    fun act(channel: SupportChannel) {
        // The guard runs first, so no link opens and nothing is copied once support is
        // unavailable.
        if (!supportGuard()) return
        val href = channel.href
        if (href != null) {
            // If no app handles the link, copyText is copied instead, or the href itself when
            // copyText is empty.
            try { host.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(href))) } catch (e: ActivityNotFoundException) { copy(channel.copyText.ifEmpty { href }) }
        } else copy(channel.copyText)
    }

    private fun qr(channel: SupportChannel) {
        if (!supportGuard()) return
        // An image path takes priority over qrImageLink; when both are null, nothing happens.
        if (channel.qrImagePath != null) {
            host.task({
                val bytes = repo.supportImage(channel.qrImagePath)
                // decodeByteArray returns null for undecodable bytes, which becomes ApiFailure 502
                // so that the failure callback runs.
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw ApiFailure(502, "INVALID_IMAGE")
            }, {
                // The failure callback shows the same fixed message whatever the error was.
                host.message(UiText.text("ui_12987eea5ad5"), UiText.text("ui_e35551edf5d3"))
            }) { bitmap ->
                val image = ImageView(host).apply { setImageBitmap(bitmap); adjustViewBounds = true; setBackgroundColor(Color.WHITE); setPadding(dp(12), dp(12), dp(12), dp(12)) }
                // The image is centred and fixed at 240 dp wide, and its height wraps.
                val wrapper = FrameLayout(host).apply { setPadding(dp(24), dp(16), dp(24), 0); addView(image, FrameLayout.LayoutParams(dp(240), -2, Gravity.CENTER)) }
                android.app.AlertDialog.Builder(host).setTitle(channel.displayLabel).setView(wrapper)
                    .setNegativeButton(UiText.text("ui_3fd47edce45b"), null).apply {
                        // The copy button is offered only when the channel has copy text.
                        if (channel.copyText.isNotEmpty()) setPositiveButton(UiText.text("ui_63d90d977348")) { _, _ -> copy(channel.copyText) }
                    }.show()
            }
        } else channel.qrImageLink?.let(host::openWeb)
    }

}
