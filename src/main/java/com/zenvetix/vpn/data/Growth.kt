/*
 * Validates JSON API responses for accounts, withdrawals, paged lists, coupons and agents, and
 * turns their values into display text. Field reads go through number and text, which return null
 * or an empty string instead of throwing, so callers compare those defaults. The envelope helpers
 * data, array and page instead throw ApiFailure(502, "INVALID_RESPONSE") when the shape or a range
 * is wrong. Money is kept as whole cents: amount parses user input into cents, and money formats
 * cents back with two decimals. The state and reason functions map server codes to UiText labels,
 * with a shared fallback label for unknown codes.
 */
package com.zenvetix.vpn.data

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import org.json.JSONObject

object Growth {
    data class Page(val items: List<JSONObject>, val page: Int, val pageSize: Int, val total: Int) {
        /**
         * The product is taken as Long so page times pageSize cannot overflow Int; for example,
         * page 3, size 20 and total 45 give 60 < 45, so there is no next page.
         */
        val hasNext: Boolean get() = page.toLong() * pageSize < total
        val hasPrevious: Boolean get() = page > 1
    }
    fun accountIdentity(account: JSONObject): String? {
        // user_id wins over id, and zero counts as absent because of the > 0 check.
        val userId = number(account, "user_id") ?: number(account, "id")
        if (userId != null && userId > 0) return "account:user:$userId"
        val uuid = text(account, "uuid")
        // Only a canonical 8-4-4-4-12 hex uuid is accepted, and it is lowercased so that case
        // variants give the same identity; otherwise the result is null.
        return if (uuid.matches(Regex("[a-fA-F0-9]{8}(-[a-fA-F0-9]{4}){3}-[a-fA-F0-9]{12}"))) {
            "account:uuid:${uuid.lowercase(Locale.ROOT)}"
        } else null
    }
    /**
     * Each field must echo the request. The blank and null checks come first so that two missing
     * values, both "" or both null, cannot count as a match.
     */
    fun confirmedWithdrawal(response: JSONObject, request: JSONObject): Boolean =
        text(response, "id").matches(Regex("[A-Za-z0-9_-]{1,160}")) &&
            text(response, "state") in setOf("requested", "approved", "paid", "rejected") &&
            text(response, "request_key").isNotBlank() &&
            text(response, "request_key") == text(request, "request_key") &&
            number(response, "amount") != null &&
            number(response, "amount") == number(request, "amount") &&
            text(response, "currency").matches(Regex("[a-z]{3}")) &&
            text(response, "currency") == text(request, "currency") &&
            text(response, "payout_method_id").isNotBlank() &&
            text(response, "payout_method_id") == text(request, "payout_method_id")
    fun data(response: JSONObject): JSONObject = response.optJSONObject("data") ?: throw ApiFailure(502, "INVALID_RESPONSE")

    private fun array(data: JSONObject): List<JSONObject> {
        val source = data.optJSONArray("items") ?: throw ApiFailure(502, "INVALID_RESPONSE")
        // A single non-object element fails the whole list rather than being skipped.
        return List(source.length()) { index -> source.optJSONObject(index) ?: throw ApiFailure(502, "INVALID_RESPONSE") }
    }

    fun items(response: JSONObject): List<JSONObject> = array(data(response))

    fun page(response: JSONObject): Page {
        val data = data(response)
        // The range checks keep each toInt below lossless, since total is already non-negative
        // from number and capped at Int.MAX_VALUE.
        val page = number(data, "page")?.takeIf { it in 1..100_000 } ?: throw ApiFailure(502, "INVALID_RESPONSE")
        val pageSize = number(data, "page_size")?.takeIf { it in 1..100 } ?: throw ApiFailure(502, "INVALID_RESPONSE")
        val total = number(data, "total")?.takeIf { it <= Int.MAX_VALUE } ?: throw ApiFailure(502, "INVALID_RESPONSE")
        val items = array(data)
        // A page holding more items than its declared page_size is treated as malformed.
        if (items.size > pageSize) throw ApiFailure(502, "INVALID_RESPONSE")
        return Page(items, page.toInt(), pageSize.toInt(), total.toInt())
    }

    // Only non-negative integral values are accepted.
    fun number(value: JSONObject?, key: String): Long? =
        ((value?.opt(key) as? Int)?.toLong() ?: (value?.opt(key) as? Long))?.takeIf { it >= 0 }

    /**
     * A missing key, JSON null or a non-string value such as a number gives "".
     */
    fun text(value: JSONObject?, key: String): String = value?.opt(key) as? String ?: ""

    /**
     * A missing or negative value shows a dash instead of an amount.
     */
    fun money(value: JSONObject?, key: String, currency: String = "cny"): String = number(value, key)?.let { money(it, currency) } ?: "—"

    fun money(cents: Long, currency: String = "cny"): String {
        val prefix = if (currency == "cny") "¥" else "${currency.uppercase(Locale.ROOT)} "
        // The cents value is used as the unscaled digits: 12345 becomes "¥123.45", or "USD 123.45"
        // for currency "usd".
        return "$prefix${BigDecimal.valueOf(cents, 2).setScale(2).toPlainString()}"
    }

