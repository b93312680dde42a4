// Stand-in for the phone's file system calls: Robolectric answers stat with made-up owners and
// modes and ignores chmod. Here lstat, stat and chmod reach the real files, and a file owned by
// this machine's user is reported as owned by the app, as the app's own files are on a phone.
package stubs.device

import android.os.Process
import android.system.ErrnoException
import android.system.OsConstants
import android.system.StructStat
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Paths
import java.nio.file.attribute.PosixFilePermission
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLinux

@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
class DeviceLinux : ShadowLinux() {
    private fun real(path: String, follow: Boolean): StructStat {
        val file = Paths.get(path)
        val options = if (follow) emptyArray() else arrayOf(LinkOption.NOFOLLOW_LINKS)
        val unix = try {
            Files.readAttributes(file, "unix:mode,uid,gid,size,ino,nlink", *options)
        } catch (_: java.nio.file.NoSuchFileException) {
            throw ErrnoException("stat", OsConstants.ENOENT)
        }
        val owner = unix["uid"] as Int
        val uid = if (owner == machineUser) Process.myUid() else owner
        return StructStat(0, unix["ino"] as Long, unix["mode"] as Int, (unix["nlink"] as Int).toLong(), uid, unix["gid"] as Int,
            0, unix["size"] as Long, 0, Files.getLastModifiedTime(file, *options).toMillis() / 1000, 0, 4096, 0)
    }

    @Implementation
    override fun lstat(path: String): StructStat = real(path, follow = false)

    @Implementation
    override fun stat(path: String): StructStat = real(path, follow = true)

    @Implementation
    fun chmod(path: String, mode: Int) {
        val permissions = PosixFilePermission.values().filterIndexed { index, _ -> mode and (256 shr index) != 0 }.toSet()
        try {
            Files.setPosixFilePermissions(Paths.get(path), permissions)
        } catch (_: java.nio.file.NoSuchFileException) {
            throw ErrnoException("chmod", OsConstants.ENOENT)
        }
    }

    companion object {
        /** The user this machine runs the phone as. */
        private val machineUser = Files.getAttribute(Paths.get(System.getProperty("java.io.tmpdir")), "unix:uid") as Int
    }
}
