/*
 * Mutable payment method entry; every field but checked is nullable and starts null.
 */
package com.mt.domain.model

class PayMethodModel {
    var icon: String? = null
    var id: Int? = null
    var name: String? = null
    var payment: String? = null
    var checked = false
}
