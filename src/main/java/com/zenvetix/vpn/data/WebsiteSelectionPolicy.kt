package com.zenvetix.vpn.data

/**
 * Picks one origin: the first origin wins whenever it is healthy within the primary budget;
 * afterwards the earliest healthy origin in list order wins; none by the total budget fails.
 */
class WebsiteSelectionPolicy(
    private val origins: List<String>,
    private val landingPath: String,
    private val primaryTimeout: Long,
    private val totalTimeout: Long,
) {
    private val results = mutableMapOf<String, Boolean>()
    private var done = false

    fun observed(origin: String, healthy: Boolean, elapsedMillis: Long): WebsiteChoice? {
        if (done || origin !in origins || origin in results) return null
        results[origin] = healthy
        return tick(elapsedMillis)
    }

    fun tick(elapsedMillis: Long): WebsiteChoice? {
        if (done) return null
        val primary = origins.first()
        val primaryOver = results[primary] == false || elapsedMillis >= primaryTimeout
        val choice = when {
            results[primary] == true -> WebsiteChoice.Selected(primary, landingPath)
            primaryOver && origins.any { results[it] == true } ->
                WebsiteChoice.Selected(origins.first { results[it] == true }, landingPath)
            origins.all { results[it] == false } || elapsedMillis >= totalTimeout -> WebsiteChoice.AllFailed
            else -> null
        }
        if (choice != null) done = true
        return choice
    }

    fun cancel() {
        done = true
    }
}
