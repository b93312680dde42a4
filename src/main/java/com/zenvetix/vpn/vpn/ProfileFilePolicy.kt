/*
 * Checks the profile store relies on: parent trust, file kind, securing a path, and deletion,
 * which defaults to File.delete.
 */
package com.zenvetix.vpn.vpn

import java.io.File

interface ProfileFilePolicy {
    enum class Kind { MISSING, FILE, DIRECTORY, LINK, UNSAFE }

    fun trustedParent(file: File): Boolean

    fun kind(file: File): Kind

    fun secure(file: File, directory: Boolean): Boolean

    fun delete(file: File): Boolean = file.delete()
}
