/*
 * Every call to open throws UnsupportedOperationException, so it never returns a descriptor.
 */
package com.github.kr328.clash.core.bridge

object Content {
    @JvmStatic
    fun open(url: String): Int {
        throw UnsupportedOperationException("CONTENT_IMPORT_DISABLED")
    }
}
