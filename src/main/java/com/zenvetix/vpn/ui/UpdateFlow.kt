/*
 * Drives self-update on one shared background thread and returns to the UI thread for every
 * dialog, after checking that the activity is still alive. A check fetches the release and prompts
 * the user. Accepting downloads the APK to a per-version cache file and checks its package,
 * version and signers, then installs it through a PackageInstaller session. Without install
 * permission, the verified target is recorded in the process-wide resume state and Settings opens;
 * resumed offers to continue, and proceed checks the file again before installing.
 */
package com.zenvetix.vpn.ui

import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.zenvetix.vpn.BuildConfig
import com.zenvetix.vpn.R
import com.zenvetix.vpn.data.ApiFailure
import com.zenvetix.vpn.data.UpdateCheck
import com.zenvetix.vpn.data.UpdateInstallResumeState
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.Executors

/** Self-update: reads the release catalogue, asks the user, and installs a verified APK. */
class UpdateFlow(private val activity: MainActivity) {
    /**
     * Holds the release code the user dismissed, under postponed_code.
     */
    private val preferences = activity.getSharedPreferences("update_v1", Context.MODE_PRIVATE)

    fun checkInBackground() = check(manual = false)

    fun checkManually() = check(manual = true)

    private fun check(manual: Boolean) {
        // The single shared worker runs checks, downloads and revalidations one at a time, in the
        // order they were submitted.
        worker.execute {
            val result = runCatching { UpdateCheck.fetch() }
            activity.runOnUiThread {
                // The activity may have finished while the fetch ran, and showing dialogs then
                // would fail, so the result is dropped.
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
                // A failed background check stays silent; only a manual check reports the error.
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
        // Converts bytes to binary megabytes with one decimal, e.g. 15728640 bytes gives 15.0 MB;
        // the default locale chooses the decimal mark.
        val size = String.format("%.1f MB", release.bytes / 1048576.0)
        // Closing stores this release's code, which later background checks pass to shouldPrompt
        // as the postponed code.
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
        // The path depends only on the release code, so every attempt at one version uses the same
        // file.
        val target = file(release.code)
        worker.execute {
            val result = runCatching {
                // A file verified by an earlier attempt is reused; anything else is fetched again.
                if (!UpdateCheck.matches(target, release)) UpdateCheck.download(release, target)
                // When the file cannot be parsed, archive is null, and archiveAccepted then
                // receives a null package name and version code.
                val archive = activity.packageManager.getPackageArchiveInfo(target.path, 0)
                val signers = signers(target)
                // Rejected when archiveAccepted says no, or when the release names a signer digest
                // that is not among the archive's signers; when no signer is named,
                // archiveAccepted alone decides.
                if (!UpdateCheck.archiveAccepted(
                        release, activity.packageName, BuildConfig.VERSION_CODE.toLong(),
                        archive?.packageName, archive?.longVersionCode,
                    ) || release.signer != null && release.signer !in signers
                ) {
                    target.delete()
                    // The UPDATE_ prefix makes the UI callback show the invalid-update message
                    // instead of a generic error.
                    throw ApiFailure(502, "UPDATE_ARCHIVE_REJECTED")
                }
                // The target carries the signer digests and everything else that proceed needs to
                // verify the file again after a trip to Settings.
                UpdateInstallResumeState.Target(activity.packageName, release.code, release.bytes, release.sha256, release.url, signers)
            }
            activity.runOnUiThread {
                if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
                result.onSuccess(::install).onFailure {
                    if (it is ApiFailure && it.code.startsWith("UPDATE_")) invalid()
                    else activity.error(it)
                }
            }
        }
    }

    /** Back from the settings page: offers to continue an install the user asked for, or drops its file. */
    fun resumed() {
        // The resume state uses this process's scope and the current permission to choose whether
        // a recorded request is offered, discarded with its file, or ignored.
        when (val back = resume.onHostResumed(scope, permitted())) {
            is UpdateInstallResumeState.Return.Offer -> AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_update_resume_title))
                .setMessage(activity.getString(R.string.app_update_resume_message))
                .setNegativeButton(activity.getString(R.string.close)) { _, _ -> resume.cancel(back.ticket)?.let { file(it.code).delete() } }
                .setPositiveButton(activity.getString(R.string.app_update_resume_continue)) { _, _ -> proceed(back.ticket) }
                .setCancelable(false)
                .show()
            is UpdateInstallResumeState.Return.Discard -> file(back.target.code).delete()
            else -> Unit
        }
    }

