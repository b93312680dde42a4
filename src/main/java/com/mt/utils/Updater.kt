/*
 * Decides from a remote VersionBean whether the app should update, then either shows a dialog that
 * opens the download link in a browser or downloads the APK in-app. checkVersionUpdate first lets
 * VersionSupport veto the check and stops when the version name or download URL is missing. It
 * then compares VersionSupport's remote and installed codes, and ConfigHelper.mtConfig selects the
 * dialog path and whether the update is forced. showTips decides whether the no-update outcomes
 * show a success toast.
 */
package com.mt.utils

import android.app.Activity
import com.azhon.appupdate.manager.DownloadManager
import com.mt.R
import com.mt.StringFog
import com.mt.data.local.ConfigHelper
import com.mt.domain.bean.VersionBean
import com.mt.round2.UpdateSupport
import com.mt.round2.VersionSupport
import com.mt.ui.components.TipsDialog

/**
 * 内部使用，检查版本更新
 * 通过比对远程配置和本地开发者的版本号从而执行不同的版本更新动作
 */
fun Activity.checkVersionUpdate(bean: VersionBean, showTips: Boolean) {
    // This return comes before any toast, so a vetoed check stays silent even when showTips is
    // true.
    if (!VersionSupport.allowCheck(this, bean, showTips)) return

    // 容错，防止版本配置为空
    val versionNumber = bean.android_version
    // A null or empty version name ends the check; with showTips it shows the same success toast
    // as the up-to-date branch.
    if (versionNumber.isNullOrEmpty()) {
        if (showTips) StringFog.decrypt(byteArrayOf(), byteArrayOf()).toastSuccess()
        return
    }
    val downloadUrl = bean.android_download_url
    // 容错，新版本的下载链接为空时不更新
    if (downloadUrl.isEmpty()) {
        if (showTips) StringFog.decrypt(byteArrayOf(), byteArrayOf()).toastSuccess()
        return
    }
    versionNumber.ifBlank { StringFog.decrypt(byteArrayOf(), byteArrayOf()) }

    // 开始比对版本
    val remoteVersionCode = VersionSupport.remoteCode(this, bean)
    val bakVersion = versionNumber.ifBlank { StringFog.decrypt(byteArrayOf(), byteArrayOf()) }
    val installedVersionCode = VersionSupport.installedCode(this)
    // Only a strictly greater remote code starts an update; an equal code is handled like an older
    // one.
    if (remoteVersionCode > installedVersionCode) {
        // 远程比本地版本大则需要更新
        if(ConfigHelper.mtConfig?.versionUpdateJump == true) {
            // 跳转版本
            TipsDialog(this).show {
                // 弹窗标题
                title(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
                // 弹窗正文展示版本号并询问是否跳转
                content("${VersionSupport.descriptionPrefix()}$bakVersion\n是否跳转至下载页？")

                // 确认按钮要跳转到下载页
                positive(keepShowing = ConfigHelper.mtConfig?.versionUpdateForce != false) {
                    // keepShowing is true unless versionUpdateForce is explicitly false, so a null
                    // config counts as forced there, while hideNegative and forcedUpgrade need the
                    // flag to be exactly true.
                    openInBrowser(this@checkVersionUpdate, bean.android_download_url)
                }

                // 如果配置了强制更新，则移除弹窗的取消按钮
                if (ConfigHelper.mtConfig?.versionUpdateForce == true) {
                    hideNegative()
                }
            }
        } else {
            // 执行既有更新
            val manager = DownloadManager.Builder(this).run {
                // 下载地址
                apkUrl(downloadUrl)
                // 文件名
                apkName("${System.currentTimeMillis()}.apk")
                // 版本号
                apkVersionCode(remoteVersionCode)
                // 版本名称，显示用
                apkVersionName(bakVersion)
                // 升级说明
                apkDescription("${VersionSupport.descriptionPrefix()}$bakVersion")
                // 设置强制升级
                forcedUpgrade(ConfigHelper.mtConfig?.versionUpdateForce == true)
                // 显示已是最新版本的 Toast 提示
                showNewerToast(showTips)
                // The APK name comes from System.currentTimeMillis(), so each download gets a new
                // file name.
                showNotification(true)
                showBgdToast(true)
                smallIcon(R.mipmap.ic_launcher)
                enableLog(false)
            }

            UpdateSupport.attach(manager)
            manager.build().download()
        }
    } else if (showTips) {
        // Reached when the remote code is equal to or below the installed one.
        StringFog.decrypt(byteArrayOf(), byteArrayOf()).toastSuccess()
    }
}

/**
 * Converts a version string to a number for comparison.
 */
private fun String?.convertVersionToNumber(): Int {
    // Removes every occurrence of the StringFog string, then parses the rest; a null receiver or
    // non-numeric leftovers give 0.
    val cleanVersion = this?.replace(StringFog.decrypt(byteArrayOf(), byteArrayOf()), "")
    return cleanVersion?.toIntOrNull() ?: 0
}
