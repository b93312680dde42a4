package com.zenvetix.vpn

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.clash.ClashCore
import stubs.device.DeviceVpnService

@RunWith(RobolectricTestRunner::class)
class VpnJobsTest {
    /**
     * Refreshes the node list, connects, and waits 4 s for the tunnel to come up; most tests build
     * on this prefix.
     */
    private val connected = "$SIGN_IN\ntap ibRefresh\nwait 2000\ntap connectButton\nwait 4000\n"

    @Test
    fun nodeListNeedsAnActiveSubscription() {
        val out = phone("$SIGN_IN\ntap ibRefresh\nwait 1500\ntap binding_8\nwait 300\nscreen")
        // Collects the node names from the final dump in the order they are shown.
        val rows = Regex("binding_1 TextView: (.+)").findAll(out.substringAfterLast("== screen")).map { it.groupValues[1] }.toList()
        assertEquals(listOf("🇯🇵 日本 01", "🇸🇬 新加坡 01", "🇺🇸 美国 01"), rows)
        // The lapsed user signs in by the same script but gets no authorised nodes.
        val lapsed = phone(SIGN_IN.replace("demo@", "lapsed@") + "tap ibRefresh\nwait 1500\nscreen")
        assertTrue(lapsed, "title: 暂无授权线路" in lapsed)
    }

    @Test
    fun latencyTestMeasuresEachNodeAndShowsAnUnreachableOneAsFailed() {
        // The second seeded node is marked down, so its latency test must fail while the others
        // are measured.
        val out = phone("$SIGN_IN\ntap ibRefresh\nwait 1500\ntap binding_8\nwait 3000\ntap nodeSpeed\nwait 3000\nscreen", edit = {
            it.getJSONArray("nodes").getJSONObject(1).put("up", false)
        })
        val page = out.substringAfterLast("== screen")
        // A measured node shows a number of milliseconds on its checked radio button.
        assertTrue(out, Regex("radio RadioButton \\[x]: \\d+ms").containsMatchIn(page))
        assertTrue(out, "radio RadioButton [ ]: 本次未测得" in page)
    }

    @Test
    fun connectThenDisconnect() {
        // proofs is snapshotted because the counter keeps rising across tests.
        val proofs = ClashCore.proofs
        val out = phone(connected + "wait 5000\nscreen\ntap connectButton\nwait 1500\nscreen") {
            // Starting the tunnel dials the selected node through the app's callback, so a socket
            // must have been protected.
            assertTrue(DeviceVpnService.protected.isNotEmpty())
            assertTrue(ClashCore.proofs > proofs)
        }
        val up = out.substringAfter("== screen").substringBefore("> tap connectButton")
        assertTrue(out, "binding_5 TextView: 已连接" in up && "binding_9 TextView: 🇯🇵 日本 01" in up)
        // Around 9 s pass between the connect tap and the dump (4000 + 5000 ms), less connecting
        // time. The pattern accepts 00:05 through 00:19.
        assertTrue(out, Regex("chronometer Chronometer: 00:(0[5-9]|1[0-9])").containsMatchIn(up))
        assertTrue(out, "binding_5 TextView: 未连接" in out.substringAfterLast("== screen"))
    }

    @Test
    fun aNodeThatNothingAnswersIsRetriedByThePolicyThenReported() {
        val loadsBefore = ClashCore.loads
        // The policy allows max_attempts 2 with 1 s and 2 s backoffs. The 3 loads are read as the
        // first load plus those two attempts, and the 4000 + 3000 ms of waiting covers both
        // backoffs.
        val out = phone(connected + "wait 3000\nscreen", check = { assertEquals(3, ClashCore.loads - loadsBefore) }, edit = {
            it.getJSONArray("nodes").getJSONObject(0).put("up", false)
            it.config().put("recovery_policy", org.json.JSONObject("{enabled:true,max_attempts:2,episode_timeout_seconds:30,backoff_seconds:[1,2],allow_authorized_alternates:false}"))
        })
        // Once the attempts run out, the ticker reports the health failure.
        assertTrue(out, "marqueeView TextView: 连接暂不可用（TUNNEL_HEALTH_FAILED），请重试。" in out.substringAfterLast("== screen"))
    }

