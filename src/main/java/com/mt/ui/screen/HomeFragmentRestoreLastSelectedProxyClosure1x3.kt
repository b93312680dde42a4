/*
 * Captures a group and proxy name and asks the Clash manager to select lastName in lastGroup,
 * returning its Boolean result.
 */
package com.mt.ui.screen

import com.github.kr328.clash.service.remote.IClashManager

internal class HomeFragmentRestoreLastSelectedProxyClosure1x3(
    private val lastGroup: String,
    private val lastName: String,
) : suspend (IClashManager) -> Boolean {
    override suspend fun invoke(manager: IClashManager): Boolean =
        manager.patchSelector(lastGroup, lastName)
}
