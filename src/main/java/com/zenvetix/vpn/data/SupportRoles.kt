/*
 * Decides which support channels to show for the human and bot roles from a parsed channel list
 * and the SupportSection that says where that list came from. Sections that do not allow known
 * channels hide every role. When the section allows bootstrap, a missing bot channel is replaced
 * by a built-in Telegram one. action reads the current list and section only when called, then
 * picks the role.
 */
package com.zenvetix.vpn.data

import org.json.JSONObject

object SupportRoles {
    const val HUMAN = "human_support"
    const val BOT = "bot_support"
    const val BOOTSTRAP_BOT = "https://t.me/example_helpdesk"
    // The single channel with the given id that is placed on the support or profile screen.
    private fun designated(channels: List<SupportChannel>, id: String) =
        channels.filter { c -> c.id == id && c.placements.any { it == "support" || it == "profile" } }.singleOrNull()
    /**
     * True only when known channels are allowed and either bootstrap is allowed or the list is not
     * empty; for example UNKNOWN_CACHE with an empty list gives false.
     */
    fun available(channels: List<SupportChannel>, section: SupportSection) =
        section.allowsKnown && (section.allowsBootstrap || channels.isNotEmpty())
    fun human(channels: List<SupportChannel>, section: SupportSection = SupportSection.LEGACY) =
        if (!section.allowsKnown) null else designated(channels, HUMAN)
    /**
     * checkNotNull throws if SupportChannel.parse rejects the built-in bootstrap object, so that
     * object must stay valid for the parser.
     */
    fun bot(channels: List<SupportChannel>, section: SupportSection = SupportSection.LEGACY) = if (!section.allowsKnown) null else designated(channels, BOT) ?: section.takeIf { it.allowsBootstrap }?.let {
        checkNotNull(SupportChannel.parse(JSONObject().put("id", BOT).put("type", "telegram").put("value", BOOTSTRAP_BOT).put("href", BOOTSTRAP_BOT)))
    }
    /**
     * Keeps every other id whatever its placements, so a duplicate human or bot entry is never
     * listed here.
     */
    fun generic(channels: List<SupportChannel>, section: SupportSection = SupportSection.LEGACY) =
        if (!section.allowsKnown) emptyList() else channels.filter { it.id != HUMAN && it.id != BOT }

    /**
     * current is invoked once per call, so both values come from the same snapshot; any role other
     * than HUMAN or BOT yields null.
     */
    fun action(role: String, current: () -> Pair<List<SupportChannel>, SupportSection>): SupportChannel? {
        val (channels, section) = current()
        return when (role) {
            HUMAN -> human(channels, section)
            BOT -> bot(channels, section)
            else -> null
        }
    }
}
