/*
 * Holds a reply as an integer type, a payload of type T, per-field error lists and a message, all
 * null by default; only errors is writable from outside.
 */
package com.mt.domain.http.utils

class ApiResponse<T> {
    var type: Int? = null
    private set
    var data: T?=null
    private set
    var errors: Errors?=null
    var message: String?=null
    private set
    /**
     * Each property holds a list of messages for one input field, stays null unless set, and is
     * read-only outside this class.
     */
    class Errors{
        var email: List<String>?=null
        private set
        var password: List<String>?=null
        private set
        var transfer_amount: List<String>?=null
        private set
        var old_password: List<String>?=null
        private set
        var new_password: List<String>?=null
        private set
    }
}
