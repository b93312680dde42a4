/*
 * Handles each subscription UI state sent to the home fragment. An error clears the loading state
 * and shows the message. A success first stores the subscription bean, then checks for a missing
 * plan, expiry and exhausted traffic in that order. Any failed check ends loading and opens a tips
 * dialog whose button asks the fragment to open the shop. Only when all checks pass does it choose
 * a source from the config and pass a URL to fragment.commitSub, either at once or through
 * asyncRequest, whose callbacks launch coroutines on the fragment.
 */
package com.mt.ui.screen

import com.github.kr328.clash.common.log.Log
import com.mt.R
import com.mt.StringFog
import com.mt.data.ENV
import com.mt.data.local.ConfigHelper
import com.mt.data.local.UserHelper
import com.mt.domain.http.utils.asyncRequest
import com.mt.domain.http.utils.handleApiSub
import com.mt.domain.http.utils.handleTagSub
import com.mt.ui.components.TipsDialog
import com.mt.ui.state.SubUiState
import com.mt.utils.isTrafficExhausted
import com.mt.utils.toastError
import kotlinx.coroutines.launch

/**
 * Implements the suspend function type itself, so an instance can be handed wherever a suspend
 * (SubUiState) -> Unit consumer is expected; it holds only the fragment reference.
 */
