package com.zenvetix.vpn.ui

import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.zenvetix.vpn.BuildConfig
import com.zenvetix.vpn.R
import com.zenvetix.vpn.data.ApiFailure
import com.zenvetix.vpn.data.UpdateCheck
import java.io.File
import java.util.concurrent.Executors

/** Self-update: reads the release catalogue, asks the user, and installs a verified APK. */
class UpdateFlow(private val activity: MainActivity) {
    private val preferences = activity.getSharedPreferences("update_v1", Context.MODE_PRIVATE)

    fun checkInBackground() = check(manual = false)

    fun checkManually() = check(manual = true)

    private fun check(manual: Boolean) {
        worker.execute {
            val result = runCatching { UpdateCheck.fetch() }
            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
                val release = result.getOrElse { if (manual) activity.error(it); return@runOnUiThread }
                // A background check stays quiet about a release the user already put off.
                val postponed = if (manual) 0L else preferences.getLong("postponed_code", 0L)
                when {
                    UpdateCheck.shouldPrompt(release, BuildConfig.VERSION_CODE.toLong(), postponed) -> prompt(release)
                    manual -> activity.message(activity.getString(R.string.current_version), activity.getString(R.string.app_update_latest_version))
                }
            }
        }
    }

    private fun prompt(release: UpdateCheck.Release) {
        val size = String.format("%.1f MB", release.bytes / 1048576.0)
        AlertDialog.Builder(activity)
            .setTitle(activity.getString(R.string.app_update_dialog_new, release.version))
            .setMessage(activity.getString(R.string.app_update_dialog_new_size, size) + "\n\n" + release.notes)
            .setNegativeButton(activity.getString(R.string.close)) { _, _ ->
                preferences.edit().putLong("postponed_code", release.code).apply()
            }
            .setPositiveButton(activity.getString(R.string.app_update_update)) { _, _ -> download(release) }
            .show()
    }

    private fun download(release: UpdateCheck.Release) {
        val target = File(File(activity.cacheDir, "updates"), "jitu-${release.code}.apk")
        worker.execute {
            val result = runCatching {
                // A file verified by an earlier attempt is reused; anything else is fetched again.
                if (!UpdateCheck.matches(target, release)) UpdateCheck.download(release, target)
                val archive = activity.packageManager.getPackageArchiveInfo(target.path, 0)
                if (!UpdateCheck.archiveAccepted(
                        release, activity.packageName, BuildConfig.VERSION_CODE.toLong(),
                        archive?.packageName, archive?.longVersionCode,
                    )
                ) {
                    target.delete()
                    throw ApiFailure(502, "UPDATE_ARCHIVE_REJECTED")
                }
                target
            }
            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
                result.onSuccess(::install).onFailure {
                    if (it is ApiFailure && it.code.startsWith("UPDATE_")) {
                        activity.message(activity.getString(R.string.app_update_resume_title), activity.getString(R.string.app_update_resume_invalid))
                    } else activity.error(it)
                }
            }
        }
    }

    private fun install(apk: File) {
        if (Build.VERSION.SDK_INT >= 26 && !activity.packageManager.canRequestPackageInstalls()) {
            // The user grants the permission in Settings and then checks for updates again.
            try {
                activity.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${activity.packageName}")))
                activity.message(activity.getString(R.string.app_update_resume_title), activity.getString(R.string.app_update_resume_permission_message))
            } catch (_: Exception) {
                activity.message(activity.getString(R.string.app_update_resume_title), activity.getString(R.string.app_update_resume_settings_failed))
            }
            return
        }
        val installer = activity.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        val id = installer.createSession(params)
        installer.openSession(id).use { session ->
            session.openWrite("jitu.apk", 0, apk.length()).use { output ->
                apk.inputStream().use { it.copyTo(output) }
                session.fsync(output)
            }
            val status = PendingIntent.getActivity(
                activity, id, Intent(activity, MainActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
            session.commit(status.intentSender)
        }
    }

    private companion object {
        val worker = Executors.newSingleThreadExecutor()
    }
}
