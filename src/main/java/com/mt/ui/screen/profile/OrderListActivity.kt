/*
 * Screen that lists orders. main wires the toolbar, pull-to-refresh and adapter, then collects the
 * view model's load intents and list state. Each onResume and each refresh sends OrderIntent.List,
 * and the resulting state fills the adapter or shows an error. Tapping an item opens its order
 * details.
 */
package com.mt.ui.screen.profile

import com.github.kr328.clash.common.util.intent
import com.mt.R
import com.mt.base.BaseActivity
import com.mt.base.LoadUiIntent
import com.mt.databinding.ActivityOrderListBinding
import com.mt.domain.bean.OrderBean
import com.mt.ui.adapter.OrderListAdapter
import com.mt.ui.intent.OrderIntent
import com.mt.ui.screen.shop.OrderDetailsActivity
import com.mt.ui.state.ListUiState
import com.mt.ui.vm.OrderViewModel
import com.mt.utils.ActivityManager
import com.mt.utils.applyNavigation
import com.mt.utils.applyRefresh
import com.mt.utils.applyStatus
import com.mt.utils.applyToolbar
import com.mt.utils.collectLoadIntentFlow
import com.mt.utils.collectUiStateFlow
import com.mt.utils.inflateStateView
import com.mt.utils.tradeNo

class OrderListActivity :
	BaseActivity<ActivityOrderListBinding, Any>({ inflater -> ActivityOrderListBinding.inflate(inflater) }) {

	// Built on first use by OrderListViewModelProvider with no qualifier, extras or parameters,
	// without lazy synchronization.
	private val mViewModel: OrderViewModel by lazy(
		LazyThreadSafetyMode.NONE,
		OrderListViewModelProvider(this, null, null, null)
	)

	private val rvAdapter: OrderListAdapter by lazy { OrderListAdapter() }


	override suspend fun main() {
		applyStatus()
		applyToolbar()
		applyRefresh {
			mViewModel.sendUiIntent(intent = OrderIntent.List)
		}
		applyNavigation()
		binding.recyclerView.setAdapter(rvAdapter)
		rvAdapter.apply {
			isStateViewEnable = true
			stateView = this@OrderListActivity.inflateStateView(
				lottieRes = R.raw.lottie_loading,
				tips = getString(R.string.please_wait)
			)
			addOnItemChildClickListener(R.id.slItem) { adapter, _, position ->
				val intent = OrderDetailsActivity::class.intent
				// A null trade_no is passed on as an empty string.
				startActivity(intent.tradeNo((adapter.getItem(position) as OrderBean).trade_no ?: ""))
			}
		}

		mViewModel.collectLoadIntentFlow(this) {
			if (it is LoadUiIntent.ToLogin) {
				ActivityManager.toLogin(act = this)
			}
		}
		mViewModel.collectUiStateFlow(this, mapper = { it.listUiState }) {
			when (it) {
				is ListUiState.INIT -> {}
				is ListUiState.Done -> {
					// Done only stops the refresh spinner; the list itself changes on Success or
					// Error.
					binding.refreshLayout.isRefreshing = false
				}

				is ListUiState.Error -> {
					rvAdapter.apply {
						// Clearing the list makes the adapter show its state view, which now
						// carries the error message.
						submitList(null)
						stateView = this@OrderListActivity.inflateStateView(
							lottieRes = R.raw.lottie_empty,
							tips = it.msg
						)
					}
				}

				is ListUiState.Success -> {
					rvAdapter.apply {
						submitList(it.list)
						// The loading view is replaced so that an empty result shows the no-data
						// message.
						stateView = this@OrderListActivity.inflateStateView(
							lottieRes = R.raw.lottie_empty,
							tips = getString(R.string.no_data)
						)
					}
				}
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// Runs on every return to the screen, including the first, which is why main sends no
		// initial request.
		mViewModel.sendUiIntent(intent = OrderIntent.List)
	}
}
