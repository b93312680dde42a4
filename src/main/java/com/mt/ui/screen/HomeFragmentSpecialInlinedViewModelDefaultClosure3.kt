/*
 * Returns the captured fragment unchanged each time it is invoked.
 */
package com.mt.ui.screen

import androidx.fragment.app.Fragment

class HomeFragmentSpecialInlinedViewModelDefaultClosure3(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
