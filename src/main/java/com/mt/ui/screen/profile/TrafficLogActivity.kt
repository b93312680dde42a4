/*
 * Shows a traffic log list fed by the user view model. Sets up status, toolbar, refresh and
 * navigation, attaches the adapter with a loading state view, subscribes to the traffic-log part
 * of the state, then requests the log. Success fills the list, Error empties it and shows the
 * message, and Done stops the refresh spinner.
 */
package com.mt.ui.screen.profile

import com.mt.R
import com.mt.base.BaseActivity
import com.mt.databinding.ActivityTrafficLogBinding
import com.mt.ui.adapter.TrafficLogAdapter
import com.mt.ui.intent.UserIntent
import com.mt.ui.state.TrafficLogUiState
import com.mt.ui.state.UserState
import com.mt.ui.vm.UserViewModel
import com.mt.utils.applyNavigation
import com.mt.utils.applyRefresh
import com.mt.utils.applyStatus
import com.mt.utils.applyToolbar
import com.mt.utils.collectUiStateFlow
import com.mt.utils.inflateStateView
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 流量日志
 */
class TrafficLogActivity : BaseActivity<ActivityTrafficLogBinding, Any>({ ActivityTrafficLogBinding.inflate(it) }) {

    private val mViewModel: UserViewModel by viewModel()

    private val rvAdapter by lazy { TrafficLogAdapter() }

    override suspend fun main() {
        applyStatus()
        applyToolbar()
        // Pull-to-refresh resends the same intent sent on start.
        applyRefresh {
            mViewModel.sendUiIntent(UserIntent.TrafficLog())
        }
        applyNavigation()

        binding.rvList.adapter = rvAdapter
        rvAdapter.isStateViewEnable = true
        // Loading view shows while the list is empty, before any result arrives.
        rvAdapter.setStateView(inflateStateView(R.raw.lottie_loading, getString(R.string.please_wait)))

        mViewModel.collectUiStateFlow(this, { state: UserState -> state.trafficLogUiState }) { state ->
            when (state) {
                is TrafficLogUiState.INIT -> Unit
                is TrafficLogUiState.Success -> {
                    rvAdapter.submitList(state.list)
                    // Replaces the loading view so an empty result shows the no-data placeholder.
                    rvAdapter.setStateView(inflateStateView(R.raw.lottie_empty, getString(R.string.no_data)))
                }
                is TrafficLogUiState.Error -> {
                    // An empty list brings up the state view carrying the error message.
                    rvAdapter.submitList(null)
                    rvAdapter.setStateView(inflateStateView(R.raw.lottie_empty, state.msg))
                }
                is TrafficLogUiState.Done -> binding.refreshLayout.isRefreshing = false
            }
        }
        // Initial load, sent after the collector is registered.
        mViewModel.sendUiIntent(UserIntent.TrafficLog())
    }
}
