/*
 * Keeps the app's remote control policy current and acts on it while the activity is in the
 * foreground. fetch pulls the control document on a shared worker thread, sending a conditional
 * etag. Back on the main thread it checks the reply against the account epoch, session token and
 * navigation ticket, then caches it to disk and installs it through apply, which calls changed and
 * present. heartbeat reports device and tunnel state on the same worker, acknowledges and runs
 * returned commands, and hands repair work to the typed repair ledger. Both loops re-arm
 * themselves through the main Handler, start and stop switch them on and off, and accountChanged
 * bumps an epoch so late replies are ignored.
 */
package com.zenvetix.vpn.ui

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.zenvetix.vpn.data.AccountRepository
import com.zenvetix.vpn.data.AndroidNavigationCache
import com.zenvetix.vpn.data.AndroidRecoveryPolicyStore
import com.zenvetix.vpn.data.AndroidTypedRepair
import com.zenvetix.vpn.data.Announcement
import com.zenvetix.vpn.data.ApiFailure
import com.zenvetix.vpn.data.ControlPolicy
import com.zenvetix.vpn.data.HeartbeatReply
import com.zenvetix.vpn.data.NavigationStore
import com.zenvetix.vpn.data.RepairWork
import com.zenvetix.vpn.data.UiText
import com.zenvetix.vpn.vpn.VpnState
import com.zenvetix.vpn.vpn.VpnStatus
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ControlCenter(
    private val host: MainActivity,
    private val repo: AccountRepository,
    private val changed: () -> Unit,
) {
    /**
     * Holds cache_build, device_id and the dismissed-banner and seen-modal id sets.
     */
    private val preferences = host.getSharedPreferences("control_v1", Context.MODE_PRIVATE)
    /**
     * JSON object with etag, response and validated_website_origins; it is read or written only
     * when it is at most 524288 bytes.
     */
    private val cache = File(host.noBackupFilesDir, "control-policy-v1.json")
    private val recoveryPolicyStore = AndroidRecoveryPolicyStore(host)
    private val repairs = AndroidTypedRepair(host)
    /**
     * refresh_control work waiting for a fetch that reaches its version, keyed by work id in
     * insertion order.
     */
    private val repairRefreshes = LinkedHashMap<String, RepairWork>()
    private val main = Handler(Looper.getMainLooper())
    /**
     * Keeps only the text before the first hyphen; a string without a hyphen is used whole.
     */
    private val version = "2.4.25".substringBefore('-')
    private var etag: String? = null
    /**
     * Initialised after etag, so the etag that cached() assigns is not overwritten by the null
     * initialiser above.
     */
    private var policy: ControlPolicy = cached()
    private val navigation = NavigationStore(AndroidNavigationCache(host)) { System.currentTimeMillis() }
    /**
     * Command ids to report in the next heartbeat; they are removed only after a reply arrives.
     */
    private val acknowledged = linkedSetOf<String>()
    /**
     * Allows one config request in flight; cleared by the reply handler or by accountChanged.
     */
    private var fetching = false
    private var foreground = false
    private var modal: AlertDialog? = null
    private var gate: AlertDialog? = null
    private var gateText = ""
    /**
     * Incremented on each account change; every request captures it and its reply is dropped if it
     * no longer matches.
     */
    private var configEpoch = 0L
    /**
     * Timestamps from elapsedRealtime in milliseconds; 0 means no request yet.
     */
    private var lastFetch = 0L
    private var lastBeat = 0L
    /**
     * Consecutive failed fetches, used for backoff.
     */
    private var failures = 0
    /**
     * Permits one device-id reset after an ownership conflict until the next account change.
     */
    private var conflictRetried = false

    /**
     * Runs after the property initialisers above, so policy and etag are already loaded; read or
     * parse errors are swallowed and navigation is simply not seeded.
     */
    init {
        try {
            if (cache.isFile && cache.length() <= 524288L) {
                val cached = JSONObject(cache.readText()).getJSONObject("response")
                navigation.seedVerifiedCache(cached, cache.lastModified())
            }
        } catch (_: Throwable) {
        }
        // Lets navigation decide which etag the first request sends for the loaded configVersion.
        etag = navigation.conditionalEtag(etag, policy.configVersion)
    }
    /**
     * Fixed Runnable instances so removeCallbacks can cancel exactly these timers.
     */
    private val configTick = Runnable { fetch(true) }
    private val beatTick = Runnable { heartbeat(true) }

    fun getPolicy(): ControlPolicy = policy
    fun getNavigation(): NavigationStore = navigation

    /**
     * Returns DEFAULT unless the stored cache_build matches the code stamped after a successful
     * cache write and the file exists within the size cap. A missing origin list falls back to one
     * fixed origin, a blank etag becomes null, and any exception gives DEFAULT.
     */
    private fun cached(): ControlPolicy = try {
        if (preferences.getInt("cache_build", 0) != 276 ||
            !cache.isFile || cache.length() > 524288L
        ) {
            ControlPolicy.DEFAULT
        } else {
            val saved = JSONObject(cache.readText())
            val savedOrigins = ControlPolicy.validWebsiteOrigins(
                saved.optJSONArray("validated_website_origins")
            ) ?: listOf("https://portal.example/")
            ControlPolicy.parse(saved.getJSONObject("response"), savedOrigins).also {
                etag = saved.optString("etag").ifBlank { null }
            }
        }
    } catch (_: Throwable) {
        ControlPolicy.DEFAULT
    }

    /**
     * Reuses the stored id if it is 36 characters of lowercase hex and hyphens (the layout is not
     * checked). Otherwise it mints a random UUID and saves it asynchronously, so removing
     * device_id makes the next call produce a fresh id.
     */
    private fun deviceId(): String {
        val current = preferences.getString("device_id", null)
        if (current != null && Regex("[0-9a-f-]{36}").matches(current)) return current
        return UUID.randomUUID().toString().also {
            preferences.edit().putString("device_id", it).apply()
        }
    }

    /**
     * Runs synchronously on the caller's thread against the given repository and parses without
     * the known origin list.
     */
    @Throws(ApiFailure::class)
    internal fun connectionPolicy(requestRepo: AccountRepository): ControlPolicy {
        // Always requests the full document (no etag); a reply without a body is an error.
        val body = requestRepo
            .controlConfig(version, 276, deviceId(), null)
            .body ?: throw ApiFailure(502, "INVALID_RESPONSE")
        return ControlPolicy.parse(body)
    }

    /**
     * The epoch is bumped first so in-flight replies are dropped. fetching is cleared so the
     * forced fetch at the end is not blocked by the stale request. device_id is removed before
     * refreshScope so the scope uses the new id, and etag is nulled to request a full document.
     */
    fun accountChanged() {
        configEpoch++
        navigation.accountChanged()
        fetching = false
        preferences.edit().remove("device_id").apply()
        acknowledged.clear()
        repairRefreshes.clear()
        runCatching {
            repairs.refreshScope(deviceId(), repo.session.token())
        }
        conflictRetried = false
        etag = null
        fetch(true)
    }

    /**
     * foreground is set first because heartbeat returns early and fetch reschedules itself only
     * while it is true.
     */
    fun start() {
        foreground = true
        fetch(true)
        heartbeat(false)
        present()
    }

    /**
     * In-flight replies are still handled afterwards but do not re-arm timers, since foreground is
     * false.
     */
    fun stop() {
        foreground = false
        main.removeCallbacks(configTick)
        main.removeCallbacks(beatTick)
        repairRefreshes.clear()
        runCatching { repairs.ledger.cancelPending("CLIENT_BACKGROUND") }
    }

    /**
     * An unforced fetch is skipped within 5 s of the last one.
     */
    fun resumed() {
        fetch(false)
        present()
    }
    fun stateChanged() = heartbeat(false)

    /**
     * Returns while a request is in flight, or when unforced and under 5 s since the last one, for
     * example 3 s. Id, etag, epoch, ticket, origins and token are captured on the main thread
     * before the worker runs.
     */
    fun fetch(force: Boolean) {
        val now = SystemClock.elapsedRealtime()
        if (fetching || !force && now - lastFetch < 5000) return
        fetching = true
        lastFetch = now
        main.removeCallbacks(configTick)
        val id = deviceId(); val cachedTag = navigation.conditionalEtag(etag, policy.configVersion)
        val epoch = configEpoch
        val ticket = navigation.ticket()
        val knownOrigins = policy.websiteOrigins.toList()
        val sessionAt = repo.session.token()
        worker.execute {
            // Network errors are kept in result, and a body that fails to parse leaves parsed
            // null; parsing and serialising both happen off the main thread.
            val result = runCatching { repo.controlConfig(version, 276, id, cachedTag) }
            val reply = result.getOrNull()
            val parsed = reply?.body?.let {
                runCatching {
                    val policy = ControlPolicy.parse(it, knownOrigins)
                    policy to JSONObject()
                        .put("etag", reply.etag ?: "")
                        .put("response", it)
                        .put("validated_website_origins", JSONArray(policy.websiteOrigins))
                        .toString()
                }.getOrNull()
            }
            main.post {
                // Replies that belong to an earlier account are dropped.
                if (epoch != configEpoch) return@post
                fetching = false
                if (host.isDestroyed) return@post
                // A token that changed mid-request discards the reply and retries after 15 s.
                if (sessionAt != repo.session.token()) {
                    if (foreground) main.postDelayed(configTick, 15000)
                    return@post
                }
                val oldRevision = navigation.snapshot().revision
                val installedPolicy = policy
                // True only if the new configVersion is not older, the repository and navigation
                // both accept the body under this ticket, and acceptControlIngress succeeds with
                // the guard lambda rechecking epoch, token and ticket. Any failing step yields
                // false.
                val navigationChanged = parsed?.takeIf {
                    it.first.configVersion >= policy.configVersion &&
                        repo.canAcceptControlIngress(requireNotNull(reply?.body)) &&
                        navigation.accept(requireNotNull(reply?.body), ticket)
                }?.let { repo.acceptControlIngress(requireNotNull(reply?.body)) {
                    !host.isDestroyed && epoch == configEpoch &&
                        sessionAt == repo.session.token() && ticket == navigation.ticket()
                } } ?: false
                // A bodyless (not-modified) reply counts as accepted only if navigation confirms
                // the ticket.
                val tagAccepted = reply != null &&
                    reply.body == null &&
                    navigation.notModified(ticket)
                if (result.isSuccess && (navigationChanged || tagAccepted)) {
                    failures = 0
                    // parsed is null for a not-modified reply, so the cache, etag and policy stay
                    // as they are.
                    parsed?.also {
                        runCatching {
                            val serialized = it.second
                            val bytes = serialized.toByteArray(Charsets.UTF_8)
                            if (bytes.size <= 524288) {
                                // Writes to a .pending file and renames it, so a partial write
                                // never replaces the cache; cache_build is stamped only after the
                                // rename succeeds, and write errors do not stop the policy being
                                // applied.
                                val temporary = File(cache.parentFile, "${cache.name}.pending")
                                temporary.writeText(serialized)
                                if (temporary.renameTo(cache)) {
                                    preferences.edit().putInt("cache_build", 276).apply()
                                }
                            }
                        }
                        // Only a full document reaches the recovery policy store.
                        recoveryPolicyStore.accept(requireNotNull(reply?.body))
                        etag = reply?.etag
                        apply(it.first)
                    }
                    // If apply swapped in a different policy it already called changed, so this
                    // calls it once in either case when the navigation revision moved.
                    if (oldRevision != navigation.snapshot().revision && installedPolicy == policy) {
                        this.changed()
                    }
                    completeRepairRefreshes()
                } else {
                    // A failure without a body clears etag so the next request asks for the full
                    // document.
                    failures++
                    if (reply?.body == null) etag = null
                }
                // For example, with ttl 300 s and 3 failures the delay is 15000 shl 2 = 60000 ms;
                // the shift stops at 6, giving 960000 ms, and the delay never exceeds the ttl.
                val interval = if (failures == 0) policy.ttlSeconds * 1000L
                else minOf(policy.ttlSeconds * 1000L, 15000L shl minOf(failures - 1, 6))
                if (foreground) main.postDelayed(configTick, interval)
            }
        }
    }

    /**
     * changed fires only when the policy differs, but present always runs so the dialogs match the
     * policy.
     */
    private fun apply(next: ControlPolicy) {
        val old = policy; policy = next
        if (old != next) changed()
        present()
    }

    /**
     * beatTick is re-armed at heartbeatSeconds before any check, so the loop keeps polling even
     * while heartbeats are disabled or consent is withdrawn.
     */
    private fun heartbeat(force: Boolean) {
        main.removeCallbacks(beatTick)
        if (!foreground) return
        main.postDelayed(beatTick, policy.heartbeatSeconds * 1000L)
        if (!policy.heartbeat || !host.diagnosticsConsent().enabled()) {
            repairRefreshes.clear()
            runCatching { repairs.ledger.cancelPending("DIAGNOSTICS_WITHDRAWN") }
            return
        }
        val now = SystemClock.elapsedRealtime()
        // Enforces 12 s between beats; for example, a beat 5 s ago is retried in 7 s.
        if (lastBeat != 0L && now - lastBeat < 12000) {
            main.postDelayed(beatTick, 12000 - (now - lastBeat)); return
        }
        lastBeat = now
        val sessionAt = repo.session.token()
        val id = deviceId()
        // If refreshScope fails the scope is null, no receipts are sent and repair_capabilities is
        // JSON null.
        val scope = runCatching { repairs.refreshScope(id, sessionAt) }.getOrNull()
        val receipts = if (scope == null) emptyList() else runCatching { repairs.ledger.outbound() }.getOrDefault(emptyList())
        val state = VpnStatus.state
        val acked = acknowledged.toList()
        val epoch = configEpoch
        // os and model are truncated to 40 and 60 characters, and tunnel states map to four
        // labels, with any other state reported as disconnected.
        val payload = JSONObject()
            .put("device_id", id)
            .put("platform", "android")
            .put("version", version)
            .put("build", 276)
            .put("os", ("Android ${Build.VERSION.RELEASE}").take(40))
            .put("model", ("${Build.MANUFACTURER} ${Build.MODEL}").take(60))
            .put("state", when (state) {
                is VpnState.Connected -> "connected"
                is VpnState.Preparing, is VpnState.Releasing -> "connecting"
                is VpnState.Unavailable -> "error"
                else -> "disconnected"
            })
            .put("mode", if (host.getSharedPreferences("user_preferences_v1", 0)
                    .getBoolean("global_mode", false)) "global" else "rule")
            .put("acked_command_ids", JSONArray(acked))
            .put("repair_capabilities", if (scope == null) JSONObject.NULL else repairs.ledger.capability() ?: JSONObject.NULL)
            .put("repair_receipts", JSONArray(receipts))
        if (state is VpnState.Connected) {
            // node_id is sent only when the policy maps the connected node.
            policy.nodeIds[state.node]?.let { payload.put("node_id", it) }
            // For a connected tunnel only the node id and the session length are reported.
            payload.put("session_seconds", ((now - state.sinceElapsedMillis) / 1000).coerceAtLeast(0))
        }
        worker.execute {
            val result = runCatching { HeartbeatReply.parse(repo.heartbeat(payload, sessionAt)) }
            main.post {
                if (host.isDestroyed) return@post
                // Replies sent under a previous account are dropped.
                if (epoch != configEpoch) return@post
                val error = result.exceptionOrNull()
                // Applies to the first ownership conflict only; a second conflict falls through to
                // normal failure handling.
                if ((error as? ApiFailure)?.code == "DEVICE_OWNERSHIP_CONFLICT" && !conflictRetried) {
                    // Drop the local device id and retry once with a fresh one.
                    conflictRetried = true
                    preferences.edit().remove("device_id").apply()
                    acknowledged.clear()
                    lastBeat = 0L
                    heartbeat(true)
                    return@post
                }
                val reply = result.getOrNull()
                // After a failure nothing is unacknowledged, so the same ids are resent next time.
                if (reply == null) {
                    scheduleRepairHeartbeat()
                    return@post
                }
                // Removes only the ids sent in this beat; ids added meanwhile stay for the next
                // one.
                acknowledged.removeAll(acked.toSet())
                val currentScope = runCatching { repairs.refreshScope(deviceId(), repo.session.token()) }.getOrNull()
                // Receipts are confirmed only if the repair scope is unchanged since the request.
                if (currentScope == scope && scope != null) {
                    runCatching { repairs.ledger.confirm(reply.repairReceipts, receipts) }
                }
                // Repair commands are never acknowledged here. Other commands are acknowledged
                // before the expiry check, so expired ones are reported without running; an
                // expiresAt of 0 never expires.
                for (command in reply.commands) {
                    if (command.type == "repair") {
                        if (foreground && policy.heartbeat && host.diagnosticsConsent().enabled() &&
                            currentScope == scope && scope != null
                        ) {
                            command.repair?.let { runCatching { repairs.ledger.receive(it) } }
                        }
                        continue
                    }
                    acknowledged.add(command.id)
                    if (command.expiresAt > 0 && command.expiresAt <= System.currentTimeMillis() / 1000) continue
                    host.runControlCommand(command)
                }
                if (foreground && policy.heartbeat && host.diagnosticsConsent().enabled() &&
                    currentScope == scope && scope != null
                ) {
                    runCatching { repairs.ledger.takeWork() }.getOrDefault(emptyList()).forEach(::runRepair)
                }
                // A heartbeat that reports a different nonzero configVersion triggers a forced
                // fetch.
                if (reply.configVersion != 0L && reply.configVersion != policy.configVersion) fetch(true)
                // Beat again sooner while repair refreshes or receipts are outstanding.
                scheduleRepairHeartbeat()
            }
        }
    }
    /**
     * False when in the background, heartbeats are off, the host is destroyed, consent is missing,
     * the work has expired, or the scope differs or cannot be computed.
     */
    private fun repairCurrent(work: RepairWork): Boolean {
        if (!foreground || !policy.heartbeat || host.isDestroyed ||
            !host.diagnosticsConsent().enabled() ||
            work.expires <= System.currentTimeMillis() / 1000
        ) return false
        return runCatching {
            repairs.refreshScope(deviceId(), repo.session.token()) == work.scope
        }.getOrDefault(false)
    }

    /**
     * refresh_control is recorded and finished later by completeRepairRefreshes after a fetch;
     * unrecognised actions do nothing.
     */
    private fun runRepair(work: RepairWork) {
        if (!repairCurrent(work)) return
        when (work.action) {
            "refresh_control" -> {
                repairRefreshes[work.id] = work
                fetch(true)
            }
            "diagnose_only" -> {
                val state = VpnStatus.state
                // Every state except Unavailable and Releasing counts as usable.
                val usable = state !is VpnState.Unavailable && state !is VpnState.Releasing
                runCatching {
                    // diagnose_only only reports whether the tunnel is usable; it changes nothing.
                    repairs.ledger.finish(
                        work,
                        if (usable) "completed" else "requires_local_action",
                        if (usable) null else "VPN_LOCAL_ACTION_REQUIRED"
                    )
                }
            }
        }
        scheduleRepairHeartbeat()
    }

    /**
     * Keeps work that is still current and waits for a newer version. For example, work for
     * version 12 stays while the policy is at 10; at 12 it is removed and finished with applied
     * 12. Stale work is removed without being finished.
     */
    private fun completeRepairRefreshes() {
        repairRefreshes.values.toList().filterNot {
            repairCurrent(it) && policy.configVersion < it.version
        }.forEach {
            repairRefreshes.remove(it.id)
            if (repairCurrent(it)) {
                runCatching {
                    repairs.ledger.finish(it, "completed", applied = policy.configVersion)
                }
            }
        }
        scheduleRepairHeartbeat()
    }

    /**
     * Drops stale refreshes, then brings the next beat forward to 12 s while refreshes or outbound
     * receipts remain; a ledger error counts as no receipts.
     */
    private fun scheduleRepairHeartbeat() {
        repairRefreshes.values.filterNot(::repairCurrent).map { it.id }
            .forEach(repairRefreshes::remove)
        if (!foreground || !host.diagnosticsConsent().enabled() ||
            repairRefreshes.isEmpty() && runCatching { repairs.ledger.outbound().isEmpty() }.getOrDefault(true)
        ) return
        main.removeCallbacks(beatTick)
        main.postDelayed(beatTick, 12000)
    }

    private fun strings(key: String) = preferences.getStringSet(key, emptySet()) ?: emptySet()
    /**
     * Keeps at most 200 ids; which ids are dropped follows the set's iteration order, not the
     * order they were added.
     */
    private fun remember(key: String, id: String) =
        preferences.edit().putStringSet(key, (strings(key) + id).toList().takeLast(200).toSet()).apply()
    /**
     * Wall-clock time in seconds, the unit used for announcement and expiry checks.
     */
    private fun now() = System.currentTimeMillis() / 1000

    fun banner(): Announcement? = policy.banner(now(), strings("dismissed_banners"))
    fun dismissBanner(id: String) { remember("dismissed_banners", id); changed() }

    /**
     * A required update shows a non-cancelable gate and closes any announcement; otherwise it
     * shows at most one announcement modal at a time.
     */
    fun present() {
        if (host.isFinishing || host.isDestroyed) return
        if (policy.mustUpdate) {
            modal?.dismiss(); modal = null
            // Uses the block message when blocked and the update notes otherwise, each with a
            // built-in fallback text, plus a line naming latestVersion when one is present.
            val base = if (policy.blocked) policy.blockMessage.ifBlank { UiText.text("ui_0cc4d25affa2") } else policy.updateNotes.ifBlank { UiText.text("ui_4027930d9cde") }
            val newText = base + if (policy.latestVersion.isNotBlank()) UiText.text("ui_a44f41a99908", policy.latestVersion) else ""
            // Avoid recreating a non-cancelable modal on every state event.
            if (gate?.isShowing != true || gateText != newText) {
                gate?.dismiss(); gateText = newText
                // The positive button listener is replaced after show, so a tap opens the website
                // without closing the gate.
                gate = AlertDialog.Builder(host)
                    .setTitle(UiText.text("ui_3e9c10186e66"))
                    .setMessage(newText)
                    .setCancelable(false)
                    .setPositiveButton(UiText.text("ui_61da3db373f4"), null)
                    .create().apply { setCanceledOnTouchOutside(false); show() }
                    .also { dialog -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { host.openOfficialWebsite() } }
            }
        } else {
            gate?.dismiss(); gate = null
            if (modal?.isShowing == true) return
            // shownThisLaunch keeps a modal from reappearing in this process, and seen_modals
            // keeps once-only modals from ever reappearing.
            val announcement = policy.modal(now(), strings("seen_modals"), shownThisLaunch) ?: return
            shownThisLaunch.add(announcement.id)
            modal = AlertDialog.Builder(host).setTitle(announcement.title.ifBlank { UiText.text("ui_069c0ecbf898") })
                .setMessage(announcement.body).setCancelable(announcement.dismissible)
                .also { builder ->
                    if (announcement.actionUrl.isNotEmpty()) {
                        builder.setPositiveButton(announcement.actionLabel.ifBlank { UiText.text("view_details") }) { _, _ ->
                            presentRead(announcement); host.openWeb(announcement.actionUrl)
                        }
                        if (announcement.dismissible) builder.setNegativeButton(UiText.text("ui_3fd47edce45b")) { _, _ -> presentRead(announcement) }
                    } else builder.setPositiveButton(UiText.text("ui_de32e20193ad")) { _, _ -> presentRead(announcement) }
                }.create().apply {
                    setCanceledOnTouchOutside(false)
                    setOnCancelListener { presentRead(announcement) }
                    // Posting present after dismissal lets the next pending announcement appear.
                    setOnDismissListener { modal = null; main.post { present() } }
                    show()
                }
        }
    }

    private fun presentRead(announcement: Announcement) {
        // Only once-only announcements are persisted; others may show again on a later launch.
        if (announcement.once) remember("seen_modals", announcement.id)
    }

    /**
     * Shared by every instance: one worker thread runs fetch and heartbeat requests in order, and
     * the shown set lasts as long as the process.
     */
    private companion object {
        private val shownThisLaunch = HashSet<String>()
        private val worker: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
