/*
 * Queries the Clash manager for its proxy group names, passing true as the flag argument.
 */
package com.mt.ui.screen

import com.github.kr328.clash.service.remote.IClashManager

internal class HomeFragmentRestoreLastSelectedProxyGroupNamesClosure1x1 : suspend (IClashManager) -> List<String> {
    override suspend fun invoke(manager: IClashManager): List<String> =
        manager.queryProxyGroupNames(true)
}
