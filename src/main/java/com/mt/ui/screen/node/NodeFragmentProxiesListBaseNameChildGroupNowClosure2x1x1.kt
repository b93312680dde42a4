/*
 * Queries the proxy group named after the proxy held at construction, through the IClashManager
 * passed in when the block is invoked.
 */
package com.mt.ui.screen.node

import com.github.kr328.clash.core.model.Proxy
import com.github.kr328.clash.core.model.ProxyGroup
import com.github.kr328.clash.core.model.ProxySort
import com.github.kr328.clash.service.remote.IClashManager

internal class NodeFragmentProxiesListBaseNameChildGroupNowClosure2x1x1(
    private val proxy: Proxy
) : suspend (IClashManager) -> ProxyGroup {
    override suspend fun invoke(manager: IClashManager): ProxyGroup {
        // Only the proxy's name is read, and Default sort is always passed.
        return manager.queryProxyGroup(proxy.name, ProxySort.Default)
    }
}
