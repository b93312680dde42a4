/*
 * A suspend callable bound to an AccessControlActivity that widens the activity's selection set
 * and then refreshes its list adapter.
 */
package com.mt.ui.screen.profile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AccessControlActivityMenuClosure2x1x2(
    private val activity: AccessControlActivity,
) : suspend (CoroutineScope) -> Unit {
    // Selects every listed app while keeping the earlier selection.
    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            // The union is built on the Default dispatcher, and duplicate packages collapse, so a
            // package selected before appears once.
            val all =
                withContext(Dispatchers.Default) { rvAdapter.items.map { it.packageName }.toSet() + selected }
            // Clearing is safe here because all is a new set built by the union.
            selected.clear()
            selected.addAll(all)
            rvAdapter.selected = selected
            rvAdapter.notifyDataSetChanged()
        }
    }
}
