/*
 * Suspend callable run with a coroutine scope that applies the chain proxy and then, only when
 * showToast is true, reports the result in a toast.
 */
package com.mt.ui.screen.profile

import com.mt.R
import com.mt.data.local.ConfigHelper
import com.mt.utils.applyChainProxy
import com.mt.utils.toastInfo
import com.mt.utils.toastSuccess
import kotlinx.coroutines.CoroutineScope

internal class ChainProxyActivityApplyClosure(
	private val showToast: Boolean,
	private val activity: ChainProxyActivity,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		applyChainProxy()
		if (!showToast) return
		// The flag is read after applyChainProxy returns, so the message matches the flag at that
		// moment.
		if (ConfigHelper.chainEnabled) {
			toastSuccess(activity.getString(R.string.chain_proxy_applied))
		} else {
			toastInfo(activity.getString(R.string.chain_proxy_closed))
		}
	}
}
