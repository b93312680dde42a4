/*
 * Fetches one proxy group by the name fixed at construction, through whichever IClashManager the
 * caller supplies when invoking it.
 */
package com.mt.ui.screen.node

import com.github.kr328.clash.core.model.ProxyGroup
import com.github.kr328.clash.core.model.ProxySort
import com.github.kr328.clash.service.remote.IClashManager

internal class NodeFragmentProxiesClosure3x1(
    private val frontName: String
) : suspend (IClashManager) -> ProxyGroup {
    override suspend fun invoke(manager: IClashManager): ProxyGroup {
        // Default sort order is requested on every call.
        return manager.queryProxyGroup(frontName, ProxySort.Default)
    }
}
