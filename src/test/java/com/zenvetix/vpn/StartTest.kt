/*
 * Launches the app signed out with a bare PhoneSession, without the phone() helper, and checks
 * that home shows the connect button, the disconnected status and all three tabs.
 */
package com.zenvetix.vpn

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.phone.PhoneSession

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun signedOutStartShowsHome() {
        val phone = PhoneSession()
        phone.launch()
        phone.pause(200)
        val screen = phone.screen()
        assertTrue(screen, screen.contains("connectButton ConnectButtonView: 连接 VPN"))
        assertTrue(screen, screen.contains("binding_5 TextView: 未连接"))
        assertTrue(screen, listOf("首页", "商店", "我的").all { screen.contains("TextView: $it") })
        phone.close()
    }
}
