/*
 * Keeps a persisted ledger of remote repair commands tied to the current account, device and
 * connection scope, and moves each one through phases whose receipts are reported back. receive
 * validates and stores a command, outbound hands out unconfirmed receipts, confirm applies the
 * server's answers (a confirmed "accepted" becomes "running"), takeWork releases confirmed running
 * commands once, and finish records their outcome. Every mutation goes through change, which
 * writes a JSON copy of the state to the cache before swapping it in. A failed load or write marks
 * the store unhealthy, after which the public methods return null, empty, false or nothing.
 */
package com.zenvetix.vpn.data

import java.math.BigDecimal
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * The clock is the larger of now() and the persisted max_seen, so time seen by this class never
 * runs backwards across saves or restarts.
 */
internal class TypedRepair(
    private val cache: RepairCache,
    private val now: () -> Long,
    private val randomEpoch: () -> String = { UUID.randomUUID().toString() },
) {
    // The same list both gates incoming commands and is advertised by capability.
    private val actions = listOf("refresh_control", "diagnose_only")
    // Records in these phases are never cancelled, expired or marked unknown again; "accepted" and
    // "running" are the non-terminal phases this class sets.
    private val terminal = setOf(
        "completed",
        "verified_recovered",
        "failed",
        "requires_local_action",
        "cancelled",
        "expired",
    )

    // Once false it stays false for this instance, and change refuses to run.
    private var healthy = true
    private var state = JSONObject().put("format", 1).put("records", JSONArray())

    init {
        runCatching {
            cache.read()?.let { raw ->
                require(raw.toByteArray().size <= 131072)
                val parsed = JSONObject(raw)
                require(
                    parsed.optInt("format") == 1 &&
                        parsed.optJSONArray("records") != null,
                )
                state = parsed
            }
            // Work that was started before a restart has an unknown outcome.
            if (records(state).any { it.optBoolean("started") && it.optString("phase") !in terminal }) {
                // The change persists the marking immediately, so a second restart sees these
                // records as terminal.
                change { live ->
                    records(live).filter {
                        it.optBoolean("started") && it.optString("phase") !in terminal
                    }.forEach {
                        phase(it, "requires_local_action", "EXECUTION_UNKNOWN_AFTER_RESTART")
                    }
                }
            }
        }.onFailure { healthy = false }
    }

    @Synchronized
    fun scope(): RepairScope? {
        if (!healthy) return null
        // updateScope stores a null account as "", so no account means no scope.
        state.optString("account_key").takeIf(String::isNotEmpty) ?: return null
        val scope = state.optJSONObject("scope") ?: return null
        // Each epoch must be 16 to 64 characters from the epoch alphabet; a stored epoch that
        // fails this yields null.
        return scope.optString("account_epoch").takeIf(::epoch)?.let { account ->
            val device = scope.optString("device_epoch").takeIf(::epoch) ?: return null
            val connection = scope.optString("connection_epoch").takeIf(::epoch) ?: return null
            RepairScope(account, device, connection, scope.optBoolean("desired_connected"))
        }
    }

    @Synchronized
    fun updateScope(
        accountKey: String?,
        deviceId: String,
        connectionIntent: String,
        desired: Boolean,
    ): RepairScope? {
        if (healthy) {
            // A blank stored key reads as null, so a null accountKey matches an empty stored one;
            // with no valid scope the desired comparison is false, forcing a rewrite.
            val unchanged = accountKey == state.optString("account_key").takeIf(String::isNotBlank) &&
                deviceId == state.optString("device_id") &&
                connectionIntent == state.optString("intent") &&
                scope()?.desired == desired
            if (!unchanged) {
                change { live ->
                    val old = live.optJSONObject("scope")
                    val sameAccount = accountKey == live.optString("account_key").takeIf(String::isNotBlank)
                    val sameDevice = deviceId == live.optString("device_id")
                    // Epochs nest: the connection epoch survives only if account, device, intent
                    // and desired state all match. For example, flipping desired from true to
                    // false keeps the account and device epochs but mints a new connection epoch,
                    // so older records stop matching current().
                    val sameConnection = sameAccount &&
                        sameDevice &&
                        connectionIntent == live.optString("intent") &&
                        old?.optBoolean("desired_connected") == desired
                    val next = JSONObject()
                        .put("account_epoch", if (sameAccount && old != null) old.getString("account_epoch") else randomEpoch())
                        .put("device_epoch", if (sameDevice && old != null) old.getString("device_epoch") else randomEpoch())
                        .put("connection_epoch", if (sameConnection) old!!.getString("connection_epoch") else randomEpoch())
                        .put("desired_connected", desired)
                    // Cancellation covers every non-terminal record, including ones from scopes
                    // that were already stale.
                    records(live).filter { it.optString("phase") !in terminal }.forEach {
                        phase(it, "cancelled", "SCOPE_OR_USER_INTENT_CHANGED")
                    }
                    live.put("scope", next)
                        .put("account_key", accountKey.orEmpty())
                        .put("device_id", deviceId)
                        .put("intent", connectionIntent)
                }
            }
        }
        return scope()
    }

    @Synchronized
    fun capability() = scope()?.let {
        it.fields()
            .put("version", 1)
            .put("actions", JSONArray(actions))
            .put("desired_connected", it.desired)
    }

    // Any failed require or missing key makes runCatching return null, so a malformed command is
    // rejected rather than thrown.
    private fun command(raw: JSONObject): JSONObject? = runCatching {
        val payload = raw.getJSONObject("payload")
        val id = raw.getString("id")
        require(Regex("cmd_[a-f0-9]{24}").matches(id) && raw.optString("type") == "repair")
        // number(..., 1, 1) accepts only the value one, including 1.0, but not the string "1".
        require(number(payload.opt("version"), 1, 1) == 1L)
        require(number(payload.opt("max_attempts"), 1, 1) == 1L)
        val action = payload.getString("action")
        require(action in actions)
        val version = number(payload.opt("config_version"), 1, 9007199254740991L) ?: return null
        val expires = number(raw.opt("expires_at"), 1, 9007199254740991L) ?: return null
        // The command must expire after the clock and at most 300 clock units later.
        require(expires > clock() && expires - clock() <= 300)
        listOf("account_epoch", "device_epoch", "connection_epoch").forEach {
            require(epoch(payload.getString(it)))
        }
        require(Regex("[a-f0-9]{64}").matches(payload.getString("verification_nonce")))
        val receiptScope = scope() ?: return null
        // The command's epochs must equal the live scope, so commands issued for an older scope
        // are refused.
        require(receiptScope.matches(payload))
        JSONObject()
            .put("id", id)
            .put("action", action)
            .put("version", version)
            .put("expires", expires)
            .put(
                "scope",
                JSONObject()
                    .put("account_epoch", payload.getString("account_epoch"))
                    .put("device_epoch", payload.getString("device_epoch"))
                    .put("connection_epoch", payload.getString("connection_epoch")),
            )
            .put("nonce", payload.getString("verification_nonce"))
    }.getOrNull()

    @Synchronized
    fun receive(raw: JSONObject): Boolean {
        val next = command(raw) ?: return false
        // A repeated id writes nothing and returns true only when the stored command is
        // canonically identical.
        records(state).firstOrNull { it.optString("id") == next.getString("id") }?.let {
            return canonical(it.getJSONObject("command")) == canonical(next)
        }
        // At the 64-record cap, expired records are pruned first; if the cap still holds the
        // command is refused.
        if (records(state).size >= 64) {
            change { live ->
                live.put(
                    "records",
                    JSONArray(records(live).filter { it.getJSONObject("command").getLong("expires") > clock() }),
                )
            }
        }
        if (records(state).size >= 64) return false
        change { live ->
            val record = JSONObject()
                .put("id", next.getString("id"))
                .put("command", next)
                .put("started", false)
                .put("confirmed", false)
            phase(record, "accepted")
            live.getJSONArray("records").put(record)
        }
        return true
    }

    // Rebuilds the receipt from the command's scope, id and nonce and clears confirmed, so
    // outbound sends the new phase.
    private fun phase(
        record: JSONObject,
        name: String,
        error: String? = null,
        applied: Long? = null,
    ) {
        val command = record.getJSONObject("command")
        val receipt = JSONObject(command.getJSONObject("scope").toString())
            .put("command_id", command.getString("id"))
            .put("phase", name)
            .put("verification_nonce", command.getString("nonce"))
        error?.let { receipt.put("error_code", it) }
        applied?.let { receipt.put("applied_config_version", it) }
        record.put("phase", name).put("receipt", receipt).put("confirmed", false)
    }

    private fun current(record: JSONObject): Boolean {
        val live = scope() ?: return false
        return live.matches(record.getJSONObject("command").getJSONObject("scope"))
    }

    // Expired records are marked confirmed but keep their old receipt, so outbound never reports
    // them.
    private fun expireLocally() {
        if (records(state).any { it.getJSONObject("command").getLong("expires") <= clock() && it.optString("phase") !in terminal }) {
            change { live ->
                records(live)
                    .filter { it.getJSONObject("command").getLong("expires") <= clock() && it.optString("phase") !in terminal }
                    .forEach { it.put("phase", "expired").put("confirmed", true) }
            }
        }
    }

    @Synchronized
    fun outbound(): List<JSONObject> {
        if (!healthy) return emptyList()
        expireLocally()
        // At most 10 receipts per call; copies are returned so callers cannot alter stored
        // receipts.
        return records(state)
            .filter { current(it) && !it.optBoolean("confirmed") && it.optString("phase") != "expired" && it.getJSONObject("command").getLong("expires") > clock() }
            .take(10)
            .map { JSONObject(it.getJSONObject("receipt").toString()) }
    }

    @Synchronized
    fun confirm(results: JSONArray, sent: List<JSONObject>) {
        if (!healthy || sent.isEmpty()) return
        change { live ->
            for (index in 0 until results.length()) {
                val result = results.optJSONObject(index) ?: continue
                val receipt = sent.firstOrNull { it.optString("command_id") == result.optString("command_id") } ?: continue
                val record = records(live).firstOrNull { it.optString("id") == receipt.optString("command_id") } ?: continue
                if (!current(record) || canonical(record.getJSONObject("receipt")) != canonical(receipt)) continue
                val phase = result.optString("phase")
                // Server-side expiry, cancellation or a late flag closes the record locally
                // without a new receipt.
                if (phase == "expired" || phase == "cancelled" || result.optBoolean("late")) {
                    record.put("phase", if (phase == "cancelled") "cancelled" else "expired").put("confirmed", true)
                } else if (phase == receipt.optString("phase")) {
                    record.put("confirmed", true)
                    if (phase == "accepted") phase(record, "running")
                } else if (phase in terminal || phase == "running") {
                    phase(record, "requires_local_action", "EXECUTION_STATE_UNKNOWN")
                }
            }
        }
    }

    @Synchronized
    fun takeWork(): List<RepairWork> {
        if (!healthy) return emptyList()
        expireLocally()
        val ready = records(state).filter {
            // Work is released only after the server has confirmed the "running" receipt.
            current(it) && it.optString("phase") == "running" && it.optBoolean("confirmed") && !it.optBoolean("started")
        }
        if (ready.isEmpty()) return emptyList()
        val live = scope() ?: return emptyList()
        return change { saved ->
            ready.map {
                // The stored copy in the draft is updated, because ready holds records from the
                // state before change copied it.
                records(saved).first { stored -> stored.optString("id") == it.optString("id") }.put("started", true)
                val command = it.getJSONObject("command")
                RepairWork(
                    command.getString("id"),
                    command.getString("action"),
                    command.getLong("version"),
                    live,
                    command.getLong("expires"),
                )
            }
        }
    }

    @Synchronized
    fun finish(work: RepairWork, status: String, error: String? = null, applied: Long? = null): Boolean {
        if (!healthy) return false
        expireLocally()
        val record = records(state).firstOrNull { it.optString("id") == work.id } ?: return false
        if (!current(record) || scope() != work.scope || record.optString("phase") != "running" || !record.optBoolean("started")) return false
        require(status in setOf("completed", "failed", "requires_local_action", "cancelled"))
        error?.let { require(Regex("[A-Z][A-Z0-9_]{0,63}").matches(it)) }
        // A completed refresh must report an applied version of at least the command's; for
        // version 5, applied 4 or null throws.
        require(!(work.action == "refresh_control" && status == "completed" && (applied == null || applied < work.version)))
        change { live ->
            val saved = records(live).first { it.optString("id") == work.id }
            phase(saved, status, error, applied)
        }
        return true
    }

    @Synchronized
    fun cancelPending(error: String) {
        if (!healthy) return
        change { live ->
            records(live).filter { current(it) && it.optString("phase") !in terminal }.forEach {
                phase(it, "cancelled", error)
            }
        }
    }

    // Applies the action to a copy of the state and persists it before swapping it in.
    private fun <T> change(action: (JSONObject) -> T): T {
        // The draft is written before state is replaced, so a failed write leaves memory matching
        // the last saved document.
        check(healthy) { "REPAIR_STORAGE_UNAVAILABLE" }
        val draft = JSONObject(state.toString())
        val result = action(draft)
        // Saving the clock lets clock() stay at or above it even if now() later reports a smaller
        // value.
        draft.put("max_seen", clock())
        val raw = draft.toString()
        // An oversized result throws without writing and without marking the store unhealthy.
        require(raw.toByteArray().size <= 131072)
        try {
            cache.write(raw)
        } catch (e: Exception) {
            healthy = false
            throw e
        }
        state = draft
        return result
    }

    private fun records(source: JSONObject) =
        (0 until source.getJSONArray("records").length()).map { source.getJSONArray("records").getJSONObject(it) }

    private fun epoch(value: String) = Regex("[A-Za-z0-9_-]{16,64}").matches(value)

    private fun clock() = maxOf(now(), state.optLong("max_seen"))

    // Accepts only integral numbers within [minimum, maximum].
    private fun number(value: Any?, minimum: Long, maximum: Long): Long? {
        // 2.0 is accepted as 2, while 1.5, strings and values outside the range give null.
        if (value !is Number) return null
        return runCatching {
            BigDecimal(value.toString()).takeIf {
                it.stripTrailingZeros().scale() <= 0 && it >= minimum.toBigDecimal() && it <= maximum.toBigDecimal()
            }?.longValueExact()
        }.getOrNull()
    }

    // Key-sorted serialization so equal documents compare equal.
    private fun canonical(value: Any?): String = when (value) {
        is JSONObject -> value.keys().asSequence().sorted().joinToString(",", "{", "}") {
            // Keys are sorted so key order does not matter, but numbers use toString, so 1 and 1.0
            // compare as different.
            JSONObject.quote(it) + ":" + canonical(value.opt(it))
        }
        is JSONArray -> (0 until value.length()).joinToString(",", "[", "]") {
            canonical(value.opt(it))
        }
        is String -> JSONObject.quote(value)
        null, JSONObject.NULL -> "null"
        else -> value.toString()
    }
}
