/*
 * Guides the user to a device's auto-start settings. vendorComponents picks candidate settings
 * screens once, from the lowercased manufacturer-plus-brand string, and isSupported reports
 * whether any were picked. openAutoStartSettings tries each candidate in turn, then falls back to
 * one intent built from decoded strings and the package name. showAutoStartGuideOnce gates the
 * dialog on isSupported and a flag in AppStore, while showAutoStartDialog always shows it; its
 * button calls openAutoStartSettings and shows a warning toast when every launch fails.
 */
package com.mt.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.mt.R
import com.mt.StringFog
import com.mt.data.store.AppStore
import com.mt.ui.components.TipsDialog
import java.util.Locale

/**
 * 自启动设置帮助类
 * 用于显示自定义引导对话框，帮助用户在各厂商ROM中快速找到自启动设置
 */
object AutoStartHelper {

    /**
     * 检测当前设备是否支持自启动设置引导
     */
    fun isSupported(): Boolean {
        // True only when the lazily matched list is non-empty, so the else branch and every branch
        // returning an empty list make it false.
        return vendorComponents.isNotEmpty()
    }

    /**
     * 显示自启动引导对话框（每次调用都会显示）
     * @param activity Activity
     */
    fun showAutoStartDialog(activity: Activity) {
        val appName = activity.getString(R.string.app_name)
        TipsDialog(activity).show {
            title(activity.getString(R.string.auto_start_dialog_title))
            content(activity.getString(R.string.auto_start_dialog_content, appName))
            positive(activity.getString(R.string.go_to_settings)) {
                // openAutoStartSettings returns false only after every vendor component and the
                // fallback intent failed to start.
                if (!openAutoStartSettings(activity)) {
                    toastWarning(activity.getString(R.string.error_unknown))
                }
            }
        }
    }

    /**
     * 显示自启动引导对话框（仅首次显示）
     * @param activity Activity
     */
    fun showAutoStartGuideOnce(activity: Activity) {
        // 仅在支持的设备上显示
        if (!isSupported()) return

        // The flag is saved before the dialog is shown, so the guide counts as shown even if the
        // user dismisses it or the activity goes away.
        val store = AppStore(activity)
        // 检查是否已显示过引导
        if (store.getAutoStartGuideShown()) {
            return
        }

        // 标记为已显示
        store.setAutoStartGuideShown(true)

        // 显示对话框
        showAutoStartDialog(activity)
    }

    fun openAutoStartSettings(context: Context): Boolean {
        // Components are tried in list order. runCatching absorbs the exception startActivity
        // throws for a missing or inaccessible activity, so the loop moves on and returns at the
        // first success.
        vendorComponents.forEach { component ->
            val intent = Intent()
            intent.component = component
            // NEW_TASK is needed because the caller may pass a non-Activity Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (runCatching { context.startActivity(intent) }.isSuccess) return true
        }

        // 厂商页面均无法打开时，回退到应用详情设置页
        val intent = Intent(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
        // The package name becomes the scheme-specific part, and the fragment is left null.
        intent.data = Uri.fromParts(StringFog.decrypt(byteArrayOf(), byteArrayOf()), context.packageName, null)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return runCatching { context.startActivity(intent) }.isSuccess
    }

    // 按厂商匹配对应的自启动设置页面
    private val vendorComponents: List<ComponentName> by lazy {
        // Branches are tested top to bottom and the first match decides the list, so order matters
        // when the brand string contains several names.
        when {
            isBrand(
                StringFog.decrypt(byteArrayOf(), byteArrayOf()),
                StringFog.decrypt(byteArrayOf(), byteArrayOf()),
                StringFog.decrypt(byteArrayOf(), byteArrayOf())
            ) -> listOf(
                ComponentName(
                    StringFog.decrypt(byteArrayOf(), byteArrayOf()),
                    StringFog.decrypt(byteArrayOf(), byteArrayOf())
                )
            )

            isBrand(StringFog.decrypt(byteArrayOf(), byteArrayOf())) -> listOf()

            isBrand(StringFog.decrypt(byteArrayOf(), byteArrayOf())) -> listOf()

            isBrand(
                StringFog.decrypt(byteArrayOf(), byteArrayOf()),
                StringFog.decrypt(byteArrayOf(), byteArrayOf())
            ) -> listOf()

            isBrand(StringFog.decrypt(byteArrayOf(), byteArrayOf())) -> listOf()

            isBrand(
                StringFog.decrypt(byteArrayOf(), byteArrayOf()),
                StringFog.decrypt(byteArrayOf(), byteArrayOf())
            ) -> listOf()

            isBrand(StringFog.decrypt(byteArrayOf(), byteArrayOf())) -> listOf()

            isBrand(StringFog.decrypt(byteArrayOf(), byteArrayOf())) -> listOf()

            else -> emptyList()
        }
    }

    /**
     * Lowercasing with Locale.ROOT makes matching independent of the device locale. For example,
     * MANUFACTURER "Acme" and BRAND "AcmeX" give "acmeacmex".
     */
    private val brand: String by lazy {
        "${Build.MANUFACTURER}${Build.BRAND}".lowercase(Locale.ROOT)
    }

    private fun isBrand(vararg names: String): Boolean {
        // This is a substring test, so a name also matches inside a longer word, and a name only
        // matches if it is lowercase.
        return names.any { brand.contains(it) }
    }
}
