package com.zenvetix.vpn.vpn

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Process-wide health batch gate and the single worker thread that runs the batches. */
internal object ProcessHealthExecution {
    val batches = HealthBatchGate()
    /**
     * A single thread, so batches run strictly one after another.
     */
    val worker: ExecutorService = Executors.newSingleThreadExecutor()
}
