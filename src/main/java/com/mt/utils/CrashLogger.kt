/*
 * Installs a process-wide uncaught-exception handler that writes a crash report and then hands the
 * exception to the handler that was installed before it. install resolves the log folder, the
 * process name and the previous handler once, and the handler closes over them. On each crash,
 * write prunes old reports and writes a new text file with time, process, thread, device and stack
 * trace.
 */
package com.mt.utils

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import com.github.kr328.clash.common.compat.getCurrentProcessName
import com.mt.StringFog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 进程级崩溃日志：异常时把堆栈写入日志目录，只保留最近 [MAX_LOGS] 份。
 */
object CrashLogger {

    private const val MAX_LOGS = 10

    fun install(context: Context) {
        // When getExternalFilesDir returns null, a folder under the internal filesDir is used
        // instead; both names come from StringFog.decrypt.
        val logDir = context.getExternalFilesDir(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
            ?: File(context.filesDir, StringFog.decrypt(byteArrayOf(), byteArrayOf()))
        val process = (context.applicationContext as? Application)?.getCurrentProcessName().orEmpty()
        val previous = Thread.getDefaultUncaughtExceptionHandler()

        // runCatching swallows any failure inside write, so the chained handler below is still
        // called.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            runCatching { write(logDir, process, thread, throwable) }
            // 交回原处理器，避免吞掉系统的崩溃对话框/进程终止流程
            previous?.uncaughtException(thread, throwable)
        }
    }

    private fun write(dir: File, process: String, thread: Thread, throwable: Throwable) {
        // The pruning below keeps the first MAX_LOGS - 1 files in descending name order and
        // deletes the rest, counting any file in the folder; with 12 files it keeps 9 and deletes
        // 3, and the new report makes 10.
        dir.mkdirs()
        // 只留最近 MAX_LOGS 份，为本次新崩溃腾位置
        dir.listFiles()
            ?.sortedByDescending { it.name }
            ?.drop(MAX_LOGS - 1)
            ?.forEach { it.delete() }

        // writeText replaces any existing file, so two crashes that format to the same stamp share
        // one report.
        val stamp = SimpleDateFormat(StringFog.decrypt(byteArrayOf(), byteArrayOf()), Locale.US).format(Date())
        File(dir, "crash_" + stamp + ".txt").writeText(
            buildString {
                appendLine("time: " + Date())
                appendLine("process: " + process)
                appendLine("thread: " + thread.name)
                appendLine("device: " + Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")")
                appendLine()
                appendLine(Log.getStackTraceString(throwable))
            },
        )
    }
}
