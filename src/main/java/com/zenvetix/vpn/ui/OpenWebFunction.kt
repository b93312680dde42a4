/*
 * Wraps `MainActivity.openWeb` as a `(String) -> Unit` function value.
 */
package com.zenvetix.vpn.ui

private class OpenWebFunction(private val receiver: MainActivity) : (String) -> Unit {
    override fun invoke(url: String) = receiver.openWeb(url)
}
