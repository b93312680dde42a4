package com.zenvetix.vpn

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private val settings = "launch\nwait 1500\ntap 我的\ntap binding_20\n"

    @Test
    fun newerReleaseIsDownloadedAndContinuedAfterThePermissionIsGranted() {
        // The update dialog appears at launch. The download is followed by the unknown-sources
        // permission, and then the install continues.
        val out = phone("launch\nwait 1500\nscreen\ntap 立即更新\nwait 2000\nscreen\ntap 继续安装\nwait 2000\nscreen")
        assertTrue(out, "title: 发现新版本 2.5.0" in out && "新增线路自动选择" in out)
        assertTrue(out, "action=android.settings.MANAGE_UNKNOWN_APP_SOURCES;end (allowed)" in out)
        assertTrue(out, "message: 已允许安装应用。是否继续安装已下载的更新？" in out)
        assertTrue(out, "== intent: package installer: session committed" in out.substringAfterLast("== screen"))
    }

    @Test
    fun releaseWithAWrongHashOrSignerIsRefused() {
        // sha256 and signer are each replaced in turn. Either mismatch must delete the package
        // before the install permission is ever requested.
        for (wrong in listOf("sha256", "signer")) {
            val out = phone("launch\nwait 1500\ntap 立即更新\nwait 2000\nscreen", edit = {
                it.getJSONObject("releases").put(wrong, "0".repeat(64))
            })
            assertTrue(out, "message: 安装包校验未通过，已删除。" in out)
            assertFalse(out, "MANAGE_UNKNOWN_APP_SOURCES" in out)
        }
    }

    @Test
    fun manualCheckSaysLatestWhenNothingIsNewer() {
        val out = phone(settings + "tap 检查更新\nwait 1500\nscreen", edit = { it.getJSONObject("releases").put("version_code", 276) })
        assertTrue(out, "message: 已是最新版本" in out)
    }

    @Test
    fun officialWebsiteFallsBackToTheManualEntriesWhenProbesAreRefused() {
        // The 6 s wait gives the site probes time to be refused before the fallback dialog is
        // checked.
        val out = phone(settings + "tap 访问官方网站\nwait 6000\nscreen\ntap 手动入口\nscreen\ntap portal.example@1\nscreen")
        assertTrue(out, "title: 暂时无法确认可用入口" in out && "title: 官方入口" in out)
        assertTrue(out, "== intent: https://portal.example/index.html" in out)
    }

    @Test
    fun legalLinksLicencesAndBatterySettings() {
        // binding_23, binding_24 and binding_25 open terms, privacy and battery settings in that
        // order. button1 closes the licence dialog.
        val out = phone(settings + "tap binding_23\ntap binding_24\ntap binding_25\ntap 开源许可与素材来源\nscreen\n" +
            "tap button1\ntap GPL-3.0 完整许可证\nscreen")
        assertTrue(out, "== intent: https://portal.example/terms.html" in out && "== intent: https://portal.example/privacy.html" in out)
        assertTrue(out, "action=android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS" in out)
        assertTrue(out, "title: 许可与来源" in out && "This app runs the Clash core" in out)
        assertTrue(out, "GNU GENERAL PUBLIC LICENSE" in out.substringAfterLast("== screen"))
    }

    @Test
    fun englishReachesTheTextsDrawnFromResources() {
        val out = phone("$SIGN_IN\ntap 我的\ntap binding_20\ntap binding_15\ntap English\ntap 保存\nscreen\nback\nback\n" +
            "tap 商店\nwait 800\ntap slView\nwait 800\ntap binding_13\ntap button1\nwait 1500\nscreen")
        // Index 1 is the first screen, the settings page right after saving English, cut off
        // before any dialog.
        val settings = out.split("== screen")[1].substringBefore("== dialog")
        assertTrue(settings, "TextView: Other settings" in settings && "TextView: Check for updates" in settings)
        // The back button's description is written in the code, not drawn from resources.
        assertFalse(settings, Regex("[\\u4e00-\\u9fff]").containsMatchIn(settings.replace("返回", "")))
        val order = out.substringAfterLast("== screen")
        assertTrue(order, "binding_8 TextView: Cancel order" in order && "binding_28 TextView: Pay" in order)
    }

    @Test
    fun languageChoiceIsSavedAndRedrawsThePage() {
        val out = phone(settings + "tap binding_15\ntap English\ntap 保存\nscreen\nback\nback\ntap 我的\ntap binding_20\nscreen")
        // The first screen shows that saving redraws the open page. The last screen shows that the
        // choice survives reopening it.
        val page = out.split("== screen")[1]
        assertTrue(out, "binding_16 TextView: English" in page && "Visit official website" in page)
        assertTrue(out, "binding_16 TextView: English" in out.substringAfterLast("== screen"))
    }

    @Test
    fun diagnosticsConsentTurnsTheHeartbeatOnAndOff() {
        // Tapping consent twice turns it off again, so no heartbeat is sent within 300 s. Tapping
        // it once gives exactly one, reporting the disconnected state.
        phone("$SIGN_IN\ntap 我的\nwait 800\ntap binding_20\ntap 诊断与隐私\ntap 允许发送诊断信息\ntap 允许发送诊断信息\nwait 300000") {
            assertTrue(it.server.heartbeats.isEmpty())
        }
        phone("$SIGN_IN\ntap 我的\nwait 800\ntap binding_20\ntap 诊断与隐私\ntap 允许发送诊断信息\nwait 300000") {
            assertEquals("disconnected", it.server.heartbeats.single().getString("state"))
        }
    }
}
