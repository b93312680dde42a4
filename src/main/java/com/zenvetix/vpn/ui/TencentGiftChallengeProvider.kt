/*
 * Runs a captcha challenge in a separate activity and reports its outcome once through a callback.
 * All work runs on the main thread, and a pending flag blocks overlapping launches. Each launch
 * passes a random nonce, a 120-second deadline and a ResultReceiver to GiftCaptchaActivity, and a
 * reply counts only if it carries that nonce. GiftCaptchaRules.proof turns that reply into a
 * GiftChallenge. A timeout, the launching activity being destroyed or a failed start end the
 * attempt instead, and only the first ending reaches the callback.
 */
package com.zenvetix.vpn.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.os.SystemClock
import com.zenvetix.vpn.data.UiText
import org.json.JSONObject
import java.util.UUID

class TencentGiftChallengeProvider : GiftChallengeProvider {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set once a launch passes its checks and cleared in finishWith, so a second launch in between
     * fails at once.
     */
    private var pending = false
    override fun launch(activity: Activity, policy: JSONObject, completion: (Result<GiftChallenge>) -> Unit) {
        handler.post {
            val appId = policy.optString("app_id")
            if (pending || activity.isFinishing || activity.isDestroyed) {
                completion(Result.failure(IllegalStateException(UiText.text("ui_7b0bed76af9f")))); return@post
            }
            // app_id must be 4 to 32 digits, so "12345" passes while "" or "12a4" fail, and policy
            // must have ready set to true.
            if (!appId.matches(Regex("[0-9]{4,32}")) || !policy.optBoolean("ready", false)) {
                completion(Result.failure(IllegalStateException(UiText.text("ui_d5e370cddcbb")))); return@post
            }
            // The nonce is a UUID with its dashes removed, 32 hex characters; elapsedRealtime
            // keeps the deadline unaffected by wall-clock changes.
            pending = true; val nonce = UUID.randomUUID().toString().replace("-", ""); val deadline = SystemClock.elapsedRealtime() + 120_000
            var finished = false; lateinit var timeout: Runnable
            lateinit var lifecycle: android.app.Application.ActivityLifecycleCallbacks
            // Only the first outcome wins: it clears pending, cancels the timer and unregisters
            // the callback so nothing completes twice.
            fun finishWith(result: Result<GiftChallenge>) {
                if (finished) return
                finished = true; pending = false; handler.removeCallbacks(timeout)
                activity.application.unregisterActivityLifecycleCallbacks(lifecycle); completion(result)
            }
            timeout = Runnable { finishWith(Result.failure(IllegalStateException(UiText.text("ui_a2a835eaec07")))) }
            lifecycle = object : android.app.Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(owner: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(owner: Activity) {}
                override fun onActivityResumed(owner: Activity) {}
                override fun onActivityPaused(owner: Activity) {}
                override fun onActivityStopped(owner: Activity) {}
                override fun onActivitySaveInstanceState(owner: Activity, state: Bundle) {}
                // Destruction of any other activity is ignored.
                override fun onActivityDestroyed(owner: Activity) { if (owner == activity) finishWith(Result.failure(IllegalStateException(UiText.text("ui_c7597461ab72")))) }
            }
            val receiver = object : ResultReceiver(handler) {
                override fun onReceiveResult(resultCode: Int, data: Bundle?) {
                    // Replies with no bundle, arriving after the end, or carrying another launch's
                    // nonce are dropped silently.
                    if (data == null || finished || data.getString("nonce") != nonce) return
                    // Rejects a late reply even if the timer has not fired yet.
                    if (SystemClock.elapsedRealtime() > deadline) { finishWith(Result.failure(IllegalStateException(UiText.text("ui_2bdb53348fad")))); return }
                    // A missing ticket or randstr becomes an empty string; a null from proof is
                    // reported as a failure.
                    val challenge = GiftCaptchaRules.proof(JSONObject().put("ret", resultCode).put("ticket", data.getString("ticket").orEmpty()).put("randstr", data.getString("randstr").orEmpty()))
                    finishWith(if (challenge != null) Result.success(challenge) else Result.failure(IllegalStateException(UiText.text("ui_91eec0cd176f"))))
                }
            }
            // The challenge fails if no result arrives within two minutes.
            activity.application.registerActivityLifecycleCallbacks(lifecycle); handler.postDelayed(timeout, 120_000)
            // If the start throws, finishWith also undoes the registration and the timer set up
            // above.
            try {
                activity.startActivity(Intent(activity, GiftCaptchaActivity::class.java).putExtra("app_id", appId).putExtra("nonce", nonce).putExtra("deadline", deadline).putExtra("receiver", receiver))
            } catch (_: Exception) { finishWith(Result.failure(IllegalStateException(UiText.text("ui_de3ac3141131")))) }
        }
    }
}
