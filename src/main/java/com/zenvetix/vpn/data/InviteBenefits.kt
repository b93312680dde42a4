/*
 * Holds invite program state parsed from JSON and derives the rule, progress and share texts from
 * it. parse clamps every count to zero or more. The program counts as disabled whenever no valid
 * display code remains.
 */
package com.zenvetix.vpn.data

import org.json.JSONObject

data class InviteBenefits(
    val enabled: Boolean,
    val displayCode: String,
    val url: String?,
    val requiredPerRound: Int,
    val rewardDays: Int,
    val roundQualified: Int,
    val roundRequired: Int,
    val invited: Int,
    val qualified: Int,
) {
    val ruleText: String
        get() = if (requiredPerRound > 0 && rewardDays > 0) {
            UiText.text("ui_3269ff7c1972", requiredPerRound, rewardDays)
        } else UiText.text("ui_113acd843c34")

    val progressText: String
        get() {
            // Round progress is prepended only when roundRequired is positive, with the qualified
            // count capped at it; for example, 5 qualified of 3 required displays as 3 of 3.
            val roundText = if (roundRequired > 0) {
                UiText.text("ui_ce129d8b9c52", roundQualified.coerceAtMost(roundRequired), roundRequired)
            } else {
                ""
            }
            return roundText + UiText.text("ui_be383b21a893", invited, qualified)
        }

    val shareText: String
        get() = UiText.text("ui_866a86311791", displayCode) + url?.let { "：$it" }.orEmpty()

    companion object {
        // 展示码优先取 display_code，为空时回退到 code；只接受字母、数字、'-' 和 '_'。
        fun parse(response: JSONObject, websiteOrigins: List<String> = emptyList()): InviteBenefits {
            val data = response.optJSONObject("data") ?: JSONObject()
            val invite = data.optJSONObject("invite")
            val rule = data.optJSONObject("rule")
            val round = data.optJSONObject("round")
            val totals = data.optJSONObject("totals")
            // The isNull checks make an explicit JSON null count as missing, so optString is never
            // read from a null value.
            val displayCode = invite?.takeUnless { it.isNull("display_code") }
                ?.optString("display_code")?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?: invite?.takeUnless { it.isNull("code") }
                    ?.optString("code")
                    ?.trim()
                    .orEmpty()
            // A code that is not 1 to 64 characters long, or that contains any other character,
            // becomes empty; for example, "AB 12" is rejected because of the space.
            val publicDisplayCode = displayCode
                .takeIf {
                    it.length in 1..64 && it.all { character ->
                        character.isLetterOrDigit() || character == '-' || character == '_'
                    }
                }
                .orEmpty()
            return InviteBenefits(
                enabled = data.optBoolean("enabled", false) && publicDisplayCode.isNotEmpty(),
                displayCode = publicDisplayCode,
                url = invite?.takeUnless { it.isNull("url") }
                    ?.optString("url")
                    ?.let { ControlPolicy.allowedUrl(it, websiteOrigins) },
                requiredPerRound = optNonNegativeInt(rule, "required"),
                rewardDays = optNonNegativeInt(rule, "reward_days"),
                roundQualified = optNonNegativeInt(round, "qualified"),
                roundRequired = optNonNegativeInt(round, "required")
                    .takeIf { it > 0 }
                    ?: optNonNegativeInt(rule, "required"),
                invited = optNonNegativeInt(totals, "invited"),
                qualified = optNonNegativeInt(totals, "qualified"),
            )
        }

        // A missing object or key reads as 0, and negative values clamp to 0; for example, -2
        // becomes 0.
        private fun optNonNegativeInt(obj: JSONObject?, key: String): Int =
            (obj?.optInt(key, 0) ?: 0).coerceAtLeast(0)
    }
}
