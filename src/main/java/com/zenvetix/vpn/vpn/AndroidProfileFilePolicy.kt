/*
 * Classifies paths with lstat, so symbolic links are reported as LINK rather than followed, and
 * restricts permissions on entries this process owns. secure relies on kind to confirm the
 * expected type before chmod, then re-reads the entry to check the result. trustedParent
 * separately judges a directory through profileParentIsPrivate.
 */
package com.zenvetix.vpn.vpn

import android.os.Process
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import com.zenvetix.vpn.vpn.ProfileFilePolicy.Kind
import java.io.File

/** lstat-based Android backing for the pure owned-file policy. */
object AndroidProfileFilePolicy : ProfileFilePolicy {
    override fun kind(file: File): Kind {
        return try {
            val st = Os.lstat(file.path)
            when {
                OsConstants.S_ISLNK(st.st_mode) -> Kind.LINK
                // Ownership is checked before type, so a directory or regular file owned by
                // another uid is UNSAFE.
                st.st_uid != Process.myUid() -> Kind.UNSAFE
                OsConstants.S_ISDIR(st.st_mode) -> Kind.DIRECTORY
                OsConstants.S_ISREG(st.st_mode) -> Kind.FILE
                else -> Kind.UNSAFE
            }
        } catch (error: ErrnoException) {
            // Only ENOENT means missing; any other lstat error is UNSAFE.
            if (error.errno == OsConstants.ENOENT) Kind.MISSING else Kind.UNSAFE
        }
    }

    override fun trustedParent(file: File): Boolean {
        return try {
            val st = Os.lstat(file.path)
            OsConstants.S_ISDIR(st.st_mode) && profileParentIsPrivate(
                st.st_uid,
                st.st_gid,
                st.st_mode,
                Process.myUid(),
                Os.getgid(),
            )
        } catch (_: Exception) {
            false
        }
    }

    override fun secure(file: File, directory: Boolean): Boolean {
        return try {
            // A link, missing path, foreign-owned entry or wrong type returns false before chmod
            // runs.
            if (kind(file) != if (directory) Kind.DIRECTORY else Kind.FILE) return false
            val mode = if (directory) 448 else 384
            Os.chmod(file.path, mode)
            // Read back so the result is true only if chmod took effect and the entry is still
            // owned by this uid and of the requested type.
            val st = Os.lstat(file.path)
            st.st_uid == Process.myUid() &&
                (st.st_mode and 511) == mode &&
                if (directory) OsConstants.S_ISDIR(st.st_mode) else OsConstants.S_ISREG(st.st_mode)
        } catch (_: Exception) {
            false
        }
    }
}
