/*
 * Turns a latency in milliseconds into a colour-and-bar tier and a display label, and maps a node
 * name to a two-letter country code. A latency counts as measured only when it is in 1..65534.
 * Null means it was not tested, and any other value is a failure. countryCode checks three sources
 * in a fixed order: flag emoji, then a standalone uppercase token, then place words. Results from
 * the first two pass through aliases and the supported set, and every code in the word list
 * already appears in that set.
 */
package com.zenvetix.vpn.data

// Node latency visuals and country attribution from node names
// (fixed colour constants, hard-coded country dictionary).
object NodeVisuals {

    const val GOOD_FROM_MS = 100
    const val POOR_FROM_MS = 200

    /**
     * Each tier carries an ARGB colour packed into an Int and a signal-bar count from 3 down to 0;
     * TIMEOUT and UNKNOWN both show no bars and differ only by colour.
     */
    enum class Tier(val color: Int, val bars: Int) {
        BEST(0xFF00C853.toInt(), 3), GOOD(0xFFFFAC5D.toInt(), 2),
        POOR(0xFFFF0000.toInt(), 1), TIMEOUT(0xFF8A8794.toInt(), 0), UNKNOWN(0x8CFFFFFF.toInt(), 0),
    }

    /**
     * Boundaries: 99 is BEST, 100 and 200 are both GOOD, 201 is POOR, and 0, negatives or 65535
     * and above are TIMEOUT.
     */
    fun tier(millis: Int?): Tier = when {
        millis == null -> Tier.UNKNOWN
        millis !in 1..65534 -> Tier.TIMEOUT
        millis < 100 -> Tier.BEST
        millis <= 200 -> Tier.GOOD
        else -> Tier.POOR
    }

    fun measured(millis: Int?) = millis != null && millis in 1..65534

    /**
     * Null and failed readings get text from UiText by key; otherwise, for example, 87 becomes the
     * number formatted with zero decimals followed by ms.
     */
    fun label(millis: Int?): String = when {
        millis == null -> UiText.text("latency_none")
        !measured(millis) -> UiText.text("latency_failed")
        else -> "${UiText.number(millis, 0)}ms"
    }

    val supported = setOf(
        "HK", "MO", "TW", "CN", "JP", "KR", "SG", "TH", "VN", "MY", "ID", "PH",
        "IN", "AE", "TR", "RU", "DE", "GB", "FR", "NL", "IT", "ES", "CH", "SE",
        "PL", "UA", "AT", "US", "CA", "BR", "AR", "AU",
    )

    private val aliases = mapOf("UK" to "GB", "UAE" to "AE", "USA" to "US")

    private val words: List<Pair<String, List<String>>> = listOf(
        "HK" to listOf("香港", "hong kong", "hongkong"),
        "MO" to listOf("澳门", "澳門", "macau", "macao"),
        "TW" to listOf("台湾", "台灣", "台北", "新北", "彰化", "taiwan", "taipei"),
        "JP" to listOf("日本", "东京", "東京", "大阪", "埼玉", "japan", "tokyo", "osaka"),
        "KR" to listOf("韩国", "韓國", "首尔", "首爾", "春川", "korea", "seoul"),
        "SG" to listOf("新加坡", "狮城", "singapore"),
        "TH" to listOf("泰国", "泰國", "曼谷", "thailand", "bangkok"),
        "VN" to listOf("越南", "胡志明", "河内", "vietnam", "hanoi"),
        "MY" to listOf("马来西亚", "馬來西亞", "吉隆坡", "malaysia", "kuala lumpur"),
        "ID" to listOf("印度尼西亚", "印尼", "雅加达", "indonesia", "jakarta"),
        "PH" to listOf("菲律宾", "菲律賓", "马尼拉", "philippines", "manila"),
        "IN" to listOf("印度", "孟买", "孟買", "india", "mumbai"),
        "AE" to listOf("阿联酋", "迪拜", "杜拜", "emirates", "dubai"),
        "TR" to listOf("土耳其", "伊斯坦布尔", "turkey", "türkiye", "istanbul"),
        "RU" to listOf("俄罗斯", "俄羅斯", "莫斯科", "russia", "moscow"),
        "DE" to listOf("德国", "德國", "法兰克福", "法蘭克福", "柏林", "germany", "frankfurt", "berlin"),
        "GB" to listOf("英国", "英國", "伦敦", "倫敦", "united kingdom", "britain", "london"),
        "FR" to listOf("法国", "法國", "巴黎", "france", "paris"),
        "NL" to listOf("荷兰", "荷蘭", "阿姆斯特丹", "netherlands", "amsterdam"),
        "IT" to listOf("意大利", "米兰", "罗马", "italy", "milan"),
        "ES" to listOf("西班牙", "马德里", "spain", "madrid"),
        "CH" to listOf("瑞士", "苏黎世", "switzerland", "zurich"),
        "SE" to listOf("瑞典", "斯德哥尔摩", "sweden", "stockholm"),
        "PL" to listOf("波兰", "華沙", "华沙", "poland", "warsaw"),
        "UA" to listOf("乌克兰", "烏克蘭", "基辅", "ukraine", "kyiv"),
        "AT" to listOf("奥地利", "维也纳", "austria", "vienna"),
        "US" to listOf("美国", "美國", "洛杉矶", "洛杉磯", "硅谷", "圣何塞",
            "西雅图", "纽约", "紐約", "达拉斯", "芝加哥",
            "united states", "america", "los angeles", "new york", "seattle", "san jose"),
        "CA" to listOf("加拿大", "多伦多", "温哥华", "canada", "toronto", "vancouver"),
        "BR" to listOf("巴西", "圣保罗", "brazil", "sao paulo"),
        "AR" to listOf("阿根廷", "argentina"),
        "AU" to listOf("澳大利亚", "澳洲", "悉尼", "墨尔本", "australia", "sydney", "melbourne"),
        "CN" to listOf("中国", "中國", "上海", "北京", "广州", "深圳", "china"),
    )

    /**
     * Matches two or three capitals with no letter on either side, so JP in JP-01 and USA in USA 2
     * match, while nothing in JPNode does.
     */
    private val token = Regex("(?<![A-Za-z])[A-Z]{2,3}(?![A-Za-z])")

    /** Tries a flag emoji first, then an uppercase country token, then known place words. */
    fun countryCode(name: String): String? {
        // flag = two regional-indicator scalars; only the first pair counts
        val scalars = name.codePoints().toArray().toList()
        // Example: 🇯🇵 is U+1F1EF U+1F1F5, giving offsets 9 and 15 and so JP. The first valid pair
        // ends the search, so a flag for an unsupported code returns null without trying the token
        // or word steps.
        for (i in 0 until scalars.size - 1) {
            val a = scalars[i] - 0x1F1E6
            val b = scalars[i + 1] - 0x1F1E6
            if (a in 0..25 && b in 0..25) {
                val raw = "${'A' + a}${'A' + b}"
                return (aliases[raw] ?: raw).takeIf { it in supported }
            }
        }
        // Tokens are tried left to right, and the first one that is supported after aliasing wins,
        // so UK becomes GB.
        token.findAll(name).firstNotNullOfOrNull {
            val v = aliases[it.value] ?: it.value
            v.takeIf { cc -> cc in supported }
        }?.let { return it }
        val lower = name.lowercase()
        // Lowercasing only affects Latin words. List order settles overlaps: ID comes before IN,
        // so a name containing 印度尼西亚, which also contains 印度, resolves to ID. CN is checked last.
        return words.firstOrNull { (_, list) -> list.any { lower.contains(it) } }?.first
    }
}
