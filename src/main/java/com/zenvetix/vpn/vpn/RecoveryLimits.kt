package com.zenvetix.vpn.vpn

data class RecoveryLimits(
    val maxAttempts: Int = 6,
    val episodeMillis: Long = 180_000,
    val enabled: Boolean = true,
    val backoffMillis: List<Long> = listOf(1_000, 3_000, 7_000, 15_000, 30_000, 60_000),
) {
    init {
        // Construction throws IllegalArgumentException for any limit outside these bounds; the
        // defaults sit at the upper limits.
        require(maxAttempts in 1..6)
        require(episodeMillis in 30_000..180_000)
        require(backoffMillis.size in 1..6)
        require(backoffMillis.all { it in 1_000..60_000 })
        // Backoff delays must never shrink from one attempt to the next.
        require(backoffMillis.zipWithNext().all { (a, b) -> a <= b })
    }
}
