/*
 * Resolves a UserViewModel through Koin for a fragment. The view model store comes from
 * ownerProducer, the creation extras come from extrasProducer or the fragment's defaults, and the
 * Koin scope comes from the fragment.
 */
package com.mt.ui.screen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.mt.ui.vm.UserViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

class HomeFragmentSpecialInlinedViewModelDefaultClosure2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> UserViewModel {
    /**
     * Both producers are called on each invocation, so the store and extras are read when the view
     * model is resolved rather than at construction, and a null key is passed.
     */
    override fun invoke(): UserViewModel = resolveViewModel(
        UserViewModel::class,
        ownerProducer().viewModelStore,
        null,
        extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier,
        fragment.getKoinScope(),
        parameters,
    )
}
