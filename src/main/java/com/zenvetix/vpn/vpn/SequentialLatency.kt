/*
 * Probes names one at a time, checking valid() around each step so that a run which turns invalid
 * stops without reporting anything further.
 */
package com.zenvetix.vpn.vpn

object SequentialLatency {
    fun run(
        names: List<String>,
        valid: () -> Boolean,
        active: (String) -> Unit,
        probe: (String) -> Int,
        completed: (String, Int) -> Unit,
    ) {
        for (name in names) {
            if (!valid()) return
            active(name)
            if (!valid()) return
            // Out-of-range probe results are reported as 0 (no measurement).
            val latency = probe(name).takeIf { it in 1..<65_535 } ?: 0
            // Checked again so no result is reported after valid() has turned false.
            if (!valid()) return
            completed(name, latency)
        }
    }
}
