/*
 * Walks the app from launch along a fixed path of screens on a PhoneSession, tapping controls with
 * real touch events instead of performClick. Each touch scrolls its control into view, asserts the
 * control has a size and sits on the screen, and checks by hit testing that a tap at its middle
 * lands on it. After each touch the session clock moves on and the shown controls of the new page
 * are checked. The walk ends by reading the page as text and asserting one line of it.
 */
package com.zenvetix.vpn

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.phone.PhoneSession

/** Walks the screens from the start by touch on a phone of 360 by 740 dp. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest {
    /**
     * Output from the session's run and shot goes nowhere; the walk calls steps directly, so only
     * assertions report.
     */
    private val phone = PhoneSession(out = {})

    /**
     * roots() lists the activity's window and then each shown dialog, so the last entry is the
     * topmost window, the one that takes the touch.
     */
    private fun top(): View = phone.roots().last()

    /** The view that a touch at (x, y) of the window reaches, as a ViewGroup hands it on: the topmost clickable child first. */
    private fun reached(view: View, x: Int, y: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        val at = IntArray(2).also(view::getLocationInWindow)
        // Right and bottom edges are exclusive: a view at x 0 with width 100 covers x 0 to 99.
        if (x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
        // Children are tried last to first because later children are drawn above earlier ones; a
        // non-clickable leaf gives null, so the search goes on to the next child.
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) reached(view.getChildAt(i), x, y)?.let { return it }
        // With no clickable child under the point, a group answers for itself if it is clickable;
        // otherwise null lets its parent answer.
        return view.takeIf { it.isClickable || it.isLongClickable }
    }

    /** Each control the page shows has a size and lies across the screen's width. */
    private fun checkPage() {
        val width = phone.activity.resources.displayMetrics.widthPixels
        // Each control is named for failure messages by its resource id name, else its tag, else
        // its class.
        with(phone) { all(top()).filter { it.shown() && (it.isClickable || it is EditText) }.map { (it.name() ?: it.tag ?: it.javaClass.simpleName) to it } }.forEach { (name, control) ->
            val box = Rect().also { control.getGlobalVisibleRect(it) }
            assertTrue("$name is 0 px", control.width > 0 && control.height > 0)
            // Only horizontal bounds are tested, so a control below the fold of a scrolling page
            // still passes.
            assertTrue("$name is off the screen: $box", box.left >= 0 && box.right <= width)
        }
    }

    /** Scrolls [key] into view as a finger would, checks it is on the screen and that a touch at its middle reaches it, then touches it. */
    private fun touch(key: String, wait: Long = 300) {
        val view = phone.find(key)
        // With immediate set to true the scroll has no animation, so a 20 ms pause is enough
        // before positions are read.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        phone.pause(20)
        val screen = phone.activity.resources.displayMetrics.let { Rect(0, 0, it.widthPixels, it.heightPixels) }
        val box = IntArray(2).also(view::getLocationOnScreen).let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }
        assertTrue("'$key' is 0 px", view.width > 0 && view.height > 0)
        assertTrue("'$key' is off the screen: $box", screen.contains(box))
        // A row inside an AdapterView should be reached through the list, which handles item
        // clicks itself; otherwise the view or its nearest clickable ancestor should take the
        // touch, and first() throws when there is none.
        val expected = (view.parent as? AdapterView<*>) ?: generateSequence(view) { it.parent as? View }.first { it.isClickable }
        val window = IntArray(2).also(view::getLocationInWindow)
        // The touch aims at the middle: a view at window (20, 100) sized 200 by 48 is touched at
        // (120, 124).
        val x = window[0] + view.width / 2
        val y = window[1] + view.height / 2
        assertEquals("a touch on '$key' reaches", expected, reached(top(), x, y))
        val time = SystemClock.uptimeMillis()
        // A DOWN and an UP at the same instant and point make a tap with no movement; both go to
        // the top window, so an open dialog gets them ahead of the activity.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            MotionEvent.obtain(time, time, action, x.toFloat(), y.toFloat(), 0).also { top().dispatchTouchEvent(it); it.recycle() }
        }
        phone.pause(wait)
        checkPage()
    }

    @Test
    fun everyControlOnTheWayInIsOnTheScreenAndTakesItsTouch() {
        try {
            phone.launch()
            phone.pause(1500)
            checkPage()
            touch("关闭")
            // Each pair opens a screen and leaves it by its back control, with 800 ms for the
            // opening.
            listOf("binding_1" to "activityBarLeftView", "binding_8" to "nodeBack").forEach { (into, back) -> touch(into, 800); touch(back) }
            touch("商店")
            touch("我的")
            touch("binding_1")
            touch("binding_11")
            touch("cbAgree")
            touch("activityBarLeftView")
            touch("binding_10")
            touch("activityBarLeftView")
            touch("binding_3")
            touch("binding_5")
            phone.type("etEmail", "demo@example.com")
            phone.type("etPwd", "secret123")
            touch("slSignIn", 2500)
            touch("ibRefresh", 1500)
            touch("binding_8")
            touch("nodeSpeed", 1500)
            touch("nodeBack")
            touch("商店", 800)
            touch("slView", 800)
            touch("季付")
            touch("binding_13")
            touch("button2")
            touch("activityBarLeftView", 800)
            touch("我的", 800)
            touch("binding_20")
            touch("binding_6", 800)
            touch("ibSearch")
            touch("cbApplication")
            touch("ibBack")
            touch("binding_15")
            touch("English")
            touch("button2")
            val screen = phone.screen()
            // The whole page text is the failure message, so a miss shows what the screen held
            // instead.
            assertTrue(screen, "binding_16 TextView: 简体中文" in screen)
        } finally {
            // Closing in finally stops the service, the activity and the server even when an
            // assertion fails partway through the walk.
            phone.close()
        }
    }
}
