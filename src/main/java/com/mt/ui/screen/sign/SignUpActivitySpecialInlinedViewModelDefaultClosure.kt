/*
 * Builds the ConfigViewModel on demand, storing it in the activity's own ViewModelStore so it is
 * retained per activity.
 */
package com.mt.ui.screen.sign

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.mt.ui.vm.ConfigViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

// Resolves the ConfigViewModel through the activity's Koin scope
class SignUpActivitySpecialInlinedViewModelDefaultClosure(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    override fun invoke(): ConfigViewModel {
        // Extras from the caller's producer take priority, with the activity's defaults used
        // otherwise. The key is null, and the qualifier and parameters pass through unchanged.
        return resolveViewModel(
            ConfigViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters
        )
    }
}
