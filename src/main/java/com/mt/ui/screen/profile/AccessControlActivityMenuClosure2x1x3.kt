/*
 * A suspend callable that reloads the activity's app list, passing the current selection set to
 * loadApps.
 */
package com.mt.ui.screen.profile

import kotlinx.coroutines.CoroutineScope

internal class AccessControlActivityMenuClosure2x1x3(
    private val activity: AccessControlActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.loadApps(activity.selected)
    }
}
