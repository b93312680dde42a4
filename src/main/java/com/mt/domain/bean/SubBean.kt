/*
 * Holds one subscription record, every field nullable, with a nested plan.
 */
package com.mt.domain.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel code, so PlanBean must itself be Parcelable.
 */
@Parcelize
data class SubBean(
    val plan_id: Int?,
    val token: String?,
    val expired_at: Long?,
    val u: Long?,
    val d: Long?,
    val transfer_enable: Long?,
    val email: String?,
    val uuid: String?,
    val subscribe_url: String?,
    val reset_day: Long?,
    val plan: PlanBean?
):Parcelable
