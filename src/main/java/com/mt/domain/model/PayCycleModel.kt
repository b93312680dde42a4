/*
 * Mutable payment cycle option; checked marks the selected entry and starts false.
 */
package com.mt.domain.model

class PayCycleModel(
    var price: Int = 0,
    var amount: String = "",
    var cycle: String = "",
    var cycleKey: String = "",
    var checked: Boolean = false
)
