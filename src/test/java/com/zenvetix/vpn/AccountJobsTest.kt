package com.zenvetix.vpn

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @Test
    fun signInShowsTheAccountPage() {
        // The 800 ms wait after opening 我的 gives the account page time to fill in before the dump.
        val out = phone("$SIGN_IN\ntap 我的\nwait 800\nscreen")
        // Each line is checked on its own and is used as its own failure message, so a failure
        // names the missing line.
        listOf("binding_1 TextView: demo@example.com", "binding_4 TextView: 会员服务生效中", "binding_5 TextView: 5 GB",
            "binding_6 TextView: 100 GB", "于 2030/01/01 到期", "binding_2 TextView: ¥12.50").forEach { assertTrue(it, it in out) }
    }

    @Test
    fun wrongPasswordIsRefused() {
        // Signs in by hand with a wrong password instead of using SIGN_IN, so the refusal can be
        // seen.
        val out = phone("launch\ntap 我的\ntap binding_1\ntype etEmail demo@example.com\ntype etPwd wrong-pass\ntap slSignIn\nwait 1500\nscreen")
        assertTrue(out, "操作未完成（AUTH_INVALID_CREDENTIALS）" in out)
        // slSignIn in the final dump shows the app stayed on the sign-in form after the refusal.
        assertTrue(out, "slSignIn" in out.substringAfterLast("== screen"))
    }

    @Test
    fun registerNeedsTheMailedCodeAndTakesAnInvite() {
        // The app keeps each address's code cooldown for the life of its process, so each run uses its own address.
        fun open(email: String) = "launch\ntap 我的\ntap binding_1\ntap binding_11\ntype etEmail $email\ntype etPwd secret123\ntap cbAgree\n"
        // Submits without tapping slSend, so the empty code field must show its six-digit error.
        val missing = phone(open("new@example.com") + "tap activityBarRightView\nscreen")
        assertTrue(missing, "etCode EditText: 验证码 (error: 请输入 6 位验证码)" in missing)
        val out = phone(open("new@example.com") + "tap slSend\nwait 800\nscreen\ntype etCode {mail}\ntype etInvite DEMO2026\ntap activityBarRightView\nwait 1500\ntap 我的\nwait 800\nscreen")
        assertTrue(out, "== mail to new@example.com" in out)
        // A freshly registered account shows the inactive-membership text.
        assertTrue(out, "binding_1 TextView: new@example.com" in out && "会员暂不可用" in out)
        // An unknown invite code is refused on the form, so no 我的 step follows.
        val unknown = phone(open("other@example.com") + "tap slSend\nwait 800\ntype etCode {mail}\ntype etInvite NOPE\ntap activityBarRightView\nwait 1500\nscreen")
        assertTrue(unknown, "(error: 邀请码无效或邀请人不可用)" in unknown)
    }

    @Test
    fun resetPasswordThenSignInWithTheNewOne() {
        // Resets the password with the mailed code, then signs in with the new password. button1
        // dismisses the success dialog before the sign-in fields are filled.
        val out = phone("launch\ntap 我的\ntap binding_1\ntap binding_10\ntype etEmail demo@example.com\ntap slSend\nwait 800\n" +
            "type etCode {mail}\ntype etPwd newpass99\ntype etPwdAgain newpass99\ntap activityBarRightView\nwait 1500\nscreen\n" +
            "tap button1\ntype etEmail demo@example.com\ntype etPwd newpass99\ntap slSignIn\nwait 1500\ntap 我的\nwait 800\nscreen")
        assertTrue(out, "message: 请使用新密码登录。" in out)
        // Only the final dump counts, because it comes after signing in with newpass99.
        assertTrue(out, "binding_1 TextView: demo@example.com" in out.substringAfterLast("== screen"))
    }

    @Test
    fun reminderSwitchIsSavedOnTheServer() {
        // The settings page is left and opened again, so the switch states in the last dump are
        // the ones reloaded after the save, not the ones just tapped.
        val out = phone("$SIGN_IN\ntap 我的\ntap binding_20\nwait 1000\ntap switchTraffic\nwait 1000\nback\ntap binding_20\nwait 1000\nscreen")
        assertTrue(out, "switchTraffic Switch [x]" in out.substringAfterLast("== screen"))
        // switchExpire is expected to be checked as well, next to the toggled switchTraffic.
        assertTrue(out, "switchExpire Switch [x]" in out.substringAfterLast("== screen"))
    }

    @Test
    fun changePasswordSignsOut() {
        // button1 confirms the change dialog, and the 1500 ms wait covers the server call and the
        // sign-out that follows.
        val out = phone("$SIGN_IN\ntap 我的\ntap binding_1\nwait 800\ntap 修改密码\n" +
            "type etCurrentPwd secret123\ntype etPwd another99\ntype etPwdAgain another99\ntap 保存新密码\ntap button1\nwait 1500\nscreen")
        assertTrue(out, "title: 修改成功" in out)
        assertTrue(out, "slSignIn" in out.substringAfterLast("== screen"))
    }

    @Test
    fun signOutReturnsToTheSignInPage() {
        // Tapping 退出 confirms the sign-out prompt opened by binding_21.
        val out = phone("$SIGN_IN\ntap 我的\nwait 800\ntap binding_21\ntap 退出\nwait 300\nscreen")
        val page = out.substringAfterLast("== screen")
        assertTrue(out, "slSignIn" in page)
        // The email must be gone from the final page, not merely hidden behind the sign-in form.
        assertFalse(out, "demo@example.com" in page)
    }

    @Test
    fun noticesListAndDialog() {
        // Tapping the notice's title opens its dialog, whose message text is then matched.
        val out = phone("$SIGN_IN\ntap binding_1\nwait 800\ntap 春节期间线路维护通知\nscreen")
        assertTrue(out, "message: 2 月 10 日凌晨维护两小时。" in out)
    }

    @Test
    fun trafficLog() {
        val out = phone("$SIGN_IN\ntap 我的\nwait 800\ntap binding_19\nwait 800\nscreen")
        // Both amounts must appear in the traffic log rows.
        assertTrue(out, "100.00" in out && "1024.00" in out)
    }
}
