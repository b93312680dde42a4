/*
 * Covers support: opening a ticket, replying, and closing it, and the support page's Telegram link
 * and QR image. The tests check slices of the output cut between script echo markers such as ">
 * tap slView", so each check reads the dump of one step.
 */
package com.zenvetix.vpn

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SupportJobsTest {
    @Test
    fun ticketIsOpenedRepliedToAndClosed() {
        val out = phone("$SIGN_IN\ntap 我的\nwait 800\ntap binding_17\nwait 800\ntap activityBarRightView\n" +
            "type etTitle 无法连接\ntype etContent 日本线路超时\ntap 提交工单\nwait 1500\nscreen\ntap slView\nwait 800\n" +
            "type 请输入回复内容 已重启仍然超时\ntap 回复\nwait 1500\nscreen\ntap 关闭工单\ntap button1\nwait 1500\nscreen")
        // The slice before "> tap slView" is the ticket list dump right after submitting.
        val list = out.substringAfter("== screen").substringBefore("> tap slView")
        assertTrue(out, "binding_3 TextView: 无法连接" in list && "binding_2 TextView: 处理中" in list)
        // The slice between the reply and the close holds the thread, with the first message and
        // the reply both present.
        val thread = out.substringAfter("> tap 回复").substringBefore("> tap 关闭工单")
        assertTrue(out, "binding_2 TextView: 日本线路超时" in thread && "binding_2 TextView: 已重启仍然超时" in thread)
        assertTrue(out, "- TextView: 已关闭" in out.substringAfterLast("== screen"))
    }

    @Test
    fun supportPageOpensTelegramAndShowsTheQrImage() {
        val out = phone("$SIGN_IN\ntap 我的\nwait 800\ntap binding_16\nwait 300\nscreen\ntap Telegram 客服\ntap 二维码\nwait 1500\nscreen")
        assertTrue(out, "== intent: https://t.me/example_helpdesk" in out)
        // The QR image is looked for in the last dialog dump, after the 1500 ms load.
        assertTrue(out, "- ImageView: image 16x16" in out.substringAfterLast("== dialog"))
    }
}
