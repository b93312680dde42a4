/*
 * Extension helpers that set up an activity's shared chrome by finding views with fixed ids: a
 * status bar spacer, a navigation bar spacer, a pull-to-refresh layout and a toolbar with a title
 * and two buttons. Each helper does nothing when its view is missing from the layout. The
 * navigation helper installs an insets listener whose posted callback resizes the spacer after
 * layout, so the spacer covers only the part of the inset it overlaps.
 */
package com.mt.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gyf.immersionbar.ktx.fitsStatusBarView
import com.mt.R

@SuppressLint("ObsoleteSdkInt")
fun Activity.applyStatus() {
    findViewById<View>(R.id.activityStatusView)?.let { statusBarView ->
        fitsStatusBarView(statusBarView)
    }
}

fun Activity.applyNavigation() {
    findViewById<View>(R.id.activityNavigationView)?.let { navigationView ->
        val decorView = window.decorView
        ViewCompat.setOnApplyWindowInsetsListener(navigationView) { v, insets ->
            navigationInsetsListener(decorView, v, insets)
        }
        // Requesting insets now makes the listener run even if insets were dispatched before it
        // was attached.
        ViewCompat.requestApplyInsets(navigationView)
    }
}

@SuppressLint("WrongConstant")
private fun navigationInsetsListener(
    contentView: View,
    v: View,
    insets: WindowInsetsCompat
): WindowInsetsCompat {
    insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom.let {
        // Posting defers measurement until after layout, when the window position and height are
        // settled.
        v.post {
            adjustHeight(contentView, v, it)
        }
    }
    // Insets are returned unconsumed so other views still receive them.
    return insets
}

// Sizes the spacer view to the part of the navigation bar inset that it actually overlaps.
private fun adjustHeight(contentView: View, v: View, inset: Int) {
    val loc = IntArray(2)
    v.getLocationInWindow(loc)
    val bottomSpace = (contentView.height - (loc[1] + v.height)).coerceAtLeast(0)
    // Example: a 1000px decor view with the spacer ending at y=980 leaves 20px below it, so a 48px
    // inset gives 28px; a spacer flush with the bottom gets the full 48px.
    val targetHeight = (inset - bottomSpace).coerceAtLeast(0)
    // Params are reassigned only on change, avoiding a needless relayout on every inset dispatch.
    if (v.layoutParams.height != targetHeight) {
        v.layoutParams = v.layoutParams.apply { height = targetHeight }
    }
}

fun Activity.applyRefresh(refresh: () -> Unit) {
    findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.apply {
        setColorSchemeResources(R.color.active_blue, R.color.active_blue, R.color.active_blue)
        setOnRefreshListener { refresh() }
    }
}

fun Activity.applyToolbar(
    title: String? = null,
    @DrawableRes leftIcon: Int? = null,
    left: (() -> Unit)? = null,
    @DrawableRes rightIcon: Int? = null,
    right: (() -> Unit)? = null
) {
    findViewById<AppCompatTextView>(R.id.activityBarTitleView)?.apply {
        // With no title given, the activity's manifest label is shown.
        text = title ?: getStringFromManifest()
    }
    findViewById<AppCompatImageButton>(R.id.activityBarLeftView)?.apply {
        leftIcon?.let { setImageResource(it) }
        setOnClickListener {
            // Without a left handler, the button finishes the activity.
            left?.invoke() ?: finish()
        }
    }
    findViewById<AppCompatImageButton>(R.id.activityBarRightView)?.apply {
        rightIcon?.let { setImageResource(it) }
        // Without a right handler, gone() is called on the button, though any icon is still set.
        right?.let { r ->
            setOnClickListener { r() }
        } ?: gone()
    }
}

private fun Activity.getStringFromManifest(): CharSequence {
    return try {
        val ai: ActivityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
        // A label resource id takes priority over the non-localized label.
        if (ai.labelRes != 0) getString(ai.labelRes) else ai.nonLocalizedLabel.toString()
    } catch (e: Exception) {
        // If the lookup fails, the activity's own title is used, or an empty string.
        title ?: ""
    }
}

/**
 * Same colors and listener as Activity.applyRefresh, for a layout the caller already holds.
 */
fun SwipeRefreshLayout.applyRefresh(refresh: () -> Unit) {
    setColorSchemeResources(R.color.active_blue,R.color.active_blue,R.color.active_blue)
    setOnRefreshListener(refresh)
}
