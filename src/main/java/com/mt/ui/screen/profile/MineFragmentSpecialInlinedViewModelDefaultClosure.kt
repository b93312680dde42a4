package com.mt.ui.screen.profile

import androidx.fragment.app.Fragment

/**
 * MineFragment 中 UserViewModel 的 ViewModelStoreOwner 提供者
 */
class MineFragmentSpecialInlinedViewModelDefaultClosure(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
