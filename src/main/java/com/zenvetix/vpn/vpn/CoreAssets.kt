/*
 * Installs the bundled country database after checking its hash against an asset lock file, and
 * loads an authorized profile into the native core. prepareGeo copies the asset to a pending file
 * and checks it before renaming it into place, so a bad copy never becomes the live database. load
 * writes the profile into the lease, builds a JSON override and writes it to the bridge, then
 * starts the native load under the current execution epoch.
 */
package com.zenvetix.vpn.vpn

import android.content.Context
import com.github.kr328.clash.core.bridge.Bridge
import com.zenvetix.vpn.data.AccountRepository
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Deferred
import org.json.JSONArray
import org.json.JSONObject

object CoreAssets {
    // Drops all proxy groups and sends every connection direct.
    internal fun applyProbeOnlyOverride(override: JSONObject) {
        override
            .put("proxy-groups", JSONArray())
            .put("rules", JSONArray().put("MATCH,DIRECT"))
    }

    fun prepareGeo(context: Context) {
        // The lock file's "sha256" must be lowercase hex, because fileHash produces that format
        // and the two are compared as plain strings.
        val expectedSha256 = context.assets.open("geo/lock.json")
            .bufferedReader()
            .use { reader -> JSONObject(reader.readText()).getString("sha256") }
        val directory = File(context.filesDir, "clash")
        directory.mkdirs()
        val target = File(directory, "country.mmdb")
        // The bundled database is copied only when missing or when its hash no longer matches the lock file.
        if (target.isFile && fileHash(target) == expectedSha256) return
        val candidate = File(directory, "country.mmdb.pending")
        context.assets.open("geo/country.mmdb").use { input ->
            candidate.outputStream().use { output -> input.copyTo(output) }
        }
        // A hash mismatch deletes the pending file and throws, leaving any existing target
        // untouched.
        if (fileHash(candidate) != expectedSha256) {
            candidate.delete()
            throw IllegalStateException("GEO_ASSET_INVALID")
        }
        if (!candidate.renameTo(target)) error("GEO_ASSET_INVALID")
    }

    /**
     * Reads the file in 8192-byte chunks and masks each digest byte to 0..255 before formatting
     * it, so byte -1 becomes "ff".
     */
    private fun fileHash(file: File): String = MessageDigest.getInstance("SHA-256")
        .also { digest -> file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        } }
        .digest()
        .joinToString("") { byte -> "%02x".format(byte.toInt() and 0xff) }

    fun load(
        context: Context,
        lease: PrivateProfileStore.Lease,
        profile: AccountRepository.AuthorizedProfile,
        health: TunnelHealthProxy? = null,
        probeOnly: Boolean = false,
    ): Deferred<Unit> {
        // The profile and override are written only after this idle check passes.
        NativeExecution.requireIdle()
        PrivateProfiles.write(lease, profile.yaml)
        Bridge.nativeClearOverride(0)
        val override = JSONObject()
        val prefs = context.getSharedPreferences("user_preferences_v1", Context.MODE_PRIVATE)
        val globalMode = prefs.getBoolean("global_mode", false)
        override
            .put("mode", if (globalMode) "global" else "rule")
            .put("log-level", "silent")
            .put("allow-lan", false)
            .put("mixed-port", 0)
            .put("port", 0)
            .put("socks-port", 0)
            .put("external-controller", "")
            .put("geo-auto-update", false)
            .put("geox-url", JSONObject().put("mmdb", "").put("geoip", "").put("geosite", "").put("asn", ""))
        // Probe mode is applied after the base keys, so it replaces any groups and rules the
        // profile defines.
        if (probeOnly) applyProbeOnlyOverride(override)
        if (health != null) override.put("listeners", JSONArray().put(health.listener()))
        Bridge.nativeWriteOverride(1, override.toString())
        // The epoch is read right before the load and passed with it.
        val epoch = NativeExecution.epoch
        return NativeExecution.load(epoch) { Bridge.nativeLoad(it, lease.directory.absolutePath) }
    }
}
