/*
 * Wraps `MainActivity.flag` as a `(String) -> Drawable` function value.
 */
package com.zenvetix.vpn.ui

import android.graphics.drawable.Drawable

private class NodeFlagFunction(private val receiver: MainActivity) : (String) -> Drawable {
    override fun invoke(code: String): Drawable = receiver.flag(code)
}
