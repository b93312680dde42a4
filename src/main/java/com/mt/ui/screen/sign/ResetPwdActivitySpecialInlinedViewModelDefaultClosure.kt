/*
 * Factory function that resolves SignViewModel through Koin for the given activity. It binds the
 * lookup to that activity's ViewModelStore and Koin scope, and passes the optional qualifier and
 * parameters straight through.
 */
package com.mt.ui.screen.sign

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.mt.ui.vm.SignViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

class ResetPwdActivitySpecialInlinedViewModelDefaultClosure(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {
    /**
     * A null extras producer makes the call fall back to the activity's default creation extras.
     * The null key leaves key choice to resolveViewModel.
     */
    override fun invoke(): ViewModel {
        // 通过 Koin 在当前 activity 的 ViewModelStore 与作用域中解析 ViewModel
        return resolveViewModel(
            SignViewModel::class,
            activity.viewModelStore,
            null,
            extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier,
            activity.getKoinScope(),
            parameters,
        )
    }
}