    @Test
    fun aCoreThatGivesNoTunProofIsReportedAsUnsupported() {
        // With tunProofs off, ClashCore.tunProof returns null. The flag is restored in finally
        // because every later test shares it.
        ClashCore.tunProofs = false
        val out = try { phone(connected + "screen") } finally { ClashCore.tunProofs = true }
        val page = out.substringAfterLast("== screen")
        // The page must show the unsupported-core notice and must never claim to be connected.
        assertTrue(out, "marqueeView TextView: 此版本无法验证VPN数据通路，请更新客户端。" in page && "已连接" !in page)
    }

    @Test
    fun aNodeThatGoesDownWhileConnectedIsCaughtByTheNextHealthBatchThenReported() {
        val loadsBefore = ClashCore.loads
        // The node is taken down after connecting. The 60000 ms wait reaches the next health
        // batch, and the three 3000 ms waits cover the recovery's backoffs before the dump.
        val out = phone(connected + "node 🇯🇵 日本 01 down\nwait 60000\nwait 3000\nwait 3000\nwait 3000\nscreen",
            check = { assertEquals(4, ClashCore.loads - loadsBefore) }, edit = {
                it.config().put("recovery_policy", org.json.JSONObject("{enabled:true,max_attempts:2,episode_timeout_seconds:30,backoff_seconds:[1,2],allow_authorized_alternates:false}"))
            })
        assertTrue(out, "marqueeView TextView: 连接暂不可用（TUNNEL_HEALTH_FAILED），请重试。" in out.substringAfterLast("== screen"))
    }

