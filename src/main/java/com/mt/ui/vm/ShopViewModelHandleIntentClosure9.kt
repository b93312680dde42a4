/*
 * Puts a verified CouponsBean into ShopViewModel state through one update, which copies the
 * current ShopState and replaces only verifyCouponsUiState.
 */
package com.mt.ui.vm

import com.mt.domain.bean.CouponsBean
import com.mt.ui.state.ShopState
import com.mt.ui.state.VerifyCouponsUiState

/**
 * handleIntent 中优惠券校验成功的回调：把校验状态置为 Success(couponsBean)。
 */
internal class ShopViewModelHandleIntentClosure9(private val viewModel: ShopViewModel) : suspend (CouponsBean) -> Unit {

    override suspend fun invoke(couponsBean: CouponsBean) {
        viewModel.sendUiState { withVerifiedCoupons(couponsBean, it) }
    }

    companion object {
        /**
         * A pure helper: copy keeps every other ShopState field as it was in current.
         */
        fun withVerifiedCoupons(couponsBean: CouponsBean, current: ShopState) =
            current.copy(verifyCouponsUiState = VerifyCouponsUiState.Success(couponsBean))
    }
}
