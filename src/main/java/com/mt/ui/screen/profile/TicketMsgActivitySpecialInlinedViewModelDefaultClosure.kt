/*
 * Acts as the view-model factory closure. Each invoke collects the activity's ViewModelStore,
 * creation extras and Koin scope, then passes them to Koin's resolveViewModel for TicketViewModel.
 * The stored qualifier and parameters producer are passed along unchanged.
 */
package com.mt.ui.screen.profile

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.mt.ui.vm.TicketViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

/**
 * Resolves the [TicketViewModel] for an activity through Koin, falling back to the
 * activity's default creation extras when no extras producer is given.
 */
class TicketMsgActivitySpecialInlinedViewModelDefaultClosure(
    internal val activity: ComponentActivity,
    internal val qualifier: Qualifier?,
    internal val extrasProducer: (() -> CreationExtras)?,
    internal val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {

    /**
     * The opt-in is required because getKoinScope and resolveViewModel are marked as internal Koin
     * API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        val viewModelStore = activity.viewModelStore
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val koinScope = activity.getKoinScope()
        // The instance is tied to the activity's ViewModelStore, so it lives as long as that store
        // does, not as long as this closure.
        return resolveViewModel(
            TicketViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = koinScope,
            parameters = parameters
        )
    }
}
