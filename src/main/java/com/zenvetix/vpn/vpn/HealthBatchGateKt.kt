/*
 * Drain wait is the episode's remaining time capped at 30 s (30 s if unknown), never below 1 ms.
 */
@file:JvmName("HealthBatchGateKt")

package com.zenvetix.vpn.vpn

import kotlin.math.min

private const val UNFINISHED_RETRY_MS = 30_000L

internal fun healthDrainWaitMillis(remainingEpisodeMillis: Long?): Long =
    min(UNFINISHED_RETRY_MS, remainingEpisodeMillis ?: UNFINISHED_RETRY_MS).coerceAtLeast(1L)
