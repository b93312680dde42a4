/*
 * Lists TicketBean items from TicketViewModel in a refreshable RecyclerView and lets the user add,
 * close or open a ticket. The list is requested by sending TicketIntent.List on every resume and
 * on pull-to-refresh, and the view model answers through two flows. Load events drive error
 * toasts, the loading dialog and the redirect to login. List and close states drive the adapter
 * contents, its state view and the refresh spinner. Closing a ticket goes through a confirmation
 * dialog before TicketIntent.Close is sent.
 */
package com.mt.ui.screen.profile

import com.github.kr328.clash.common.util.intent
import com.mt.R
import com.mt.base.BaseActivity
import com.mt.base.LoadUiIntent
import com.mt.databinding.ActivityTicketBinding
import com.mt.domain.bean.TicketBean
import com.mt.domain.request.TicketCloseRequest
import com.mt.ui.adapter.TicketAdapter
import com.mt.ui.components.TipsDialog
import com.mt.ui.intent.TicketIntent
import com.mt.ui.state.TicketCloseUiState
import com.mt.ui.state.TicketListUiState
import com.mt.ui.vm.TicketViewModel
import com.mt.utils.ActivityManager
import com.mt.utils.applyNavigation
import com.mt.utils.applyRefresh
import com.mt.utils.applyStatus
import com.mt.utils.applyToolbar
import com.mt.utils.collectLoadIntentFlow
import com.mt.utils.collectUiStateFlow
import com.mt.utils.id
import com.mt.utils.inflateStateView
import com.mt.utils.title
import com.mt.utils.toastError
import org.koin.androidx.viewmodel.ext.android.viewModel

class TicketActivity : BaseActivity<ActivityTicketBinding, Any>(
    { ActivityTicketBinding.inflate(it) }
) {

    // The adapter and its loading state view are set up before the flows are collected, so the
    // loading animation stays visible until the first Success or Error state replaces it.
    override suspend fun main() {
        applyStatus()
        applyToolbar(
            addAction = R.drawable.ic_add_just,
            addEvent = { startActivity(TicketNewActivity::class.intent) }
        )
        // Only the Done list state turns the spinner started here off again.
        applyRefresh { mViewModel.sendUiIntent(TicketIntent.List()) }

        applyNavigation()

        binding.recyclerView.adapter = rvAdapter
        rvAdapter.apply {
            setStateViewEnable(true)
            // While the adapter holds no items, this loading animation is what the list shows.
            setStateView(inflateStateView(R.raw.lottie_loading, getString(R.string.please_wait)))
        }
        rvAdapter.addOnItemChildClickListener(R.id.slClose) { adapter, _, position ->
            val item = adapter.getItem(position) as TicketBean
            TipsDialog(this).show {
                content(getString(R.string.ticket_close_tips))
                positive(getString(R.string.confirm)) {
                    // The Close intent is only sent from the positive button, so dismissing the
                    // dialog leaves the ticket untouched.
                    mViewModel.sendUiIntent(TicketIntent.Close(TicketCloseRequest().apply { id = item.id }))
                }
            }
        }
        rvAdapter.addOnItemChildClickListener(R.id.slView) { adapter, _, position ->
            val item = adapter.getItem(position) as TicketBean
            // A null id is passed on as 0 and a null subject as an empty title.
            val intent = TicketMsgActivity::class.intent.id(item.id ?: 0).title(item.subject ?: "")
            startActivity(intent)
        }


        mViewModel.collectLoadIntentFlow(this) {
            when (it) {
                is LoadUiIntent.Error -> {
                    // Errors flagged not to show, or carrying no message, are dropped without any
                    // feedback.
                    if (it.show) {
                        it.msg?.let { msg -> toastError(msg) }
                    }
                }

                is LoadUiIntent.Loading -> {
                    if (it.show) {
                        loadingDialog.show(it.text)
                    } else {
                        loadingDialog.dismiss()
                    }
                }

                is LoadUiIntent.ToLogin -> {
                    ActivityManager.toLogin(this)
                }
            }
        }
        mViewModel.collectUiStateFlow(this, { it.ticketListUiState }) {
            when (it) {
                is TicketListUiState.INIT -> {}
                is TicketListUiState.Success -> {
                    rvAdapter.submitList(it.list)
                    // The state view is swapped to the no-data animation after each success, so an
                    // empty result shows no data instead of the loading animation.
                    rvAdapter.setStateView(inflateStateView(R.raw.lottie_empty, getString(R.string.no_data)))
                }

                is TicketListUiState.Error -> {
                    // Clearing the list lets the state view carrying the error message appear in
                    // place of stale items.
                    rvAdapter.submitList(null)
                    rvAdapter.setStateView(inflateStateView(R.raw.lottie_empty, it.msg))
                }

                is TicketListUiState.Done -> {
                    // Done stops the spinner after either outcome, so a refresh that fails still
                    // ends.
                    binding.refreshLayout.isRefreshing = false
                }
            }
        }

        mViewModel.collectUiStateFlow(this, { it.ticketCloseUiState }) {
            when (it) {
                is TicketCloseUiState.INIT -> {}
                is TicketCloseUiState.Error -> {
                    // The message on the error state is not shown; a fixed failure text is used
                    // instead.
                    toastError(getString(R.string.ticket_close_failed))
                }
            }
        }
    }

    //*******************************数据相关*********************************
    private val mViewModel: TicketViewModel by viewModel()

    // The list is reloaded on the first show and again on every return, for example from
    // TicketNewActivity or TicketMsgActivity.
    override fun onResume() {
        super.onResume()
        mViewModel.sendUiIntent(TicketIntent.List())
    }


    //*******************************List相关*********************************
    private val rvAdapter by lazy { TicketAdapter() }

}
