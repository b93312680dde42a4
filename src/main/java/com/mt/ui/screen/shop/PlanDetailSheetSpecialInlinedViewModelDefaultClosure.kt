/*
 * Builds the ShopViewModel for a fragment through Koin, with the store owner, qualifier, extras
 * and parameters supplied by the caller.
 */
package com.mt.ui.screen.shop

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.mt.ui.vm.ShopViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

// The view model store comes from the owner producer rather than the fragment itself.
class PlanDetailSheetSpecialInlinedViewModelDefaultClosure(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val ownerPromise = ownerProducer
        // The owner producer runs on each invocation, not when this object is built, so the owner
        // is looked up only when the view model is resolved. Extras fall back to the fragment's
        // defaults, and the Koin scope stays the fragment's even when the store belongs to another
        // owner.
        return resolveViewModel(
            ShopViewModel::class,
            ownerPromise().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters,
        )
    }
}
