/*
 * Hands out private lease directories under a profiles root and writes one config.yaml per lease.
 * open checks the parent and root through ProfileFilePolicy and clears leftover directories;
 * acquire registers a new lease, write requires that lease to still be registered, and release
 * unregisters and deletes it. The synchronized methods share the live-lease set.
 */
package com.zenvetix.vpn.vpn

import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * False for a null process name or a blank package; otherwise the two must match exactly.
 */
fun profileProcessMayOwn(processName: String?, appPackage: String): Boolean =
    appPackage.isNotBlank() && processName == appPackage

/**
 * Requires a direct child of directory, with both paths unchanged by canonicalization, which
 * resolves symbolic links; canonicalizing may throw IOException.
 */
@Throws(IOException::class)
fun profileChildIsContained(file: File, directory: File): Boolean =
    file.parentFile == directory &&
        file.canonicalFile == file.absoluteFile &&
        directory.canonicalFile == directory.absoluteFile

// Not writable by others; group-writable only when the group is ours.
fun profileParentIsPrivate(uid: Int, gid: Int, mode: Int, myUid: Int, myGid: Int): Boolean =
    uid == myUid && mode and 2 == 0 && (mode and 0x10 == 0 || gid == myGid)

/**
 * Keeps each subscription profile the core loads in its own private lease directory under
 * `noBackupFilesDir/profiles`, and removes it when the lease is released.
 */
class PrivateProfileStore private constructor(
    private val root: File,
    private val policy: ProfileFilePolicy,
) {
    class Lease internal constructor(val directory: File, val latency: Boolean)

    private val leases = mutableSetOf<File>()

    @Synchronized
    fun acquire(latency: Boolean): Lease {
        val directory = File(root, (if (latency) "latency-" else "tunnel-") + UUID.randomUUID())
        /**
         * Any failed step deletes the directory and its contents before throwing.
         */
        if (!directory.mkdir() || !policy.secure(directory, true) || !profileChildIsContained(directory, root)) {
            clear(directory)
            throw ProfileStorageFailure("PROFILE_LEASE_FAILED")
        }
        leases += directory
        return Lease(directory, latency)
    }

    @Synchronized
    fun write(lease: Lease, yaml: String) {
        // Released or never-acquired leases are refused.
        if (lease.directory !in leases) throw ProfileStorageFailure("PROFILE_LEASE_RELEASED")
        val target = File(lease.directory, "config.yaml")
        val pending = File(lease.directory, "config.yaml.pending")
        try {
            // The profile goes to a pending file, which is synced and secured before the rename,
            // so a partial config.yaml never appears.
            pending.outputStream().use { it.write(yaml.toByteArray()); it.fd.sync() }
            if (!policy.secure(pending, false) || !pending.renameTo(target)) throw IOException()
        } catch (_: IOException) {
            policy.delete(pending)
            throw ProfileStorageFailure("PROFILE_WRITE_FAILED")
        }
    }

    @Synchronized
    fun release(lease: Lease) {
        // A second release is a no-op, since only the first removal deletes the directory.
        if (leases.remove(lease.directory)) clear(lease.directory)
    }

    private fun clear(directory: File) {
        directory.listFiles()?.forEach { policy.delete(it) }
        policy.delete(directory)
    }

    companion object {
        /** Opens the store and removes what an earlier process left behind. */
        fun open(dir: File, policy: ProfileFilePolicy): PrivateProfileStore {
            if (!policy.trustedParent(dir)) throw ProfileStorageFailure("PROFILE_PARENT_UNTRUSTED")
            val root = File(dir, "profiles")
            // A missing root is created, an existing directory is reused, and anything else, such
            // as a link, is rejected.
            when (policy.kind(root)) {
                ProfileFilePolicy.Kind.MISSING -> if (!root.mkdir()) throw ProfileStorageFailure("PROFILE_ROOT_FAILED")
                ProfileFilePolicy.Kind.DIRECTORY -> Unit
                else -> throw ProfileStorageFailure("PROFILE_ROOT_UNSAFE")
            }
            if (!policy.secure(root, true)) throw ProfileStorageFailure("PROFILE_ROOT_UNSAFE")
            // Leftover lease directories from earlier runs are cleared; plain files in the root
            // are left alone.
            return PrivateProfileStore(root, policy).also { store ->
                root.listFiles()?.filter { policy.kind(it) == ProfileFilePolicy.Kind.DIRECTORY }?.forEach(store::clear)
            }
        }
    }
}
