/*
 * Lazy factory that resolves the InviteViewModel for a withdraw activity through Koin. It uses the
 * activity's ViewModelStore and Koin scope, so the view model is kept in that store with the
 * activity. The caller's qualifier and parameters supplier go through as given.
 */
package com.mt.ui.screen.profile

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.mt.ui.vm.InviteViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

class WithdrawActivitySpecialInlinedViewModelDefaultClosure(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : kotlin.jvm.functions.Function0<ViewModel> {
    override fun invoke(): ViewModel {
        val viewModelStore = activity.viewModelStore
        // If extrasProducer is null, the activity's default creation extras are used. Otherwise
        // the producer is called once on each invoke.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope =
            activity.getKoinScope()
        // Null is passed as the key, so resolveViewModel falls back to its default key for
        // InviteViewModel in this store.
        return resolveViewModel(
            InviteViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters,
        )
    }
}
