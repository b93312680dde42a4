/*
 * Wraps createZip as a suspend function that takes a CoroutineScope and ignores the scope.
 */
package com.mt.utils

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import java.io.File

internal class DebugLogExporterExportZipClosure(
    private val context: Context
) : suspend (CoroutineScope) -> File? {
    override suspend fun invoke(scope: CoroutineScope): File? = DebugLogExporter.createZip(context)
}
