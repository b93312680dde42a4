/*
 * Builds customer-support contact channels from server JSON and bounds the length of every text
 * field. Links are checked with `safeHref` by scheme. QR images are recognised either as a path on
 * one fixed image endpoint or as a generic https link. `parseList` reads a `channels` array when
 * one is present, and otherwise builds channels from older flat telegram, url and email fields.
 * When the server supplies no label, the channel records its type in `localLabelType`, and
 * `displayLabel` then swaps in localized text.
 */
package com.zenvetix.vpn.data

import java.net.URI
import java.util.Locale
import org.json.JSONObject

data class SupportChannel(
    val id: String,
    val type: String,
    val label: String,
    val value: String,
    val href: String?,
    val copyText: String,
    val qrImagePath: String?,
    val qrImageLink: String?,
    val note: String,
    val placements: Set<String>,
    val localLabelType: String? = null
) {
    val hasQr get() = qrImagePath != null || qrImageLink != null
    /**
     * Only wechat, email, phone, url and text get localized text; other types keep `label`, and
     * the trailing elvis also falls back to `label` when `UiText.text` gives null.
     */
    val displayLabel get() = when (localLabelType) {
        "wechat" -> UiText.text("support_wechat")
        "email" -> UiText.text("support_email")
        "phone" -> UiText.text("support_phone")
        "url" -> UiText.text("support_online")
        "text" -> UiText.text("support_contact")
        else -> label
    } ?: label

    companion object {
        /**
         * Every entry here has a key in `DEFAULT_LABEL`, which is why `getValue` in `parse` cannot
         * throw once the type has been narrowed to this set.
         */
        val TYPES = setOf("telegram", "whatsapp", "line", "email", "qq", "wechat", "phone", "url", "text")
        private val DEFAULT_LABEL = mapOf(
            "telegram" to "Telegram",
            "whatsapp" to "WhatsApp",
            "line" to "LINE",
            "email" to "邮箱",
            "qq" to "QQ",
            "wechat" to "微信",
            "phone" to "电话",
            "url" to "在线客服",
            "text" to "客服"
        )
        /**
         * The pattern is anchored to the whole URL. Group 1 captures the relative path from
         * `public/support-image/`, made of 64 lowercase hex characters plus a png, jpg or webp
         * extension.
         */
        private val IMAGE = Regex(
            "^https://(?:service-host\\.example|203-0-113-24\\.sslip\\.io)/api/v1/(public/support-image/[a-f0-9]{64}\\.(?:png|jpg|webp))$"
        )

        fun safeHref(value: String?): String? {
            val text = value?.trim().orEmpty()
            // Blank text, text over 500 characters and text containing control characters below
            // code 32 are rejected before any URI parsing.
            if (text.isEmpty() || text.length > 500 || text.any { it.code < 32 }) return null
            return try {
                // Lowercasing with `Locale.ROOT` lets `HTTPS` match on any device locale, and a
                // malformed URI throws into the catch below, which returns null.
                when (URI(text).scheme?.lowercase(Locale.ROOT)) {
                    "https" -> NavigationUrls.publicLink(text)
                    "tg" -> NavigationUrls.support(text)
                    "mailto" -> text.takeIf {
                        it.matches(Regex("^mailto:[^\\s@/]{1,64}@[^\\s@/]+\\.[^\\s@/]{2,}$", RegexOption.IGNORE_CASE))
                    }
                    "tel" -> text.takeIf { it.matches(Regex("^tel:\\+?[0-9]{5,20}$")) }
                    else -> null
                }
            } catch (_: Exception) {
                null
            }
        }

        /**
         * A missing or null key yields an empty string; any other value is trimmed and then cut to
         * `max` characters.
         */
        private fun JSONObject.text(key: String, max: Int) =
            if (isNull(key)) "" else optString(key).trim().take(max)

        fun parse(channel: JSONObject): SupportChannel? {
            // Any type not in `TYPES`, including an empty one, becomes `text`.
            val type = channel.text("type", 20).lowercase(Locale.ROOT).takeIf(TYPES::contains) ?: "text"
            val value = channel.text("value", 300)
            val copy = channel.text("copy_text", 300).ifEmpty { value }
            val href = safeHref(if (channel.isNull("href")) null else channel.optString("href"))
            val imageUrl = if (channel.isNull("qr_image_url")) "" else channel.optString("qr_image_url").trim()
            val imagePath = IMAGE.find(imageUrl)?.groupValues?.get(1)
            // A fallback link is kept only when the URL did not match the image endpoint and
            // `safeHref` returns an https result.
            val imageLink = safeHref(imageUrl).takeIf { imagePath == null && it?.startsWith("https://") == true }
            // A channel with nothing to copy, open or scan is dropped.
            if (copy.isEmpty() && href == null && imagePath == null && imageLink == null) return null
            // The default placements apply only when the array is absent; an empty array, or one
            // holding only blank entries, gives an empty set.
            val placements = channel.optJSONArray("placements")?.let { array ->
                (0 until array.length()).map { array.optString(it) }.filter { it.isNotBlank() }.toSet()
            } ?: setOf("support", "profile")
            val label = channel.text("label", 30)
            return SupportChannel(
                id = channel.text("id", 80),
                type = type,
                label = label.ifEmpty { DEFAULT_LABEL.getValue(type) },
                value = value,
                href = href,
                copyText = copy,
                qrImagePath = imagePath,
                qrImageLink = imageLink,
                note = channel.text("note", 100),
                placements = placements,
                localLabelType = type.takeIf { label.isEmpty() }
            )
        }

        fun parseList(support: JSONObject?): List<SupportChannel> {
            support ?: return emptyList()
            // At most the first 20 entries are read; entries that are not objects, or that `parse`
            // rejects, are skipped.
            support.optJSONArray("channels")?.let { array ->
                return (0 until minOf(array.length(), 20)).mapNotNull { index ->
                    array.optJSONObject(index)?.let(SupportChannel::parse)
                }
            }
            // A `channels` value that exists but is not an array returns nothing, whereas a JSON
            // null falls through to the legacy fields.
            if (support.has("channels") && !support.isNull("channels")) return emptyList()
            val compatible = mutableListOf<SupportChannel>()
            fun add(id: String, type: String, label: String, value: String, href: String?) {
                // A legacy entry needs a non-blank value and a link, except email, which is kept
                // even without one.
                if (value.isBlank() || (href == null && type != "email")) return
                compatible += SupportChannel(
                    id = id,
                    type = type,
                    label = label,
                    value = value,
                    href = href,
                    copyText = value,
                    qrImagePath = null,
                    qrImageLink = null,
                    note = "",
                    placements = setOf("support", "profile"),
                    localLabelType = type
                )
            }
            val telegram = support.text("telegram", 300)
            val telegramHref = safeHref(telegram)
            add(
                "legacy_telegram", "telegram", "Telegram", telegram,
                telegramHref.takeIf { it?.startsWith("https://") == true || it?.startsWith("tg://resolve?") == true }
            )
            val url = support.text("url", 300)
            // The url entry is skipped when its text equals the Telegram text, so the same contact
            // is not added twice.
            if (url != telegram) {
                val safeUrl = safeHref(url)
                add("legacy_url", "url", "在线客服", url, safeUrl.takeIf { it?.startsWith("https://") == true })
            }
            val email = support.text("email", 254)
            // When the `mailto:` form fails validation the email is still added, with a null link.
            if (email.contains('@')) add("legacy_email", "email", "邮箱", email, safeHref("mailto:$email"))
            return compatible
        }
    }
}
