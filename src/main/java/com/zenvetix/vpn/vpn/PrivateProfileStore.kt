package com.zenvetix.vpn.vpn

import java.io.File
import java.io.IOException

fun profileProcessMayOwn(processName: String?, appPackage: String): Boolean =
    appPackage.isNotBlank() && processName == appPackage

@Throws(IOException::class)
fun profileChildIsContained(file: File, directory: File): Boolean =
    file.parentFile == directory &&
        file.canonicalFile == file.absoluteFile &&
        directory.canonicalFile == directory.absoluteFile

// Not writable by others; group-writable only when the group is ours.
fun profileParentIsPrivate(uid: Int, gid: Int, mode: Int, myUid: Int, myGid: Int): Boolean =
    uid == myUid && mode and 2 == 0 && (mode and 0x10 == 0 || gid == myGid)
