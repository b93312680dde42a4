/*
 * Shows a refreshable list of notices and opens a detail screen for the tapped one.
 * NoticeIntent.Notice is sent to the view model once at start and again on each pull to refresh.
 * The notice state then drives the adapter: success fills the list, an error clears it and shows
 * the message, and done stops the refresh spinner. A ToLogin load intent hands control to
 * ActivityManager.
 */
package com.mt.ui.screen.notice

import com.github.kr328.clash.common.util.intent
import com.mt.R
import com.mt.StringFog
import com.mt.base.BaseActivity
import com.mt.base.LoadUiIntent
import com.mt.databinding.ActivityNoticeBinding
import com.mt.domain.bean.NoticeBean
import com.mt.ui.adapter.NoticeAdapter
import com.mt.ui.intent.NoticeIntent
import com.mt.ui.state.NoticeUiState
import com.mt.ui.vm.NoticeViewModel
import com.mt.utils.ActivityManager
import com.mt.utils.applyNavigation
import com.mt.utils.applyRefresh
import com.mt.utils.applyStatus
import com.mt.utils.applyToolbar
import com.mt.utils.collectLoadIntentFlow
import com.mt.utils.collectUiStateFlow
import com.mt.utils.content
import com.mt.utils.inflateStateView
import com.mt.utils.time
import com.mt.utils.title
import org.koin.androidx.viewmodel.ext.android.viewModel

class NoticeActivity : BaseActivity<ActivityNoticeBinding, Any>({ ActivityNoticeBinding.inflate(it) }) {

    private val rvAdapter by lazy { NoticeAdapter() }

    private val mViewModel by viewModel<NoticeViewModel>()
    override suspend fun main() {
        applyStatus()
        applyToolbar()
        applyRefresh{ mViewModel.sendUiIntent(NoticeIntent.Notice()) }
        applyNavigation()
        binding.recyclerView.adapter = rvAdapter
        rvAdapter.stateViewEnable = true
        // The list starts empty, so this loading animation is what shows until the first state
        // arrives.
        rvAdapter.setStateView(inflateStateView(R.raw.lottie_loading, getString(R.string.please_wait)))
        // Only clicks on the child with id slView open the detail screen. A null title or content
        // is passed as an empty string, and a null created_at is passed as 0.
        rvAdapter.addOnItemChildClickListener(R.id.slView){ adapter, view, position ->
            val item =adapter.getItem(position) as NoticeBean
            startActivity(NoticeDetailActivity::class
                .intent
                .title(item.title?:"")
                .content(item.content?:"")
                .time(item.created_at?:0))

        }
        mViewModel.collectLoadIntentFlow(this){
            when(it){
                is LoadUiIntent.ToLogin->{
                    ActivityManager.toLogin(this@NoticeActivity)
                }
                else -> {}
            }
        }
        mViewModel.collectUiStateFlow(this, { it.noticeUiState }){
                uiState ->
            when(uiState){
                is NoticeUiState.INIT->{
                    /*初始*/
                }
                is NoticeUiState.NoticeSuccess->{
                    // keep shown notices that do not carry the excluded tag
                    val list=uiState.list.filter { it.show==1 && it.tags?.contains(StringFog.OooO00o(byteArrayOf(), byteArrayOf())) != true }
                    // A notice with show 1 and null tags is kept, because the safe call yields
                    // null and null != true holds. Any show value other than 1 drops the notice.
                    rvAdapter.submitList(list.toMutableList())
                    // The empty view changes to the no-data text only after a success.
                    rvAdapter.setStateView(inflateStateView(R.raw.lottie_empty, getString(R.string.no_data)))
                }
                is NoticeUiState.NoticeError ->{
                    rvAdapter.submitList(null)
                    rvAdapter.setStateView(inflateStateView(R.raw.lottie_empty, uiState.msg))
                }
               is NoticeUiState.NoticeDone->{
                    // Only the done state stops the spinner; the success and error branches leave
                    // it running.
                    binding.refreshLayout.isRefreshing=false
                }
            }
        }
        // The first load is sent only after both collectors are set up.
        mViewModel.sendUiIntent(NoticeIntent.Notice())
    }
}
