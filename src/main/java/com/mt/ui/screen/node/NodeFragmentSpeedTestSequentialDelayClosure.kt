/*
 * Runs a health check on the element named at construction and returns the Int the manager
 * reports.
 */
package com.mt.ui.screen.node

import com.github.kr328.clash.service.remote.IClashManager

internal class NodeFragmentSpeedTestSequentialDelayClosure(
    private val name: String
) : suspend (IClashManager) -> Int {
    override suspend fun invoke(manager: IClashManager): Int {
        return manager.healthCheckElement(name)
    }
}
