/*
 * Suspend call that returns the proxy group names the supplied IClashManager reports, passing true
 * as its flag.
 */
package com.mt.ui.screen.node

import com.github.kr328.clash.service.remote.IClashManager

internal class NodeFragmentProxiesClosure2 : suspend (IClashManager) -> List<String> {
    override suspend fun invoke(manager: IClashManager): List<String> {
        return manager.queryProxyGroupNames(true)
    }
}
