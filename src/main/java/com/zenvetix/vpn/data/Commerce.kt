/*
 * Turns plan and order JSON into display text for purchase screens and checks the shape of API
 * responses. The cents read from a plan's price fields decide which cycles are orderable, and
 * cycles pairs each one with a billing label and a price string. records, confirmed and checkout
 * unwrap the "data" field and throw ApiFailure with status 502 when its shape is unexpected.
 */
package com.zenvetix.vpn.data

import java.math.BigDecimal
import java.net.URI
import java.net.URLEncoder
import java.util.Locale

import org.json.JSONObject

/** Pure renderer for the simplified commercial purchase contract. */
object Commerce {
    val cycleKeys = listOf(
        "month_price", "quarter_price", "half_year_price", "year_price",
        "two_year_price", "three_year_price", "onetime_price",
    )

    /**
     * Leaves out "reset_price", which has a label in periods but can never be ordered.
     */
    val orderablePeriods = cycleKeys.toSet()

    val periods get() = linkedMapOf(
        "month_price" to UiText.text("ui_40c1939cc650"), "quarter_price" to UiText.text("ui_0335624140f5"),
        "half_year_price" to UiText.text("ui_7ee093277860"), "year_price" to UiText.text("ui_ef739be52a05"),
        "two_year_price" to UiText.text("ui_9af132e8a1a0"), "three_year_price" to UiText.text("ui_bf8baa2b4109"),
        "onetime_price" to UiText.text("ui_4687f0397ffa"), "reset_price" to UiText.text("ui_8b25fdbf5cf4"),
    )
    val NOT_OPEN get() = UiText.text("ui_98c9b122a6cf")

    /**
     * A price of 0, a negative or non-integer value, or a missing field disables the cycle.
     */
    fun orderable(plan: JSONObject, key: String) =
        key in orderablePeriods && cents(plan, key)?.let { it > 0 } == true

    fun billingLabel(plan: JSONObject, key: String): String {
        val label = periods[key].orEmpty()
        if (key !in orderablePeriods || key == "onetime_price") return label
        // Only an Int or Long day count above zero counts, so a string or 0 falls through to the
        // fallback below.
        val days = plan.optJSONObject("period_days")?.opt(key)?.let { (it as? Int)?.toLong() ?: it as? Long }
            ?.takeIf { it > 0 }
        return days?.let {
            // A standard day count reuses that period's label, so a "year_price" cycle of 30 days
            // shows the monthly label, and 45 days uses the "billing_days" text. With no day
            // count, legacy plans show the unconfirmed label.
            when (it) {
                30L -> periods.getValue("month_price"); 90L -> periods.getValue("quarter_price")
                180L -> periods.getValue("half_year_price"); 365L -> periods.getValue("year_price")
                730L -> periods.getValue("two_year_price"); 1095L -> periods.getValue("three_year_price")
                else -> UiText.text("billing_days", it)
            }
        } ?: if (plan.optString("pricing_mode") == "legacy") UiText.text("billing_unconfirmed") else label
    }

    data class Cycle(val key: String, val label: String, val price: String, val enabled: Boolean)

    /** Renders every cycle so unavailable choices are disabled rather than hidden. */
    fun cycles(plan: JSONObject) = cycleKeys.map { key ->
        val enabled = orderable(plan, key)
        /**
         * Disabled cycles stay in the list and show the not-open text instead of a price.
         */
        Cycle(key, billingLabel(plan, key), if (enabled) money(plan, key) else NOT_OPEN, enabled)
    }

    fun availablePeriods(plan: JSONObject) = cycleKeys.filter { orderable(plan, it) }

    fun cents(value: JSONObject, key: String): Long? =
        value.opt(key).let { (it as? Int)?.toLong() ?: it as? Long }
            ?.takeIf { it >= 0 }

    fun money(value: JSONObject, key: String, currency: String = "cny"): String {
        val cents = cents(value, key) ?: return UiText.text("ui_756762e293f2")
        // CNY, in any letter case, gets the ¥ sign; for "usd", 1999 cents renders "USD 19.99".
        val prefix = if (currency.equals("cny", true)) "¥" else "${currency.uppercase(Locale.ROOT)} "
        return prefix + BigDecimal.valueOf(cents, 2).toPlainString()
    }

    fun time(seconds: Long) = UiText.date(seconds)
    fun orderState(status: Int) = when (status) {
        0 -> UiText.text("ui_10cbe2deb3b7"); 1 -> UiText.text("ui_36b6d3454619")
        2 -> UiText.text("ui_a37778f17c5f"); 3 -> UiText.text("ui_f28461bb49c8")
        4 -> UiText.text("ui_22e5319f254f"); 5 -> UiText.text("ui_9696e9a6176b")
        else -> UiText.text("ui_cdea03799195")
    }

    fun query(value: String) = URLEncoder.encode(value, "UTF-8")
    fun records(response: JSONObject): List<JSONObject> {
        // The list may sit directly under "data" or inside a nested "data" object.
        val records = response.optJSONArray("data")
            ?: (response.optJSONObject("data")?.optJSONArray("data")
                ?: throw ApiFailure(502, "INVALID_RESPONSE"))
        return List(records.length()) {
            // An element that is not an object fails the whole list.
            records.optJSONObject(it) ?: throw ApiFailure(502, "INVALID_RESPONSE")
        }
    }
    fun confirmed(response: JSONObject) {
        // Only a boolean true passes; a string "true" or 1 throws.
        if (response.opt("data") != true) throw ApiFailure(502, "RESULT_UNCONFIRMED")
    }

    sealed class Checkout {
        data object Completed : Checkout()
        data class Website(val url: String) : Checkout()
    }

    /**
     * A "completed" payment also needs paid true. A rejected URL, any other type or a missing data
     * object throws.
     */
    fun checkout(response: JSONObject): Checkout =
        response.optJSONObject("data")?.let { payment ->
            if (payment.optString("type") == "completed" && payment.opt("paid") == true) Checkout.Completed
            else if (payment.optString("type") == "url") safePaymentUrl(payment.optString("url"))?.let { Checkout.Website(it) }
            else null
        } ?: throw ApiFailure(502, "INVALID_PAYMENT_RESPONSE")

    fun safePaymentUrl(value: String): String? = try {
        val uri = URI(value)
        // Requires https on the default port with no user info or fragment. The second host also
        // needs the /cashier path and a single id query of 1 to 128 word characters or hyphens.
        val safe = uri.scheme == "https" && uri.rawUserInfo == null && uri.port in listOf(-1, 443) && uri.rawFragment == null &&
            (uri.host == "checkout.stripe.com" || (uri.host == "noipay.net" &&
                uri.rawPath in listOf("/cashier", "/cashier/") && uri.rawQuery?.matches(Regex("id=[A-Za-z0-9_-]{1,128}")) == true))
        value.takeIf { safe }
    } catch (e: Exception) {
        null
    }
}
