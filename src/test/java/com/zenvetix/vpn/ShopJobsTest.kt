/*
 * Covers the shop against the seeded plans after SIGN_IN: the plan list and detail, placing orders
 * with and without a coupon, paying, and cancelling. The shared plan script opens the shop and the
 * first plan's detail. Each test appends its ordering steps and reads prices and order states from
 * the screen dumps.
 */
package com.zenvetix.vpn

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {
    /**
     * Ends on the first plan's detail page, ready for ordering steps.
     */
    private val plan = "$SIGN_IN\ntap 商店\nwait 800\ntap slView\nwait 800\n"

    @Test
    fun planListAndDetail() {
        val out = phone("$SIGN_IN\ntap 商店\nwait 800\nscreen\ntap slView\nwait 800\nscreen")
        assertTrue(out, "binding_1 TextView: 旗舰套餐" in out && "binding_2 TextView: ¥45.00" in out)
        val detail = out.substringAfterLast("== screen")
        // One period shows a price and another is marked not yet open.
        assertTrue(out, "RoundedLayout: 季付 ¥40.00" in detail && "RoundedLayout: 半年付 暂未开放" in detail)
    }

    @Test
    fun orderWithCouponIsPricedByTheServer() {
        // The expected numbers trace as follows: the ¥15.00 order total from the other test, minus
        // the ¥3.00 coupon discount, leaves ¥12.00. The total comes from the server, not from the
        // app.
        val out = phone(plan + "type etCoupons SAVE20\ntap binding_13\ntap button1\nwait 1500\nscreen")
        assertTrue(out, "binding_26 TextView: ¥3.00" in out && "binding_27 TextView: ¥12.00" in out)
    }

    @Test
    fun orderWithoutCouponThenListDetailAndCheckout() {
        // After ordering, back returns to the order list. binding_1 opens the order, NoiPay is
        // picked, and binding_28 starts checkout. Each button1 confirms a dialog.
        val out = phone(plan + "tap binding_13\ntap button1\nwait 1500\nback\nwait 800\nscreen\ntap binding_1\nwait 1500\n" +
            "tap NoiPay\ntap binding_28\ntap button1\nwait 1000\ntap button1\nscreen")
        // Only the first dump, the order list, is checked for the unpaid ¥15.00 order.
        val list = out.substringAfter("== screen").substringBefore("> tap binding_1")
        assertTrue(out, "binding_2 TextView: ¥15.00" in list && "binding_4 TextView: 待付款" in list)
        assertTrue(out, "- RadioButton [x]: NoiPay" in out)
        // Checkout must open the cashier URL with an order id starting with T.
        assertTrue(out, Regex("== intent: https://noipay.net/cashier\\?id=T\\w+").containsMatchIn(out))
    }

    @Test
    fun cancelAnOrder() {
        // binding_8 asks to cancel and button1 confirms, so the last dump must show the cancelled
        // state.
        val out = phone(plan + "tap binding_13\ntap button1\nwait 1500\ntap binding_8\ntap button1\nwait 1500\nscreen")
        assertTrue(out, "binding_3 TextView: 已取消" in out.substringAfterLast("== screen"))
    }
}
