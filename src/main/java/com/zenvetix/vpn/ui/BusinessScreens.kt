/*
 * Builds the account screens inside the host activity's content container: the plan shop and plan
 * detail, the order list and order detail, support tickets, the traffic log and notices. render
 * maps a route string to one screen builder. Each builder calls page to get a toolbar and a
 * scrolling column, stops early through accountRequired when there is no session token, and
 * otherwise calls load to fetch a path and draw rows from the JSON. Every write goes through
 * mutate, which pairs the in-process AccountMutations guard with the persistent MutationJournal.
 * Screens navigate by passing route strings to host.show.
 */
package com.zenvetix.vpn.ui

import android.app.AlertDialog
import android.graphics.Typeface
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import com.zenvetix.vpn.R
import com.zenvetix.vpn.data.AccountMutations
import com.zenvetix.vpn.data.AccountRepository
import com.zenvetix.vpn.data.ApiFailure
import com.zenvetix.vpn.data.Commerce
import com.zenvetix.vpn.data.MutationJournal
import com.zenvetix.vpn.data.UiText
import org.json.JSONObject

/**
 * Needs the activity for views, dialogs and navigation, and the repository for the session token
 * and authenticated requests.
 */
internal class BusinessScreens(private val host: MainActivity, private val repo: AccountRepository) {
    /**
     * Persistent marks keyed by account token and action name. mutate marks an action before
     * sending it and clears the mark once the outcome is known, so a mark left behind means a
     * write whose result is uncertain.
     */
    private val journal = MutationJournal(host)
    /**
     * Converts density-independent units to pixels, truncating. For example, 16 at density 2.75
     * gives 44.
     */
    private fun dp(n: Int) = (n * host.resources.displayMetrics.density).toInt()
    /**
     * Inflated layouts tag their views "binding_N". If no view carries the tag, text and click do
     * nothing, and text also does nothing when the tagged view is not a TextView.
     */
    private fun View.binding(n: Int): View? = findViewWithTag("binding_$n")
    private fun View.text(n: Int, v: String) { (binding(n) as? TextView)?.text = v }
    private fun View.click(n: Int, a: () -> Unit) { binding(n)?.setOnClickListener { a() } }
    /**
     * Loads the asset font again each time a label is created.
     */
    private fun label(value: String, size: Float = 14f) = TextView(host).apply { text = value; textSize = size; setTextColor(0xD9FFFFFF.toInt()) }.apply { typeface = Typeface.createFromAsset(host.assets, "fonts/exo.ttf") }
    private fun LinearLayout.item(layout: Int): View = host.layoutInflater.inflate(layout, this, false)
    /**
     * Appends a full-width, padded, clickable label with horizontal margins to this layout and
     * returns it, so callers can add an action button in one call.
     */
    private fun LinearLayout.button(title: String, action: () -> Unit) = label(title).apply { gravity = Gravity.CENTER; setPadding(dp(12), dp(12), dp(12), dp(12)); setBackgroundColor(0xFF6C4DFF.toInt()); isClickable = true; setOnClickListener { action() } }.also { addView(it, LinearLayout.LayoutParams(-1, -2).apply { setMargins(dp(16), dp(10), dp(16), dp(8)) }) }

    /**
     * Adds a new vertical root to host.content. A blank back route hides the left button but keeps
     * its space. A null refresh hides the right button and blanks its label. A non-null refresh is
     * whatever the screen passes in: a reload for most screens, and opening the new-ticket form
     * for the ticket list.
     */
    private fun page(title: String, back: String, topPadding: Int = 10, rightIcon: Int = R.drawable.ic_refresh, rightLabel: String = UiText.text("ui_aee887434131"), refresh: (() -> Unit)?): LinearLayout {
        val root = LinearLayout(host).apply { orientation = LinearLayout.VERTICAL }
        host.content.addView(root, FrameLayout.LayoutParams(-1, -1))
        val bar = host.layoutInflater.inflate(R.layout.view_toolbar, root, false)
        bar.findViewById<TextView>(R.id.activityBarTitleView).text = title
        bar.findViewById<View>(R.id.activityBarLeftView).apply { contentDescription = UiText.text("ui_572cf45ba436"); visibility = if (back.isBlank()) View.INVISIBLE else View.VISIBLE; setOnClickListener { host.show(back) } }
        bar.findViewById<ImageButton>(R.id.activityBarRightView).apply { visibility = if (refresh != null) View.VISIBLE else View.INVISIBLE; setImageResource(rightIcon); contentDescription = rightLabel; setOnClickListener { refresh?.invoke() } }
        bar.findViewWithTag<TextView>("activityBarRightLabel").text = if (refresh != null) rightLabel else ""
        root.addView(bar)
        val scroll = ScrollView(host)
        // A height of 0 with weight 1 lets the scroll area take all the height left under the
        // toolbar. The returned rows column is where each screen adds its content.
        root.addView(scroll, LinearLayout.LayoutParams(-1, 0, 1f))
        val rows = LinearLayout(host).apply { orientation = LinearLayout.VERTICAL; setPadding(0, dp(topPadding), 0, dp(16)) }
        scroll.addView(rows)
        return rows
    }

