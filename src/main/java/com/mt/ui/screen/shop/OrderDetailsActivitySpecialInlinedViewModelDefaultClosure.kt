/*
 * Supplies the OrderViewModel for an activity through Koin when invoked. It resolves the view
 * model against the activity's ViewModelStore and Koin scope, so the instance is tied to that
 * store. The qualifier and parameters are passed through unchanged.
 */
package com.mt.ui.screen.shop

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.mt.ui.vm.OrderViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

class OrderDetailsActivitySpecialInlinedViewModelDefaultClosure(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> OrderViewModel {
    override fun invoke(): OrderViewModel {
        val store = activity.viewModelStore
        // A caller-supplied extras producer takes precedence; otherwise the activity's default
        // creation extras are used, which carry its saved-state owner and intent arguments.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(
            OrderViewModel::class,
            store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }

}