    fun amount(value: String): Long? {
        val trimmed = value.trim()
        // Only an unsigned number with up to 13 integer digits and up to 2 decimals passes, so
        // "12.5" gives 1250 cents. Zero values such as "0.00" then fail the range check, and a
        // sign or extra decimals give null.
        if (!trimmed.matches(Regex("[0-9]{1,13}(\\.[0-9]{1,2})?"))) return null
        return try {
            trimmed.toBigDecimal().setScale(2, RoundingMode.UNNECESSARY).movePointRight(2).longValueExact()
                .takeIf { it in 1..9_007_199_254_740_991L }
        } catch (_: ArithmeticException) { null }
    }

    /**
     * Bytes are divided by 2^30 and truncated to two decimals: 1610612736 gives "1.5 GB".
     * toPlainString turns the stripped 10 into "10" rather than "1E+1".
     */
    fun quota(bytes: Long?): String = bytes?.let {
        "${BigDecimal.valueOf(it).divide(BigDecimal.valueOf(1_073_741_824L), 2, RoundingMode.DOWN).stripTrailingZeros().toPlainString()} GB"
    } ?: UiText.text("ui_cfdef62a828c")

    /**
     * The largest unit that divides evenly is chosen: 7200 gives 2 hours, 172800 gives 2 days, and
     * 90 stays 90 seconds.
     */
    fun duration(seconds: Long): String = when {
        seconds == 0L -> UiText.text("ui_e437d5c5d0e1")
        seconds % 86_400 == 0L -> UiText.count("day", seconds / 86_400)
        seconds % 3_600 == 0L -> UiText.count("hour", seconds / 3_600)
        seconds % 60 == 0L -> UiText.count("minute", seconds / 60)
        else -> UiText.count("second", seconds)
    }

    /**
     * Present parts are joined with " · ", and when both inputs are null the fallback label is
     * shown.
     */
    fun reward(days: Long?, quotaBytes: Long?): String = listOfNotNull(days?.let { UiText.count("day", it) }, quotaBytes?.let(Growth::quota))
        .joinToString(" · ").ifBlank { UiText.text("ui_7cb38b32ed82") }

    /**
     * A missing "round" object passes null, so both values are null and reward returns its
     * fallback.
     */
    fun roundReward(benefits: JSONObject): String = benefits.optJSONObject("round").let {
        reward(number(it, "reward_days"), number(it, "reward_quota_bytes"))
    }

    /**
     * Payout counts as available unless "enabled" is literally false; a missing payout object or a
     * missing field both count as available.
     */
    fun payoutAvailable(agent: JSONObject): Boolean =
        agent.optJSONObject("payout")?.opt("enabled") != false

    fun couponState(coupon: JSONObject): String = when (text(coupon, "state")) {
        "expired" -> UiText.text("ui_2fe0e3339ac4")
        "available" -> UiText.text("ui_1f7ebcd3a87d")
        "reserved" -> UiText.text("ui_4a46b4028b46")
        "scheduled" -> UiText.text("ui_bb68468fb7d3")
        "used" -> UiText.text("ui_9845c165151d")
        "disabled" -> UiText.text("ui_a8c3698b5b8c")
        "exhausted" -> UiText.text("ui_32e173fc1be1")
        else -> UiText.text("ui_cdea03799195")
    }

    /**
     * can_use must be the boolean true, so a string "true" is refused.
     */
    fun couponUsable(coupon: JSONObject): Boolean =
        text(coupon, "state") == "available" && coupon.opt("can_use") == true

    fun agentState(state: String): String = when (state) {
        "approved", "active" -> UiText.text("ui_d8d03f005fcd")
        "pending" -> UiText.text("ui_a9f71b911f2a")
        "suspended", "disabled" -> UiText.text("ui_f67ce41f6a87")
        "rejected" -> UiText.text("ui_051a1c721136")
        "none" -> UiText.text("ui_d7da7be6f709")
        else -> UiText.text("ui_cdea03799195")
    }

    fun approved(agent: JSONObject): Boolean =
        text(agent.optJSONObject("agent"), "state") in setOf("approved", "active")

    fun recordState(state: String): String = when (state) {
        "available" -> UiText.text("ui_e76c2a54f00e")
        "pending" -> UiText.text("ui_b1cfa1f0c42e")
        "waiting_connection" -> UiText.text("ui_153a95aa072a")
        "connected", "qualified" -> UiText.text("ui_6263f55d2367")
        "requested" -> UiText.text("ui_7bf25421c6df")
        "rejected" -> UiText.text("ui_f098218a3032")
        "approved" -> UiText.text("ui_e27c316beea7")
        "paid" -> UiText.text("ui_6bc62e02e530")
        "registered" -> UiText.text("ui_e48a1539ee38")
        "verified" -> UiText.text("ui_ec56d333afb6")
        "fulfilled" -> UiText.text("ui_e9f9c74a6be3")
        else -> UiText.text("ui_cdea03799195")
    }

    /**
     * Several claimed-gift codes share one label, and any unlisted reason gets a generic label.
     */
    fun trialReason(reason: String): String = when (reason) {
        "mailbox_gift_already_claimed", "already_claimed", "gift_already_claimed" ->
            UiText.text("ui_4fbd9e066896")
        "enforcement_pending", "quota_unconfigured" -> UiText.text("ui_b7621856f36a")
        "account_unavailable" -> UiText.text("ui_035f20a15c41")
        "email_unverified" -> UiText.text("ui_ec19279236fd")
        "active_plan_preserved" -> UiText.text("ui_05299c3e5f4d")
        "trial_policy_disabled" -> UiText.text("ui_70a05ffc0b5c")
        else -> UiText.text("ui_93aa6a97ba54")
    }
}
