/*
 * Shows the purchasable plans in a list and sends a tap on a plan either to a configuration screen
 * or to a detail bottom sheet. main sets up the refresh gesture, the adapter and its state view,
 * then attaches collectors for the view model's load intents and plan-list state, and sends the
 * PlanList request last, after both collectors are attached. Success fills the adapter and records
 * the currency symbol, Error clears it and shows the message, and Done stops the refresh spinner.
 * The chosen plan reaches the sheet through the view model's selectPlan field.
 */
package com.mt.ui.screen.shop

import com.github.kr328.clash.common.util.intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mt.R
import com.mt.StringFog
import com.mt.base.BaseActivity
import com.mt.base.LoadUiIntent
import com.mt.data.local.ConfigHelper
import com.mt.databinding.ActivityPlanChooseBinding
import com.mt.domain.model.PlanDetailModel
import com.mt.ui.adapter.PlanChooseAdapter
import com.mt.ui.intent.ShopIntent
import com.mt.ui.state.PlanListUiState
import com.mt.ui.state.ShopState
import com.mt.ui.vm.ShopViewModel
import com.mt.utils.ActivityManager
import com.mt.utils.applyRefresh
import com.mt.utils.applyStatus
import com.mt.utils.applyToolbar
import com.mt.utils.collectLoadIntentFlow
import com.mt.utils.collectUiStateFlow
import com.mt.utils.id
import com.mt.utils.inflateStateView
import com.mt.utils.name
import com.mt.utils.traffic
import org.koin.androidx.viewmodel.ext.android.viewModel

class PlanChooseActivity : BaseActivity<ActivityPlanChooseBinding, Any>({ ActivityPlanChooseBinding.inflate(it) }) {

    private val rvAdapter by lazy { PlanChooseAdapter() }

    private val mShopViewModel: ShopViewModel by viewModel()

    override suspend fun main() {
        applyStatus()
        applyToolbar()

        // setup view
        applyRefresh { mShopViewModel.sendUiIntent(ShopIntent.PlanList()) }

        binding.recyclerView.adapter = rvAdapter
        // With the state view enabled, the loading animation shows while the list is still empty.
        rvAdapter.isStateViewEnable = true
        rvAdapter.stateView = inflateStateView(
            R.raw.lottie_loading,
            getString(R.string.please_wait)
        )
        rvAdapter.addOnItemChildClickListener(R.id.slView) { _, _, i ->
            val planBean = rvAdapter.getItem(i)
            // a description from the remote config takes precedence over the plan's own content
            val embedDescription =
                ConfigHelper.mtConfig?.shop?.description?.firstOrNull { it.id == planBean.id }?.content
                    ?: planBean.content
            // With no description from either source, the plan goes straight to PlanConfigActivity
            // with its id, name and traffic, using 0, an empty name or 0L where a value is
            // missing.
            if (embedDescription.isNullOrEmpty()) {
                this.startActivity(
                    PlanConfigActivity::class.intent
                        .id(planBean.id ?: 0)
                        .name(planBean.name ?: "")
                        .traffic(planBean.transfer_enable ?: 0L)
                )
            } else {
                // The description is parsed as a JSON array of features. Malformed JSON becomes
                // null instead of throwing, so a bad entry falls back to PlanConfigActivity just
                // like an empty one. For example, "[]" parses to an empty list and also takes that
                // fallback.
                val parsed: List<PlanDetailModel.Feature>? = try {
                    embedDescription.takeIf { it.isNotEmpty() }?.let {
                        Gson().fromJson<List<PlanDetailModel.Feature>>(
                            it,
                            object : TypeToken<List<PlanDetailModel.Feature>>() {}.type
                        )
                    }
                } catch (e: Exception) {
                    null
                }
                val features = parsed ?: emptyList()
                if (features.isEmpty()) {
                    this.startActivity(
                        PlanConfigActivity::class.intent
                            .id(planBean.id ?: 0)
                            .name(planBean.name ?: "")
                            .traffic(planBean.transfer_enable ?: 0L)
                    )
                } else {
                    // The model holds the plan, its parsed features and the currency symbol from
                    // the last Success state, and it turns on price and action display.
                    val mPlanDetailModel = PlanDetailModel()
                    mPlanDetailModel.showPriceAndAction = true
                    mPlanDetailModel.symbol = rvAdapter.currencySymbol
                    mPlanDetailModel.item = planBean
                    mPlanDetailModel.features = features

                    // The sheet is given only the activity, so the selection travels through this
                    // shared view model field.
                    mShopViewModel.selectPlan = mPlanDetailModel

                    PlanDetailSheet(this).show(
                        supportFragmentManager,
                        StringFog.OooO00o(byteArrayOf(), byteArrayOf())
                    )
                }
            }
        }

        // Only a ToLogin intent is acted on here, by opening the login screen. Any other load
        // intent is ignored.
        mShopViewModel.collectLoadIntentFlow(this) {
            if (it == LoadUiIntent.ToLogin) {
                ActivityManager.toLogin(this)
            }
        }
        // Only the planListUiState part of ShopState is observed.
        mShopViewModel.collectUiStateFlow(this, { state: ShopState -> state.planListUiState }) {
            when (it) {
                is PlanListUiState.Done -> {
                    this.binding.refreshLayout.isRefreshing = false
                }

                is PlanListUiState.Error -> {
                    // Clearing the list lets the error message show in place of the plans from
                    // earlier.
                    rvAdapter.submitList(null)
                    rvAdapter.stateView = this@PlanChooseActivity.inflateStateView(
                        R.raw.lottie_empty,
                        it.msg
                    )
                }

                PlanListUiState.INIT -> {}
                is PlanListUiState.Success -> {
                    // The symbol is set before submitList so the new rows can use it.
                    rvAdapter.currencySymbol =
                        it.bean.currency_symbol ?: StringFog.OooO00o(byteArrayOf(), byteArrayOf())
                    rvAdapter.submitList(it.list)
                    // After a success, the state view is swapped to the no-data message, so an
                    // empty list shows that message instead of the loading animation.
                    rvAdapter.stateView = this@PlanChooseActivity.inflateStateView(
                        R.raw.lottie_empty, getString(R.string.no_data)
                    )
                }
            }
        }
        // request data
        mShopViewModel.sendUiIntent(ShopIntent.PlanList())
    }
}
