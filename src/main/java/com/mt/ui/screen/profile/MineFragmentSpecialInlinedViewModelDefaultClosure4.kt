/*
 * Builds MineFragment's ShopViewModel through Koin in the same way as the user model. The store
 * comes from the owner producer on every call, so repeated calls against one owner get the same
 * cached instance. Resolution uses the fragment's Koin scope.
 */
package com.mt.ui.screen.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.mt.ui.vm.ShopViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

/**
 * MineFragment 中 ShopViewModel 的创建
 */
class MineFragmentSpecialInlinedViewModelDefaultClosure4(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: Function0<ViewModelStoreOwner>,
    private val extrasProducer: Function0<CreationExtras>?,
    private val parameters: Function0<ParametersHolder>?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        // When extrasProducer is null, the fragment's default creation extras are used. A null
        // qualifier or null parameters are passed through as is, and Koin resolves the unqualified
        // definition.
        return resolveViewModel(
            ShopViewModel::class,
            ownerProducer().viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters,
        )
    }
}
