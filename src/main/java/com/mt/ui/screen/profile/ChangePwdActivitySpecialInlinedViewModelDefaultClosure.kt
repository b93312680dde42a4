/*
 * Factory that resolves the UserViewModel for an activity through Koin, so repeated calls return
 * the same instance for as long as that ViewModelStore lives.
 */
package com.mt.ui.screen.profile

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.mt.ui.vm.UserViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.viewmodel.resolveViewModel

class ChangePwdActivitySpecialInlinedViewModelDefaultClosure(
	private val activity: ComponentActivity,
	private val qualifier: Qualifier?,
	private val extrasProducer: (() -> CreationExtras)?,
	private val parameters: (() -> ParametersHolder)?,
) : () -> UserViewModel {
	override fun invoke(): UserViewModel {
		// An extras producer from the caller wins; with none, the activity's default creation
		// extras go to the factory, together with the activity's Koin scope.
		return resolveViewModel<UserViewModel>(
			UserViewModel::class,
			activity.viewModelStore,
			extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
			qualifier = qualifier,
			scope = activity.getKoinScope(),
			parameters = parameters,
		)
	}
}
