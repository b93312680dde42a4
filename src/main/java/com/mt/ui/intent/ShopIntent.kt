/*
 * Sealed IUiIntent set; three shop cases carry an id or request, PlanList none.
 */
package com.mt.ui.intent

import com.mt.base.IUiIntent
import com.mt.domain.request.OrderSaveRequest
import com.mt.domain.request.VerifyCouponsRequest

sealed class ShopIntent: IUiIntent {

    data class Plan(val id: Int): ShopIntent()

    /**
     * Plain class: two PlanList instances are never equal.
     */
    class PlanList: ShopIntent()

    data class VerifyCoupons(val request: VerifyCouponsRequest): ShopIntent()

    data class OrderSave(val request: OrderSaveRequest): ShopIntent()
}