    @Test
    fun aRecoveryEpisodeLeftByAStoppedServiceGoesOnWhenItStartsAgain() {
        val loadsBefore = ClashCore.loads
        // The service's checkpoint of an episode that has used up its two attempts.
        val checkpoint = "{\"started\":0,\"attempts\":2,\"limits\":{\"max_attempts\":2,\"episode\":30000,\"enabled\":true,\"backoff\":[1000,2000]}}"
        val prefs = java.io.File.createTempFile("prefs", ".xml").apply {
            // Quotes are escaped so the JSON checkpoint survives as the XML string's text.
            writeText("<map><string name=\"checkpoint\">${checkpoint.replace("\"", "&quot;")}</string></map>")
            deleteOnExit()
        }
        // The checkpoint is placed before launch. Only the connect's single load is expected,
        // since the inherited episode has no attempts left and goes straight to the report.
        val out = phone("put shared_prefs/vpn_recovery_intent_v1.xml $prefs\n$connected\nscreen", check = { assertEquals(1, ClashCore.loads - loadsBefore) },
            edit = { it.getJSONArray("nodes").getJSONObject(0).put("up", false) })
        assertTrue(out, "marqueeView TextView: 连接暂不可用（TUNNEL_HEALTH_FAILED），请重试。" in out.substringAfterLast("== screen"))
    }

    @Test
    fun aSwitchToCellularMovesTheTunnelAndWithNoNetworkTheRequestWaitsForOne() {
        val proofs = ClashCore.proofs
        val moved = phone(connected + "network cellular\nwait 2000\nscreen") {
            // single() also asserts the tunnel has exactly one underlying network after the
            // switch.
            val underlying = DeviceVpnService.underlying.orEmpty().single()
            val manager = it.activity.getSystemService(android.net.ConnectivityManager::class.java)
            assertTrue(manager.getNetworkCapabilities(underlying)!!.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR))
            // At least two more proofs than before the session: the tunnel is proven at connect
            // and again after moving.
            assertTrue(ClashCore.proofs >= proofs + 2)
        }
        assertTrue(moved, "binding_5 TextView: 已连接" in moved.substringAfterLast("== screen"))
        // With no network, the connect request must wait. After wifi returns, the 20000 ms and
        // 3000 ms waits give it time to finish.
        val waited = phone("$SIGN_IN\ntap ibRefresh\nwait 2000\nnetwork none\ntap connectButton\nwait 5000\nscreen\nnetwork wifi\nwait 20000\nwait 3000\nscreen")
        // The two dumps are the one taken without a network and the one taken after wifi returned.
        val (waiting, resumed) = waited.split("== screen").drop(1)
        assertTrue(waited, "已连接" !in waiting && "binding_5 TextView: 已连接" in resumed)
    }

    @Test
    fun switchingNodeWhileConnectedMovesTheTunnel() {
        val out = phone(connected + "tap binding_8\nwait 300\ntap 🇸🇬 新加坡 01\nwait 3000\nscreen") {
            // The core's selected node must follow the tap, not just the screen label.
            assertEquals("🇸🇬 新加坡 01", ClashCore.selected()?.name)
        }
        val page = out.substringAfterLast("== screen")
        assertTrue(out, "binding_5 TextView: 已连接" in page && "binding_9 TextView: 🇸🇬 新加坡 01" in page)
    }

    @Test
    fun globalModeSwitchDisconnects() {
        // Switching to global mode disconnects and shows a saved dialog that button1 dismisses.
        // The reconnect then routes through the GLOBAL group, whose choice starts as the first
        // loaded proxy.
        val out = phone(connected + "tap switchMode\nwait 1500\nscreen\ntap button1\ntap connectButton\nwait 3000") {
            assertEquals("🇯🇵 日本 01", ClashCore.selected()?.name)
        }
        assertTrue(out, "title: 模式已保存" in out && "binding_5 TextView: 未连接" in out)
    }

    @Test
    fun tunStackAndAccessControlChangesDisconnect() {
        // ClashCore.stack holds what startTun last received, so "system" shows that the reconnect
        // used the new stack.
        val stack = phone(connected + "tap 我的\ntap binding_20\ntap binding_2\ntap System\nwait 1500\nscreen\ntap button1\n" +
            "back\nback\ntap connectButton\nwait 3000") { assertEquals("system", ClashCore.stack) }
        assertTrue(stack, "title: 设置已保存" in stack && "binding_3 TextView: System" in stack)
        val access = phone(connected + "tap 我的\ntap binding_20\ntap binding_4\ntap 不允许已选择的应用\nwait 1500\nscreen")
        // Either the saved dialog or the new row label is accepted as proof of the change.
        assertTrue(access, "title: 设置已保存" in access || "binding_5 TextView: 不允许已选择的应用" in access)
    }

    @Test
    fun perAppListSelectsInvertsShowsSystemAppsAndSearches() {
        // Opens the per-app list, shows system apps, selects all, inverts with one box then
        // checked, and finally searches for "chro".
        val out = phone("launch\ntap 我的\ntap binding_20\ntap binding_6\nwait 800\nscreen\ntap ibMore\ntap 显示系统应用\n" +
            "tap ibMore\ntap 全选\nscreen\ntap ibMore\ntap 反选\ntap cbApplication@3\nscreen\ntap ibSearch\ntype etSearch chro\nscreen")
        val screens = out.split("== screen").drop(1)
        // Before system apps are shown, System UI is absent and Telegram is listed.
        assertTrue(out, "System UI" !in screens[0] && "tvApplicationName TextView: Telegram" in screens[0])
        // Select-all must check 3 boxes in the list with system apps shown.
        assertEquals(3, Regex("cbApplication CheckBox \\[x]").findAll(screens[1]).count())
        // After the invert and the single tap, Telegram's box is the one that is checked.
        assertTrue(out, Regex("Telegram\\ncbApplication CheckBox \\[x]").containsMatchIn(screens[2]))
        // Searching "chro" keeps Chrome and filters out Telegram.
        assertTrue(out, "Chrome" in screens[3] && "Telegram" !in screens[3])
    }
}