    // The file is verified again before it is installed: size, SHA-256, package, version code and signer.
    private fun proceed(ticket: UpdateInstallResumeState.Ticket) {
        // A null attempt means the ticket can no longer continue, so nothing happens.
        val attempt = resume.beginExplicitContinue(ticket, scope) ?: return
        val expected = ticket.target
        val apk = file(expected.code)
        worker.execute {
            val verified = runCatching {
                // Only the fields that matches needs are filled from the stored target; version,
                // notes and signer are left blank.
                val release = UpdateCheck.Release("", expected.code, expected.url, expected.sha256, expected.bytes, "", null)
                val archive = activity.packageManager.getPackageArchiveInfo(apk.path, 0)
                // A file that fails matching or cannot be parsed gives null. Otherwise the target
                // is copied with the package, version code and signers read from the file now, so
                // finishRevalidation judges what is actually on disk.
                if (!UpdateCheck.matches(apk, release) || archive == null) null
                else expected.copy(packageName = archive.packageName, code = archive.longVersionCode, signerDigests = signers(apk))
            }.getOrNull()
            activity.runOnUiThread {
                // Permission is checked again at this point, so a grant revoked during
                // verification is seen.
                when (val done = resume.finishRevalidation(attempt, verified, BuildConfig.VERSION_CODE.toLong(), permitted(), scope)) {
                    is UpdateInstallResumeState.Completion.Ready -> install(done.target)
                    is UpdateInstallResumeState.Completion.Refused -> {
                        // A refused file is deleted and the user is told; any other completion
                        // leaves the file in place.
                        apk.delete()
                        activity.message(activity.getString(R.string.app_update_resume_title), activity.getString(R.string.app_update_resume_denied))
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun invalid() =
        activity.message(activity.getString(R.string.app_update_resume_title), activity.getString(R.string.app_update_resume_invalid))

    /**
     * One file per version code, e.g. code 42 gives cacheDir/updates/jitu-42.apk.
     */
    private fun file(code: Long) = File(File(activity.cacheDir, "updates"), "jitu-$code.apk")

    /**
     * Below API 26 there is no per-app install permission, so installing counts as permitted
     * there.
     */
    private fun permitted() = Build.VERSION.SDK_INT < 26 || activity.packageManager.canRequestPackageInstalls()

    // SHA-256 digests of the archive's signing certificates.
    private fun signers(apk: File): Set<String> =
        activity.packageManager.getPackageArchiveInfo(apk.path, PackageManager.GET_SIGNING_CERTIFICATES)
            ?.signingInfo?.apkContentsSigners.orEmpty()
            .map { signer -> MessageDigest.getInstance("SHA-256").digest(signer.toByteArray()).joinToString("") { "%02x".format(it) } }
            .toSet()

    private fun install(target: UpdateInstallResumeState.Target) {
        val apk = file(target.code)
        if (!permitted()) {
            // The verified request is kept while the user grants the permission in Settings; resumed() offers to continue.
            val ticket = resume.recordVerifiedUserRequest(target, scope)?.takeIf(resume::markSettingsLaunched)
            // When recording or marking fails, ticket is null: Settings still opens, but there is
            // nothing to resume, so the user is told to grant the permission and retry.
            try {
                activity.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${activity.packageName}")))
                if (ticket == null) activity.message(activity.getString(R.string.app_update_resume_title), activity.getString(R.string.app_update_resume_permission_message))
            } catch (_: Exception) {
                // If Settings cannot open, the recorded request is cancelled so that resumed does
                // not offer it later.
                ticket?.let(resume::cancel)
                activity.message(activity.getString(R.string.app_update_resume_title), activity.getString(R.string.app_update_resume_settings_failed))
            }
            return
        }
        val installer = activity.packageManager.packageInstaller
        worker.execute {
            runCatching {
                val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
                // The session is written, synced and then committed in that order; fsync makes the
                // written bytes durable before commit.
                val id = installer.createSession(params)
                installer.openSession(id).use { session ->
                    session.openWrite("jitu.apk", 0, apk.length()).use { output ->
                        apk.inputStream().use { it.copyTo(output) }
                        session.fsync(output)
                    }
                    // The session id serves as the request code, so separate sessions do not share
                    // one PendingIntent; FLAG_MUTABLE lets the installer add its status extras.
                    val status = PendingIntent.getActivity(
                        activity, id, Intent(activity, MainActivity::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                    )
                    // Commit hands the install to the system, and the outcome arrives through the
                    // intent; only failures before this point reach activity.error.
                    session.commit(status.intentSender)
                }
            }.onFailure {
                activity.runOnUiThread {
                    if (!activity.isFinishing && !activity.isDestroyed) activity.error(it)
                }
            }
        }
    }

    private companion object {
        /**
         * Kept in the companion, so the worker, resume state and scope are shared by every
         * UpdateFlow in the process and outlive a recreated activity.
         */
        val worker = Executors.newSingleThreadExecutor()
        // One pending install for the process; the permission is granted to this app for this user.
        val resume = UpdateInstallResumeState()
        /**
         * The UID is passed to each resume-state call that records, offers, continues or finishes
         * a request.
         */
        val scope = android.os.Process.myUid().toLong()
    }
}
