/*
 * Suspend block that has the fragment choose the proxy named at construction; the scope argument
 * goes unused.
 */
package com.mt.ui.screen.node

import kotlinx.coroutines.CoroutineScope

internal class NodeFragmentMainClosure2x1x1(
    private val fragment: NodeFragment,
    private val name: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.chooseProxy(name)
    }
}
