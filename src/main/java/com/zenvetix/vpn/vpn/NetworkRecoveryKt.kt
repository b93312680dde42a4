/*
 * Helpers that pick a physical network and decide whether recovery may use it.
 */
@file:JvmName("NetworkRecoveryKt")

package com.zenvetix.vpn.vpn

import android.os.Build

/**
 * Validated networks win, preferring Wi-Fi. Among unvalidated ones, cellular wins. Ties go to the
 * lowest id, and an empty list gives null.
 */
fun selectPhysicalNetwork(values: List<PhysicalNetworkCandidate>) = values.maxWithOrNull(
    compareBy<PhysicalNetworkCandidate> { if (it.validated) 100 else 0 }
        .thenBy { if (it.validated) if (it.wifi) 20 else 10 else if (it.cellular) 20 else 10 }
        .thenBy { -it.id }
)?.id

fun physicalRecoveryEligible(apiLevel: Int, physicalAvailable: Boolean, validated: Boolean): Boolean {
    // API 21 and 22 need only availability, while API 23 and later also require validation.
    return physicalAvailable && (
        apiLevel in Build.VERSION_CODES.LOLLIPOP until Build.VERSION_CODES.M ||
            (apiLevel >= Build.VERSION_CODES.M && validated)
        )
}
