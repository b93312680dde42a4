/*
 * Reads and writes the stored language tag for LanguageSelection.
 */
package com.zenvetix.vpn.data

interface LanguagePreference {
    fun read(): String?
    fun write(tag: String): Boolean
}