    /**
     * Shows the animated empty placeholder with a caption below it. Screens call it when a record
     * list comes back empty.
     */
    private fun empty(rows: LinearLayout, words: String = UiText.text("ui_497c85690c4c")) { rows.addView(BrandMotionView(host, BrandMotionView.Kind.EMPTY), LinearLayout.LayoutParams(dp(150), dp(150)).apply { gravity = Gravity.CENTER_HORIZONTAL; topMargin = dp(120) }); rows.addView(label(words).apply { gravity = Gravity.CENTER; setTextColor(0x8CFFFFFF.toInt()) }, LinearLayout.LayoutParams(-1, -2)) }

    /**
     * Returns true after adding a sign-in row whose click opens the login route. Callers return
     * immediately in that case, so no request is made without a token.
     */
    private fun accountRequired(rows: LinearLayout): Boolean {
        if (repo.session.token() != null) return false
        host.row(rows, UiText.text("ui_48144f96c150"), UiText.text("ui_5122d8297a79"), R.drawable.ic_profile) { host.show("login") }
        return true
    }

    /**
     * Returns the indicator it appends so that load can later remove exactly this view, leaving
     * any rows added by render in place.
     */
    private fun loading(rows: LinearLayout): View = LinearLayout(host).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER_HORIZONTAL; setPadding(0, dp(36), 0, dp(16)); addView(BrandMotionView(host, BrandMotionView.Kind.ORBIT), LinearLayout.LayoutParams(dp(76), dp(76))); addView(label(UiText.text("ui_21bd738e0d71"), 13f).apply { setTextColor(0x8CFFFFFF.toInt()); setPadding(0, dp(12), 0, 0) }) }.also { rows.addView(it, LinearLayout.LayoutParams(-1, -2)) }

    /**
     * Fetches path, then passes the JSON to render on success. After a successful render it also
     * clears journal marks for writes that this list or detail view can confirm. It does so only
     * for actions that were not in flight when loading began and are still not in flight, and only
     * if the same account is still signed in.
     */
    private fun load(rows: LinearLayout, path: String, render: (JSONObject) -> Unit) {
        val uid = repo.session.token()
        // Only the order list, order detail and ticket fetch paths carry actions. The ticket
        // prefix match covers both the ticket list and a single ticket
        // ("user/ticket/fetch?id=...").
        val protectedActions = when {
            path == "user/order/fetch" -> listOf("user/order/save", "user/order/cancel", "user/order/checkout")
            path.startsWith("user/order/detail?") -> listOf("user/order/cancel", "user/order/checkout")
            path.startsWith("user/ticket/fetch") -> listOf("user/ticket/save", "user/ticket/reply", "user/ticket/close")
            else -> emptyList()
        }
        // Snapshot taken before the request. For example, if a checkout is still running when the
        // order list opens, its mark survives this load even if the checkout finishes before the
        // response arrives.
        val clearScreenLock = protectedActions.filter { uid != null && AccountMutations.contains(uid, it) }.toSet()
        val loading = loading(rows)
        // On failure the spinner is replaced by a retry row. Retry clears the whole column and
        // calls load again with the same render.
        host.task({ repo.authenticated(path) }, { rows.removeView(loading); host.row(rows, UiText.text("ui_d1d044826a45"), UiText.text("ui_965fb250e5fd"), R.drawable.ic_refresh) { rows.removeAllViews(); load(rows, path, render) }; host.error(it) }) {
            rows.removeView(loading)
            try {
                // render runs before any marks are cleared. If it throws, for example on a missing
                // "data" object, the marks stay and the error goes to host.error.
                render(it)
                // Drop journal entries of mutations that were not in flight for this account since the load began
                repo.session.token()?.takeIf { current -> current == uid }?.let { current ->
                    protectedActions.filterNot { it in clearScreenLock || AccountMutations.contains(current, it) }.forEach { journal.clear(current, it) }
                }
            } catch (error: Exception) {
                host.error(error)
            }
        }
    }

    /**
     * Sends one write for the signed-in account. done runs on success with the response, and a
     * failure is reported to the user instead.
     */
    private fun mutate(action: String, body: JSONObject, done: (JSONObject) -> Unit) {
        // With no token the user is sent to login instead.
        val uid = repo.session.token() ?: return host.show("login")
        // A mark with no in-flight request means an earlier attempt ended with an unknown result,
        // such as a lost connection or a failed done. The dialog sends the user to the orders or
        // tickets list, whose load can clear the mark. The route is chosen by whether the action
        // name contains "order/".
        if (journal.pending(uid, action) && !AccountMutations.contains(uid, action)) {
            AlertDialog.Builder(host).setTitle(UiText.text("ui_119a8c3ed22e")).setMessage(UiText.text("ui_16879152f5a9")).setPositiveButton(UiText.text("ui_d0557b30cd3e")) { _, _ -> host.show(if (action.contains("order/")) "orders" else "tickets") }.show()
            return
        }
        // begin returns false while the same account and action is already in flight, which blocks
        // a double submit.
        if (!AccountMutations.begin(uid, action)) return host.message(UiText.text("ui_3b7e27cb4379"), UiText.text("ui_88ec94818329"))
        // The mark must be written before the request. If marking fails, the in-flight slot is
        // released so later attempts are not blocked, and nothing is sent.
        try { journal.mark(uid, action) } catch (_: Exception) { AccountMutations.finish(uid, action); return host.message(UiText.text("ui_82741db2151e"), UiText.text("ui_35d899f6154e")) }
        // The request is bound to the token captured at the start (expectedToken), so it targets
        // the account that started the write.
        host.task({
            try {
                repo.authenticated(action, body, expectedToken = uid).also {
                    // A response without "data" is treated as a 502 failure, so the mark stays.
                    if (!it.has("data")) throw ApiFailure(502, "INVALID_RESPONSE")
                    journal.clear(uid, action)
                }
            } catch (error: ApiFailure) {
                when {
                    // A 4xx other than 408 or ACCOUNT_CHANGED means the server rejected the write,
                    // so the mark is cleared and the user may retry. A 408, a 5xx,
                    // ACCOUNT_CHANGED, or any exception that is not an ApiFailure leaves the mark
                    // in place.
                    error.status in 400..499 && error.status != 408 && error.code != "ACCOUNT_CHANGED" -> journal.clear(uid, action)
                }
                throw error
            } finally {
                // Runs on success and on every failure, so the in-flight slot is always released.
                AccountMutations.finish(uid, action)
            }
        }, {
            // Client errors are shown in detail through host.error. Everything else gets a generic
            // message, because the write may or may not have been applied.
            if (it is ApiFailure && it.status in 400..499) host.error(it) else host.message(UiText.text("ui_faca3713a4b0"), UiText.text("ui_5a60c928439b"))
        }) { response ->
            try {
                // If done throws, the write was accepted but its result could not be handled. The
                // action is marked again so a repeat is blocked until a list reload.
                done(response)
            } catch (_: Exception) {
                journal.mark(uid, action)
                host.message(UiText.text("ui_faca3713a4b0"), UiText.text("ui_15bfe9fdbd41"))
            }
        }
    }

    /**
     * Unknown routes render nothing. A plan or ticket id that does not parse becomes 0. An order
     * route keeps its trade number as a string.
     */
    fun render(route: String) = when (route) {
        "shop" -> shop()
        "orders" -> orders()
        else -> when {
            route.startsWith("order:") -> order(route.removePrefix("order:"))
            route.startsWith("plan:") -> plan(route.removePrefix("plan:").toLongOrNull() ?: 0)
            route == "tickets" -> tickets()
            route == "ticket-new" -> newTicket()
            route.startsWith("ticket:") -> ticket(route.removePrefix("ticket:").toLongOrNull() ?: 0)
            route == "traffic" -> traffic()
            route == "notices" -> notices()
            else -> Unit
        }
    }

    /**
     * The shop has no back button and no right button. Each plan card previews the first available
     * period; a plan with no period shows fallback text and an empty suffix.
     */
    private fun shop(): Unit = page(UiText.text("ui_5cf3959821da"), "", 0, refresh = null).let { rows ->
        if (accountRequired(rows)) return
        load(rows, "user/plan/fetch") {
            val plans = Commerce.records(it)
            if (plans.isEmpty()) empty(rows, UiText.text("ui_460fbbff9f27"))
            plans.forEach { plan ->
                val periods = Commerce.availablePeriods(plan)
                val preview = periods.firstOrNull()
                rows.item(R.layout.item_plan_choose).apply {
                    text(1, plan.optString("name"))
                    text(2, preview?.let { period -> Commerce.money(plan, period) } ?: UiText.text("ui_59b563f9b256"))
                    text(3, preview?.let { period -> "/ ${Commerce.billingLabel(plan, period)}" } ?: "")
                    // transfer_enable is shown as a number with " GB" appended, with no
                    // conversion.
                    text(4, "${plan.optLong("transfer_enable")} GB")
                    findViewById<View>(R.id.slView).setOnClickListener { host.show("plan:${plan.optLong("id")}") }
                    rows.addView(this)
                }
            }
        }
    }

    /**
     * Plan detail with a billing-cycle picker, an optional coupon and an order button. Its back
     * button leads to the shop.
     */
    private fun plan(id: Long): Unit = page(UiText.text("ui_acf88ca19710"), "shop", 0, refresh = null).let { rows ->
        if (accountRequired(rows)) return
        load(rows, "user/plan/fetch?id=$id") { response ->
            val plan = response.optJSONObject("data") ?: throw ApiFailure(502, "INVALID_RESPONSE")
            val layout = rows.item(R.layout.activity_plan_config)

            rows.addView(layout)
            layout.text(2, plan.optString("name"))
            layout.text(3, "${plan.optLong("transfer_enable")} GB")
            // The plan's HTML content is reduced to plain text for the terms dialog. Blank text
            // falls back to a default message.
            val terms = Html.fromHtml(plan.optString("content")).toString().trim()
            layout.click(4) { host.message(UiText.text("ui_4e1df98de01b"), terms.ifBlank { UiText.text("ui_264b01aa6b4a") }) }

            val periods = Commerce.cycles(plan)
            // Starts on the first enabled cycle's key, or an empty string when no cycle is
            // enabled.
            var selected = periods.firstOrNull { it.enabled }?.key.orEmpty()
            val buttonList = layout.findViewById<LinearLayout>(R.id.recyclerView)
            // Holds only enabled buttons, in period order, so pick can restyle every selectable
            // button.
            val buttons = linkedMapOf<String, RoundedLayout>()
            // Updates the selection and the button styles, then shows the billing label and price
            // for the chosen period and hides binding 9.
            fun pick(period: String) {
                selected = period
                buttons.forEach { (key, button) ->
                    button.isSelected = key == period
                    button.setFill(if (button.isSelected) -9679361 else -15593698)
                }
                layout.text(7, Commerce.billingLabel(plan, period))
                layout.text(8, Commerce.money(plan, period))
                layout.text(12, UiText.text("ui_cc88bb8276de"))
                layout.binding(9)?.visibility = View.GONE
            }
            // Lays the cycles out in rows of three.
            periods.chunked(3).forEach { rowPeriods ->
                val row = LinearLayout(host).apply { orientation = LinearLayout.HORIZONTAL }
                buttonList.addView(row)
                rowPeriods.forEach { period ->
                    val button = row.item(R.layout.item_pay_cycle) as RoundedLayout
                    button.text(1, period.label); button.text(2, period.price); button.contentDescription = "${period.label} ${period.price}"
                    button.isEnabled = period.enabled; button.isClickable = period.enabled; button.isFocusable = period.enabled
                    if (period.enabled) {
                        button.setOnClickListener { pick(period.key) }; buttons[period.key] = button
                    } else button.alpha = 0.45f
                    row.addView(button, LinearLayout.LayoutParams(0, -2, 1f).apply { setMargins(dp(8), dp(8), dp(8), dp(8)) })
                }
                // Pads a short last row with weighted spacers so its buttons keep the same width.
                // For example, 4 cycles give a second row of 1 button plus 2 spacers.
                repeat(3 - rowPeriods.size) { row.addView(View(host), LinearLayout.LayoutParams(0, 0, 1f).apply { setMargins(dp(8), 0, dp(8), 0) }) }
            }
            // With no enabled cycle the screen shows a placeholder, disables the order button and
            // stops, so the coupon field and click handlers are never set up.
            if (selected.isEmpty()) {
                layout.text(7, UiText.text("ui_dc1f1dae55f4")); layout.text(8, ""); layout.text(12, "—"); layout.binding(9)?.visibility = View.GONE
                layout.binding(13)?.let { it.isEnabled = false; it.alpha = 0.45f }
                return@load
            }
            pick(selected)
            val couponText = layout.findViewById<EditText>(R.id.etCoupons)
            couponText.filters = arrayOf(InputFilter.LengthFilter(128))
            // checkoutCoupon is a pair of account token and code. It is reused only when the token
            // matches the current session.
            val remembered = host.checkoutCoupon?.takeIf { it.first == repo.session.token() }
            if (remembered != null) couponText.setText(remembered.second)
            layout.text(6, UiText.text("ui_4262c45dc797"))
            layout.click(5) { host.message(UiText.text("ui_3e2581c8de38"), UiText.text("ui_2adcb5eb71ac")) }
            // The confirmation reads selected when clicked, so it always reflects the latest pick.
            layout.click(13) {
                AlertDialog.Builder(host).setTitle(UiText.text("ui_ccab0c8070d0"))
                    .setMessage(UiText.text("ui_881aec719d23", plan.optString("name"), Commerce.billingLabel(plan, selected), Commerce.money(plan, selected)))
                    .setNegativeButton(UiText.text("ui_2cd0f3be8738"), null)
                    .setPositiveButton(UiText.text("ui_ccab0c8070d0")) { _, _ ->
                        val body = JSONObject().put("plan_id", id).put("period", selected)
                        // The coupon is sent only when non-blank after trimming, and the input
                        // filter caps it at 128 characters.
                        couponText.text.toString().trim().takeIf { it.isNotEmpty() }?.let { body.put("coupon_code", it) }
                        mutate("user/order/save", body) { order ->
                            val id = order.optString("data")
                            // The new trade number comes back in "data" and must match the pattern
                            // before it is used in a route. A mismatch throws inside done, so
                            // mutate marks the action again and shows a message.
                            if (!Regex("[A-Za-z0-9_-]{1,128}").matches(id)) throw ApiFailure(502, "INVALID_RESPONSE")
                            host.checkoutCoupon = null
                            host.show("order:$id")
                        } }
                    .show()
            }
        }
    }

    /**
     * Order list with a reload button and a back route of "mine".
     */
    private fun orders(): Unit = page(UiText.text("ui_cac77f26ea88"), "mine", refresh = { host.show("orders") }).let { rows ->
        if (accountRequired(rows)) return
        load(rows, "user/order/fetch") { response ->
            val orders = Commerce.records(response)
            if (orders.isEmpty()) empty(rows)
            orders.forEach { order ->
                val layout = rows.item(R.layout.item_order)
                layout.text(1, order.optJSONObject("plan")?.optString("name") ?: UiText.text("ui_f01796c0d095"))
                // Each order's currency is used when present, with "cny" as the fallback. A
                // missing status becomes -1.
                layout.text(2, Commerce.money(order, "total_amount", order.optString("currency", "cny")))
                layout.text(3, Commerce.time(order.optLong("created_at")))
                layout.text(4, Commerce.orderState(order.optInt("status", -1)))
                layout.setOnClickListener { host.show("order:${order.optString("trade_no")}") }
                rows.addView(layout)
            }
        }
    }

    /**
     * The trade number is passed through Commerce.query before it is put into the detail query
     * string.
     */
    private fun order(trade: String): Unit = page(UiText.text("ui_83f2f700be77"), "orders", refresh = { host.show("order:$trade") }).let { rows ->
        if (accountRequired(rows)) return
        load(rows, "user/order/detail?trade_no=${Commerce.query(trade)}") { response ->
            val detail = response.getJSONObject("data")
            val layout = rows.item(R.layout.activity_order_detail)
            val plan = detail.optJSONObject("plan") ?: JSONObject()
            // Status 0 marks a pending order. Only pending orders show the cancel button (8), the
            // payment section (19) and the pay button (28).
            val pending = detail.optInt("status", -1) == 0
            layout.text(3, Commerce.orderState(detail.optInt("status", -1))); layout.text(4, UiText.text("ui_12a90e963e69")); layout.text(5, plan.optString("name", UiText.text("ui_f01796c0d095"))); layout.text(6, Commerce.billingLabel(plan, detail.optString("period")).ifEmpty { detail.optString("period") })
                    layout.text(7, "${plan.optLong("transfer_enable")} GB"); layout.text(9, detail.optString("trade_no")); layout.text(11, Commerce.money(detail, "discount_amount"))
            layout.text(13, Commerce.money(detail, "offset_amount")); layout.text(15, Commerce.money(detail, "balance_amount")); layout.text(17, Commerce.money(detail, "refunded_amount")); layout.text(18, Commerce.time(detail.optLong("created_at")))
            // Each adjustment row is shown only when its amount in cents is above zero. A missing
            // amount counts as 0 and hides the row.
            listOf(10 to "discount_amount", 12 to "offset_amount", 14 to "balance_amount", 16 to "refunded_amount").forEach { (id, key) -> layout.binding(id)?.visibility = if ((Commerce.cents(detail, key) ?: 0) > 0) View.VISIBLE else View.GONE }
            // The subtotal falls back to total_amount when the response has no subtotal_amount.
            layout.text(23, plan.optString("name", UiText.text("ui_c2b0caea67f7"))); layout.text(24, Commerce.money(detail, if (detail.has("subtotal_amount")) "subtotal_amount" else "total_amount"))
            layout.text(26, Commerce.money(detail, "discount_amount")); layout.text(27, Commerce.money(detail, "total_amount")); layout.binding(25)?.visibility = if ((Commerce.cents(detail, "discount_amount") ?: 0) > 0) View.VISIBLE else View.GONE
            layout.binding(8)?.visibility = if (pending) View.VISIBLE else View.GONE
            // Cancelling is confirmed in a dialog first. After the server confirms, the same order
            // route is shown again to reflect the new status.
            layout.click(8) { AlertDialog.Builder(host).setTitle(UiText.text("ui_be792396ebfb")).setMessage(UiText.text("ui_cbf9195431e0")).setNegativeButton(UiText.text("ui_f65b4f1a14a2"), null).setPositiveButton(UiText.text("ui_be792396ebfb")) { _, _ -> mutate("user/order/cancel", JSONObject().put("trade_no", trade)) {
                Commerce.confirmed(it); host.show("order:$trade")
            } }.show() }
            // Shared by the radio listener and the pay handler, both of which capture it.
            var paymentId = ""
            val methods = layout.findViewById<LinearLayout>(R.id.recyclerView)
            layout.binding(19)?.visibility = if (pending) View.VISIBLE else View.GONE
            layout.binding(28)?.visibility = if (pending) View.VISIBLE else View.GONE
            // Only a total of exactly zero cents counts as free; a missing total does not. A free
            // order can be paid at once, while a paid order stays disabled until a method is
            // chosen.
            val free = Commerce.cents(detail, "total_amount") == 0L
            layout.binding(28)?.isEnabled = free
            // This nested load draws into the methods container. Its path carries no journal
            // actions.
            if (pending && !free) load(methods, "user/order/getPaymentMethod") { response ->
                val options = Commerce.records(response)
                if (options.isEmpty()) host.row(methods, UiText.text("ui_bc4998671451"), UiText.text("ui_cf92e4c2aef4"))
                val group = RadioGroup(host).also { methods.addView(it) }
                val ids = options.map { View.generateViewId() }
                options.forEachIndexed { i, option -> group.addView(RadioButton(host).apply { id = ids[i]; text = option.optString("name"); setTextColor(0xD9FFFFFF.toInt()) }) }
                // The checked view id is mapped back to its option by index. A cleared group gives
                // index -1, which yields an empty id and disables the button again.
                group.setOnCheckedChangeListener { _, id -> paymentId = options.getOrNull(ids.indexOf(id))?.optString("id").orEmpty(); layout.binding(28)?.isEnabled = paymentId.isNotBlank() }
                // A single option is checked automatically, which fires the listener and enables
                // payment.
                if (options.size == 1) group.check(ids.first())
            }
            layout.click(28) {
                // Guards against a click while no method is chosen on a paid order.
                if (!free && paymentId.isBlank()) return@click
                AlertDialog.Builder(host).setTitle(if (free) UiText.text("ui_ced6602467d1") else UiText.text("ui_04cb7da125a4")).setMessage(UiText.text("ui_704022da5f68", Commerce.money(detail, "total_amount"), if (free) UiText.text("ui_4dfb8716cd9e") else UiText.text("ui_04e4b439bc98"))).setNegativeButton(UiText.text("ui_2cd0f3be8738"), null).setPositiveButton(UiText.text("ui_36f33adaf094")) { _, _ ->
                    val body = JSONObject().put("trade_no", trade).put("payment_id", paymentId)
                    mutate("user/order/checkout", body) { result ->
                        when (val outcome = Commerce.checkout(result)) {
                            Commerce.Checkout.Completed -> { host.show("order:$trade"); host.message(UiText.text("ui_51f0310e9d93"), UiText.text("ui_3ceeea2f4f21")) }
                            is Commerce.Checkout.Website -> AlertDialog.Builder(host).setTitle(UiText.text("ui_8456de459c00")).setMessage(UiText.text("ui_56ea6f6df4f5")).setNegativeButton(UiText.text("ui_9d2ca261281a"), null).setPositiveButton(UiText.text("ui_9ba0611c0fca")) { _, _ -> host.openWeb(outcome.url) }.show()
                        }
                    }
                }.show()
            }
            rows.addView(layout, LinearLayout.LayoutParams(-1, -2))
            // Appends a button that shows this order route again.
            rows.button(UiText.text("ui_0ada2ae0a185")) { host.show("order:$trade") }
        }
    }

    /**
     * Ticket list. The toolbar's right button becomes an add button that opens the new-ticket
     * form.
     */
    private fun tickets(): Unit = page(UiText.text("ui_33bc517653ac"), "mine", rightIcon = R.drawable.ic_add, rightLabel = UiText.text("ui_836d834b77b8"), refresh = { host.show("ticket-new") }).let { rows ->
        if (accountRequired(rows)) return
        load(rows, "user/ticket/fetch") { response ->
            val tickets = Commerce.records(response)
            if (tickets.isEmpty()) empty(rows)
            tickets.forEach { ticket ->
                val layout = rows.item(R.layout.item_ticket)
                val id = ticket.optLong("id")
                val open = ticket.optInt("status", -1) == 0
                layout.text(1, Commerce.time(ticket.optLong("created_at"))); layout.text(2, if (open) UiText.text("ui_694b71bc8013") else UiText.text("ui_6744b4c6a9aa")); layout.text(3, ticket.optString("subject"))
                // Levels 0 to 2 map to three labels, and any other value shows a dash.
                val levels = listOf(UiText.text("ui_aa9e366f68d3"), UiText.text("ui_a567bdaa1136"), UiText.text("ui_b1c27820fec2")); layout.text(4, ticket.optInt("level").let { if (it in levels.indices) levels[it] else "—" })
                // Only open tickets (status 0) get a close button. Closing reloads the list.
                layout.binding(5)?.visibility = if (open) View.VISIBLE else View.GONE; layout.click(5) { closeTicket(id) { host.show("tickets") } }
                layout.findViewById<View>(R.id.slView).setOnClickListener { host.show("ticket:$id") }
                rows.addView(layout)
            }
        }
    }
    /**
     * Asks for confirmation, then closes the ticket. The caller's done decides which screen to
     * reload afterwards.
     */
    private fun closeTicket(id: Long, done: () -> Unit) {
        AlertDialog.Builder(host).setTitle(UiText.text("ui_0e4f625d557d")).setMessage(UiText.text("ui_280b75e54692")).setNegativeButton(UiText.text("ui_2cd0f3be8738"), null).setPositiveButton(UiText.text("ui_3fd47edce45b")) { _, _ ->
            mutate("user/ticket/close", JSONObject().put("id", id)) { Commerce.confirmed(it); done() } }.show()
    }

    /**
     * New-ticket form, with no load. It checks the subject first and then the content, marking
     * only the first empty field with an error.
     */
    private fun newTicket(): Unit = page(UiText.text("ui_836d834b77b8"), "tickets", refresh = null).let { rows ->
        if (accountRequired(rows)) return
        val layout = rows.item(R.layout.activity_ticket_new)
        rows.addView(layout)
        val title = layout.findViewById<EditText>(R.id.etTitle); val content = layout.findViewById<EditText>(R.id.etContent)
        // The spinner position 0 to 2 is sent as "level", the same range the ticket list maps to
        // its labels.
        val level = Spinner(host).also { it.adapter = ArrayAdapter(host, android.R.layout.simple_spinner_dropdown_item, listOf(UiText.text("ui_fe1f521da6ac"), UiText.text("ui_56fbc5065c65"), UiText.text("ui_168b218cb403"))); rows.addView(it, LinearLayout.LayoutParams(-1, -2).apply { setMargins(dp(32), dp(16), dp(32), 0) }) }
        rows.button(UiText.text("ui_31325070f8dc")) { if (title.text.toString().trim().isBlank()) title.error = UiText.text("ui_090d677ca91e") else if (content.text.toString().trim().isBlank()) content.error = UiText.text("ui_9d067b08d2c1") else
            mutate("user/ticket/save", JSONObject().put("subject", title.text.toString().trim()).put("message", content.text.toString().trim()).put("level", level.selectedItemPosition)) { Commerce.confirmed(it); host.show("tickets") } }
    }

    /**
     * One ticket with its message thread, plus reply and close actions while the ticket is open.
     */
    private fun ticket(id: Long): Unit = page(UiText.text("ui_8e2f077b9c8f"), "tickets", refresh = { host.show("ticket:$id") }).let { rows ->
        if (accountRequired(rows)) return
        load(rows, "user/ticket/fetch?id=$id") { response ->
            val ticket = response.getJSONObject("data")
            host.row(rows, ticket.optString("subject"), if (ticket.optInt("status", -1) == 0) UiText.text("ui_694b71bc8013") else UiText.text("ui_6744b4c6a9aa"))
            // A ticket without a message array is treated as an invalid response.
            val messages = ticket.optJSONArray("message") ?: throw ApiFailure(502, "INVALID_RESPONSE")
            // Each message header is a sender prefix chosen by is_me, followed by the message
            // time.
            for (i in 0 until messages.length()) { val message = messages.getJSONObject(i); rows.item(R.layout.item_ticket_msg).apply { text(1, (if (message.optBoolean("is_me")) UiText.text("ui_e6b967bf6767") else UiText.text("ui_9305be79f9e5")) + Commerce.time(message.optLong("created_at"))); text(2, message.optString("message")); rows.addView(this) } }
            if (ticket.optInt("status", -1) == 0) {
                // The reply box takes multi-line text, capped at 10000 characters.
                val reply = EditText(host).apply { hint = UiText.text("ui_d602c3f2b6e5"); minLines = 2; inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE; filters = arrayOf(InputFilter.LengthFilter(10000)); setTextColor(0xD9FFFFFF.toInt()); setHintTextColor(0xFF999999.toInt()) }
                rows.addView(reply, LinearLayout.LayoutParams(-1, -2).apply { setMargins(dp(16), dp(12), dp(16), 0) })
                // Sends the trimmed reply if it is not empty, then shows this ticket again.
                rows.button(UiText.text("ui_cf945e21ddef")) {
                    if (reply.text.toString().trim().isEmpty()) reply.error = UiText.text("ui_d602c3f2b6e5")
                    else mutate("user/ticket/reply", JSONObject().put("id", id).put("message", reply.text.toString().trim())) { Commerce.confirmed(it); host.show("ticket:$id") }
                }
                rows.button(UiText.text("ui_0e4f625d557d")) { closeTicket(id) { host.show("ticket:$id") } }
            }
        }
    }

    /**
     * Traffic log with a reload button. Each entry shows its record time and formatted usage.
     */
    private fun traffic(): Unit = page(UiText.text("ui_562abc877df6"), "mine", refresh = { host.show("traffic") }).let { rows ->
        if (accountRequired(rows)) return
        load(rows, "user/stat/getTrafficLog") {
            val logs = Commerce.records(it)
            if (logs.isEmpty()) empty(rows)
            // Upload u and download d are byte counts divided by 1,048,576 and formatted with the
            // current UI locale. For example, u = 5242880 gives 5.0. A missing server_rate shows a
            // dash.
            logs.forEach { log -> host.row(rows, Commerce.time(log.optLong("record_at")), String.format(UiText.language.locale, UiText.text("ui_9a0fd0e569d9"), log.optLong("u") / 1_048_576.0, log.optLong("d") / 1_048_576.0, log.optString("server_rate", "—"))) }
        }
    }

    /**
     * Notice list whose back button leads to home. Tapping a notice shows its HTML content as
     * plain text in a dialog.
     */
    private fun notices(): Unit = page(UiText.text("ui_069c0ecbf898"), "home", refresh = { host.show("notices") }).let { rows ->
        if (accountRequired(rows)) return
        load(rows, "user/notice/fetch") { response ->
            val notices = Commerce.records(response)
            if (notices.isEmpty()) empty(rows)
            notices.forEach { notice -> host.row(rows, notice.optString("title"), Commerce.time(notice.optLong("created_at"))) { host.message(notice.optString("title"), Html.fromHtml(notice.optString("content")).toString()) } }
        }
    }
}