class HomeFragmentMainClosure11(
    private val fragment: HomeFragment,
) : suspend (SubUiState) -> Unit {
    override suspend fun invoke(state: SubUiState) {
        when (state) {
            is SubUiState.INIT -> {}
            is SubUiState.Error -> fragment.run {
                // Loading is turned off and the dialog dismissed before the toast, so the screen
                // is not left blocked after a failure.
                binding.setLoading(false)
                loadingDialog.dismiss()
                toastError(state.msg)
            }

            is SubUiState.Success -> {
                // The bean is stored before any check, so a subscription with no plan, expired or
                // out of traffic is still recorded.
                UserHelper.sub(state.bean)
                // Order matters: a bean with no plan that is also expired only shows the
                // no-subscription tips, because the first matching branch wins.
                if (state.bean.plan_id == null) {
                    fragment.run {
                        binding.setLoading(false)
                        loadingDialog.dismiss()
                        TipsDialog(requireActivity()).show { showNoSubTips(fragment, it) }
                    }
                } else if (state.bean.expired_at?.let { it * 1000L - System.currentTimeMillis() }
                        ?.let { it <= 0 } == true) {
                    // Reached when expired_at, in seconds, times 1000 minus the current millis is
                    // at most 0; for example expired_at 1000 gives 1,000,000 ms, which is long
                    // past. A null expired_at makes the chain null, and null == true is false, so
                    // it counts as not expired.
                    fragment.run {
                        binding.setLoading(false)
                        loadingDialog.dismiss()
                        TipsDialog(requireActivity()).show { showSubExpiredTips(fragment, it) }
                    }
                } else if (state.bean.isTrafficExhausted()) {
                    fragment.run {
                        binding.setLoading(false)
                        loadingDialog.dismiss()
                        TipsDialog(requireActivity()).show { showTrafficTips(fragment, it) }
                    }
                } else {
                    // mtConfig may be null, which gives a null source here; outside Maomao builds
                    // a null falls through to the subscribe_url branch.
                    val subUrlSource = ConfigHelper.mtConfig?.subUrlSource
                    // Maomao builds remap the source: 1 -> api list, 2 -> base url, anything else -> subscribe url
                    val selectedSub = if (ENV.APP.isMaomao()) {
                        if (subUrlSource == 1) 3
                        else if (subUrlSource == 2) 2
                        else 1
                    } else {
                        subUrlSource
                    }
                    // Source 2 commits the configured base url, passed through handleApiSub and
                    // then handleTagSub.
                    if (selectedSub == 2) {
                        Log.d(StringFog.xorDecode(byteArrayOf(), byteArrayOf()))
                        fragment.commitSub(
                            handleTagSub(handleApiSub(ConfigHelper.baseUrl)),
                            state.startNow
                        )
                    } else if (selectedSub == 3) {
                        Log.d(StringFog.xorDecode(byteArrayOf(), byteArrayOf()))
                        val apiList = ConfigHelper.apiData?.api
                        // A null or empty api list falls back to the same base url commit as
                        // source 2.
                        if (!apiList.isNullOrEmpty()) {
                            val token = UserHelper.token
                            var path = ConfigHelper.apiData?.path
                                ?: StringFog.xorDecode(byteArrayOf(), byteArrayOf())
                            // Maomao builds replace the path even when apiData supplies one.
                            if (ENV.APP.isMaomao()) {
                                path = StringFog.xorDecode(byteArrayOf(), byteArrayOf())
                            }
                            // The request gets the api list and a relative path carrying the user
                            // token, and the predicate accepts any non-empty string. The first
                            // callback commits the string it receives, and the second commits the
                            // base url instead.
                            asyncRequest(
                                apiList,
                                handleTagSub("$path/client/subscribe?token=$token"),
                                { it.length > 0 },
                                {
                                    launchCommitSub(
                                        fragment,
                                        state,
                                        it
                                    )
                                },
                                {
                                    launchCommitConfigUrl(
                                        fragment,
                                        state,
                                        it
                                    )
                                }
                            )
                        } else {
                            fragment.commitSub(
                                handleTagSub(handleApiSub(ConfigHelper.baseUrl)),
                                state.startNow
                            )
                        }
                    } else {
                        Log.d(StringFog.xorDecode(byteArrayOf(), byteArrayOf()))
                        // The subscribe_url from the bean goes through handleTagSub only, not
                        // handleApiSub, unlike the other branches.
                        fragment.commitSub(
                            handleTagSub(state.bean.subscribe_url),
                            state.startNow
                        )
                    }
                }
            }

            is SubUiState.Done -> {}
        }
    }

    /**
     * Helpers take the fragment as a parameter, so the companion holds no state of its own.
     */
    companion object {
        private fun showNoSubTips(fragment: HomeFragment, dialog: TipsDialog) =
            dialog.run {
                content(fragment.getString(R.string.no_current_sub_tips))
                positive(
                    fragment.getString(com.mt.R.string.go_buy),
                    listener = { openShopFromNoSubTips(fragment, it) }
                )
            }

        /**
         * All three shop handlers send the same OpenShop request; only the dialog text differs
         * between the cases.
         */
        private fun openShopFromNoSubTips(fragment: HomeFragment, dialog: TipsDialog) =
            fragment.request(HomeFragment.Request.OpenShop)

        private fun showSubExpiredTips(fragment: HomeFragment, dialog: TipsDialog) =
            dialog.run {
                content(fragment.getString(R.string.sub_expired_tips))
                positive(
                    fragment.getString(com.mt.R.string.go_buy),
                    listener = { openShopFromExpiredTips(fragment, it) }
                )
            }

        private fun openShopFromExpiredTips(fragment: HomeFragment, dialog: TipsDialog) =
            fragment.request(HomeFragment.Request.OpenShop)

        private fun showTrafficTips(fragment: HomeFragment, dialog: TipsDialog) =
            dialog.run {
                content(fragment.getString(R.string.no_traffic_tips))
                positive(
                    fragment.getString(R.string.go_buy),
                    listener = { openShopFromTrafficTips(fragment, it) }
                )
            }

        private fun openShopFromTrafficTips(fragment: HomeFragment, dialog: TipsDialog) =
            fragment.request(HomeFragment.Request.OpenShop)

        private fun launchCommitSub(
            fragment: HomeFragment,
            state: SubUiState,
            url: String
        ) = fragment.run {
            // The unqualified launch resolves on the fragment as receiver, so the commit runs in
            // the fragment's coroutine scope.
            launch {
                // The cast to Success holds because this helper is only reached from the Success
                // branch; any other state would throw ClassCastException.
                commitSub(
                    handleTagSub(handleApiSub(url)),
                    (state as SubUiState.Success).startNow
                )
            }
        }

        // The fallback ignores the reported url and always commits the configured base url
        private fun launchCommitConfigUrl(
            fragment: HomeFragment,
            state: SubUiState,
            url: String
        ) = fragment.run {
            launch {
                commitSub(
                    handleTagSub(handleApiSub(ConfigHelper.baseUrl)),
                    (state as SubUiState.Success).startNow
                )
            }
        }
    }
}
