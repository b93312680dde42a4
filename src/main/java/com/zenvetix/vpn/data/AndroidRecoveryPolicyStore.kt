/*
 * Persists a recovery policy scoped to the current session identity. The identity is either the
 * injected sessionScope result or a hex SHA-256 of the session token. current() falls back to the
 * default when there is no identity or the saved file belongs to another scope. accept() validates
 * a response's policy and version, refuses downgrades or policy changes without a version
 * increase, then replaces the file through a synced pending file. Both methods hold one lock
 * shared by every instance.
 */
package com.zenvetix.vpn.data

import android.content.Context
import java.io.File
import java.security.MessageDigest
import org.json.JSONObject

class AndroidRecoveryPolicyStore(
    context: Context,
    private val sessionScope: (() -> String?)? = null,
) {
    private val app = context.applicationContext
    private val file = File(app.noBackupFilesDir, "recovery-policy-v1.json")

    private fun identity(): String? =
        if (sessionScope != null) {
            sessionScope.invoke()
        } else {
            SessionStore(app).token()?.let { token ->
                MessageDigest.getInstance("SHA-256").digest(token.toByteArray())
                    .joinToString("") { byte -> "%02x".format(byte.toInt() and 255) }
            }
        }

    private fun saved(identity: String): JSONObject? =
        try {
            if (!file.isFile || file.length() > 8192) {
                null
            } else {
                // A file written under another identity is treated as absent, so switching
                // sessions does not surface the previous policy.
                JSONObject(file.readText()).takeIf { it.optString("scope") == identity }
            }
        } catch (_: Throwable) {
            null
        }

    fun current(): RecoveryPolicy =
        synchronized(lock) {
            val identity = identity() ?: return RecoveryPolicy.DEFAULT
            val policy = saved(identity)?.optJSONObject("policy")
            policy?.let { RecoveryPolicy.decode(it) } ?: RecoveryPolicy.DEFAULT
        }

    fun accept(response: JSONObject): Boolean =
        synchronized(lock) {
            val identity = identity() ?: return false
            val data = response.optJSONObject("data") ?: return false
            // A response without a recovery_policy key counts as success and leaves the saved file
            // unchanged.
            if (!data.has("recovery_policy")) return true
            val policy = RecoveryPolicy.decode(data.opt("recovery_policy")) ?: return false
            val version = data.opt("config_version") as? Number ?: return false
            val wholeVersion = version.toLong()
            // The version must be a positive integer that a double represents exactly.
            if (wholeVersion !in 1L until 9_007_199_254_740_992L || version.toDouble() != wholeVersion.toDouble()) {
                return false
            }
            val previous = saved(identity)
            if (previous != null) {
                val previousVersion = previous.optLong("version")
                val lowerVersion = wholeVersion < previousVersion
                val sameWithDifferentBytes =
                    wholeVersion == previousVersion && policy != RecoveryPolicy.decode(previous.opt("policy"))
                if (lowerVersion || sameWithDifferentBytes) {
                    return false
                }
            }
            // The identity is read again so that a session change during validation does not store
            // the policy under the old scope.
            if (identity() != identity) {
                return false
            }
            val document = JSONObject()
                .put("scope", identity)
                .put("version", wholeVersion)
                .put("policy", policy.document())
            runCatching {
                val temporary = File(file.parentFile, "${file.name}.pending")
                temporary.outputStream().use { stream ->
                    stream.write(document.toString().toByteArray())
                    stream.fd.sync()
                }
                // Any write or rename failure makes runCatching report false instead of throwing.
                check(temporary.renameTo(file))
            }.isSuccess
        }

    private companion object {
        val lock = Any()
    }
}
