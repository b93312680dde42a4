/*
 * Mutable holder pairing a PlanBean with its Feature rows; symbol starts as a decoded constant,
 * and price and action show unless turned off.
 */
package com.mt.domain.model

import com.mt.StringFog
import com.mt.domain.bean.PlanBean

class PlanDetailModel {
    var item: PlanBean? = null
    var features: List<Feature>? = null
    var symbol: String = StringFog.xorDecode(byteArrayOf(), byteArrayOf())
    var showPriceAndAction: Boolean = true

    class Feature {
        var feature: String? = null
        /**
         * Null here means unset, which is distinct from false.
         */
        var support: Boolean? = null
    }
}
