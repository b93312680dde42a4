/*
 * Imports a subscription URL as the app's URL profile and activates it, calling success on the
 * main dispatcher when done. Inside withProfile it stores the URL through ConfigHelper, and if the
 * active profile's source already equals the URL it only updates that profile. Otherwise it
 * deletes every listed profile, creates and patches a new one, waits for its status reporting,
 * then activates it. ControlPlane.guardImport(success) runs before each step that changes
 * profiles.
 */
package com.mt.utils

import com.github.kr328.clash.common.log.Log
import com.github.kr328.clash.core.model.FetchStatus
import com.github.kr328.clash.service.model.Profile
import com.mt.R
import com.mt.data.local.ConfigHelper
import com.mt.round2.ControlPlane
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

suspend fun commitSubUrl(url: String, success: suspend () -> Unit, status: suspend (FetchStatus) -> Unit) {
    withProfile {
        // Query string is left out of the log
        Log.d("" + url.substringBefore('?'))
        ControlPlane.guardImport(success)
        ConfigHelper.subUrl(url)
        val active = queryActive()
        if (active?.source == url) {
            ControlPlane.guardImport(success)
            update(active.uuid)
            withContext(Dispatchers.Main) {
                success()
            }
            return@withProfile
        }
        queryAll().forEach {
            ControlPlane.guardImport(success)
            delete(it.uuid)
        }
        val name = getString(R.string.app_name)
        ControlPlane.guardImport(success)
        create(
            Profile.Type.Url,
            name = name,
        ).also { id ->
            ControlPlane.guardImport(success)
            // The interval argument is TimeUnit.MINUTES.toMillis(30), which is 1,800,000 ms.
            patch(
                id,
                name,
                url, TimeUnit.MINUTES.toMillis(30)
            )
            // coroutineScope returns only after every coroutine launched inside it finishes, so
            // activation waits for launchStatus's work.
            coroutineScope {
                launchStatus(id, status)
            }
            // The profile to activate is whatever queryAll() lists last, not a lookup by the new
            // id.
            val profile = queryAll().last()
            ControlPlane.guardImport(success)
            ControlPlane.prepareActivation(profile, success, id)
            setActive(profile)
            withContext(Dispatchers.Main) {
                success()
            }
        }
    }
}
