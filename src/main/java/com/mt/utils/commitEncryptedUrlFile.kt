/*
 * Calls commitEncryptedFileBlock with uuid, name and success inside a withProcessing block.
 */
package com.mt.utils

import java.io.File
import java.util.UUID

suspend fun commitEncryptedUrlFile(file: File, uuid: UUID, name: String, success: suspend () -> Unit) {
    withProcessing {
        commitEncryptedFileBlock(uuid, name, success)
    }
}
