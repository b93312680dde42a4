package com.mt.ui.screen.node

import kotlinx.coroutines.CoroutineScope

internal class NodeActivitySpeedTestClosure(
    private val fragment: NodeFragment,
    private val activity: NodeActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            fragment.speedTestSequential()
        } finally {
            // Clear the testing state once the run ends, even on failure
            if (!activity.isDestroyed) {
                activity.binding.setTesting(false)
            }
        }
    }
}
