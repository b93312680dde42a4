/*
 * Captures frontName and, when invoked, fetches that proxy group from the Clash manager in default
 * sort order, returning the manager's result.
 */
package com.mt.ui.screen

import com.github.kr328.clash.core.model.ProxyGroup
import com.github.kr328.clash.core.model.ProxySort
import com.github.kr328.clash.service.remote.IClashManager

internal class HomeFragmentRestoreLastSelectedProxyClosure1x1x1(
    private val frontName: String,
) : suspend (IClashManager) -> ProxyGroup {
    override suspend fun invoke(manager: IClashManager): ProxyGroup =
        manager.queryProxyGroup(frontName, ProxySort.Default)
}
