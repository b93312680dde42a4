/*
 * Creates a File-type profile named name and returns the manager's new UUID.
 */
package com.mt.utils

import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.service.remote.IProfileManager
import java.util.UUID

suspend fun IProfileManager.createFileProfile(name: String): UUID {
    return create(Profile.Type.File, name)
}
