package com.zenvetix.vpn

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ControlJobsTest {
    @Test
    fun maintenanceShowsInTheTickerAndBlocksConnecting() {
        // allow_connect false means tapping connectButton must bring up the maintenance dialog
        // instead of connecting.
        val out = phone("launch\nwait 800\ntap connectButton\nscreen", edit = {
            it.config().put("maintenance", JSONObject().put("enabled", true).put("title", "系统升级").put("message", "今晚 23 点恢复").put("allow_connect", false))
        })
        // The ticker joins the maintenance title and message with a full-width colon.
        assertTrue(out, "marqueeView TextView: 系统升级：今晚 23 点恢复" in out)
        assertTrue(out, "title: 系统升级" in out && "message: 今晚 23 点恢复" in out)
    }

    @Test
    fun forceUpdateShowsABlockingDialogThatOpensTheWebsite() {
        val out = phone("launch\nwait 800\nscreen", edit = {
            it.config().put("update", JSONObject().put("force", true).put("latest_version", "2.5.0").put("notes", "请更新到新版本"))
        })
        assertTrue(out, "title: 需要更新" in out && "请更新到新版本" in out && "2.5.0" in out)
        // The blocking dialog's only action is checked by its button1 label.
        assertTrue(out, "button1 Button: 前往官网下载" in out)
    }

    @Test
    fun bannerAndModalAnnouncements() {
        // After the first dump, button1 dismisses the modal announcement and noticeClose dismisses
        // the banner. The last dump must therefore no longer show the banner title.
        val out = phone("launch\nwait 800\nscreen\ntap button1\ntap noticeClose\nscreen", edit = {
            it.config().put("announcements", JSONArray()
                .put(JSONObject().put("id", "b1").put("display", "banner").put("title", "新线路上线").put("body", "新加坡 02"))
                .put(JSONObject().put("id", "m1").put("display", "modal").put("title", "服务条款更新").put("body", "请阅读新条款")))
        })
        assertTrue(out, "marqueeView TextView: 新线路上线：新加坡 02" in out)
        assertTrue(out, "title: 服务条款更新" in out)
        assertFalse(out, "新线路上线" in out.substringAfterLast("== screen"))
    }

    @Test
    fun featureFlagHidesTheShop() {
        // Turning off features.purchase in the config must drop the 商店 tab and keep 我的.
        val out = phone("launch\nwait 800\ntap 我的\nscreen", edit = { it.config().getJSONObject("features").put("purchase", false) })
        val page = out.substringAfterLast("== screen")
        assertTrue(out, "TextView: 我的" in page)
        assertFalse(out, "TextView: 商店" in page)
    }

    @Test
    fun heartbeatCommandsAreCarriedOut() {
        // The 300000 ms wait spans one full 300 s heartbeat interval after consent, so the seeded
        // command is delivered.
        val consent = "$CONSENT\nwait 300000\nscreen\n"
        val message = phone(consent, edit = {
            it.put("commands", JSONArray().put(JSONObject().put("id", "c1").put("type", "show_message")
                .put("payload", JSONObject().put("title", "账户提醒").put("body", "套餐将在 3 天后到期"))))
        }) { assertEquals("rule", it.server.heartbeats.last().getString("mode")) }
        assertTrue(message, "title: 账户提醒" in message && "message: 套餐将在 3 天后到期" in message)
        // A logout command must sign the user out, show its dialog, and leave the sign-in form on
        // screen.
        val logout = phone(consent, edit = {
            it.put("commands", JSONArray().put(JSONObject().put("id", "c2").put("type", "logout")))
        })
        assertTrue(logout, "title: 已退出登录" in logout && "slSignIn" in logout.substringAfterLast("== screen"))
    }

    @Test
    fun repairRefreshesTheControlConfigAndIsConfirmed() {
        // Heartbeats come every 300 s, sooner (12 s) while a repair has receipts to send.
        phone("$CONSENT\nwait 660000", edit = ::askRepair) { phone ->
            val id = phone.server.repairs.keys.single()
            val phases = phone.server.receipts.filter { it.getString("command_id") == id }
            assertEquals(listOf("accepted", "running", "completed"), phases.map { it.getString("phase") })
            // 3 is the config_version that askRepair seeded.
            assertEquals(3, phases.last().getLong("applied_config_version"))
            // Confirmed receipts are not sent again.
            assertEquals(0, phone.server.heartbeats.last().getJSONArray("repair_receipts").length())
        }
    }

    @Test
    fun repairForAScopeSignedOutOfIsNotRun() {
        // The heartbeat waits at the server while the user signs out; its reply arrives afterwards.
        val out = phone(CONSENT, edit = ::askRepair) { phone ->
            synchronized(phone.server) { phone.run("wait 300000\nback\nback\ntap binding_21\ntap 退出") }
            // The lock is released here, so the delayed heartbeat reply arrives after the sign-out
            // and the wait lets the app handle it.
            phone.run("wait 300000\nscreen")
            assertEquals(1, phone.server.repairs.size)
            // The repair was issued, but no receipt was sent, because it belonged to the scope
            // that signed out.
            assertTrue(phone.server.receipts.isEmpty())
        }
        assertTrue(out, "slSignIn" in out.substringAfterLast("== screen"))
    }

    /**
     * Used as phone's edit hook. It seeds one refresh_control repair, whose config_version the
     * repair test checks.
     */
    private fun askRepair(seed: JSONObject) {
        seed.put("repairs", JSONArray().put(JSONObject().put("action", "refresh_control").put("config_version", 3)))
    }

    private companion object {
        /**
         * Signs in and grants the diagnostics permission from the settings page. The heartbeat and
         * repair tests start from this state.
         */
        const val CONSENT = "$SIGN_IN\ntap 我的\nwait 800\ntap binding_20\ntap 诊断与隐私\ntap 允许发送诊断信息"
    }
}
