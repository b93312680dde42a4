/*
 * Suspendable function value that asks the profile manager for the active profile, which may be
 * null.
 */
package com.mt.ui.screen

import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.service.remote.IProfileManager

internal class HomeFragmentMainAvailableClosure12x2x2 : suspend (IProfileManager) -> Profile? {
    override suspend fun invoke(manager: IProfileManager): Profile? = manager.queryActive()
}
