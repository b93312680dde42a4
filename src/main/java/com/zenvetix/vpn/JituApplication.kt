/*
 * Finds the name of the current process at startup and starts the private profile main process
 * only when profileProcessMayOwn accepts that name for this package.
 */
package com.zenvetix.vpn

import android.app.ActivityManager
import android.app.Application
import android.os.Build
import com.zenvetix.vpn.vpn.PrivateProfiles
import com.zenvetix.vpn.vpn.profileProcessMayOwn

class JituApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Any failure while resolving the process name is treated as an unknown process.
        val process = runCatching {
            // getProcessName exists only from API 28; older releases search the running processes
            // for this pid, which can yield null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getProcessName()
            } else {
                (getSystemService(android.content.Context.ACTIVITY_SERVICE) as? ActivityManager)
                    ?.runningAppProcesses?.firstOrNull { it.pid == android.os.Process.myPid() }?.processName
            }
        }.getOrNull()
        if (profileProcessMayOwn(process, packageName)) PrivateProfiles.startMainProcess(this)
    }
}
