/*
 * Runs the first-launch welcome walkthrough, which shows three pages. Each page has a picture, a
 * title and a text, taken from three parallel lists and shown in a ViewPager2 with one dot
 * indicator per page. main builds one WelcomeFragment and one dot per picture and makes each dot
 * jump to its page. A page-change callback then keeps the dots and the skip and done labels in
 * step with the current page. Skip, or done on the last page, marks first launch as done. It then
 * opens MainActivity when UserHelper.auth is non-empty, otherwise SignInActivity, and finishes
 * this activity.
 */
package com.mt.ui

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import com.github.kr328.clash.common.util.intent
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.mt.R
import com.mt.base.BaseActivity
import com.mt.base.BaseFragmentStateAdapter
import com.mt.data.local.ConfigHelper
import com.mt.data.local.UserHelper
import com.mt.databinding.ActivityWelcomeBinding
import com.mt.ui.screen.MainActivity
import com.mt.ui.screen.sign.SignInActivity
import com.mt.utils.dp
import com.mt.utils.gone
import com.mt.utils.visible
import kotlin.math.max

class WelcomeActivity : BaseActivity<ActivityWelcomeBinding, Any>({ ActivityWelcomeBinding.inflate(it) }) {

    // mPicList sets the page count, and the title and text lists are read at the same index, so
    // all three must stay the same length; a fourth picture would make mTitleList[3] throw.
    private val mPicList: ArrayList<Int> by lazy {
        arrayListOf<Int>(
            R.drawable.pic_welcome_1, R.drawable.pic_welcome_2, R.drawable.pic_welcome_3
        )
    }
    private val mTitleList: ArrayList<String> by lazy {
        arrayListOf<String>(
            getString(R.string.welcome_title_1),
            getString(R.string.welcome_title_2),
            getString(R.string.welcome_title_3)
        )
    }
    private val mTextList: ArrayList<String> by lazy {
        arrayListOf<String>(
            getString(R.string.welcome_text_1),
            getString(R.string.welcome_text_2),
            getString(R.string.welcome_text_3)
        )
    }

    override fun initBar() {
        // 隐藏底部导航栏
        ImmersionBar.with(this, false).apply {
            OooOoo()
            hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            OooOOOO()
        }
    }

    override suspend fun main() {

        @Suppress("RemoveExplicitTypeArguments")
        val fragList = arrayListOf<WelcomeFragment>()
        // Every dot gets this one LayoutParams instance: a 10dp square with a 6dp margin on each
        // side.
        val layLp = LinearLayoutCompat.LayoutParams(-2, -2).apply {
            width = 10.dp
            height = 10.dp
            marginStart = 6.dp
            marginEnd = 6.dp
        }

        mPicList.forEach {
            // fragList.size is read before add, so it equals the current picture's index: 0, 1,
            // then 2.
            fragList.add(
                WelcomeFragment.instance(
                    pic = it,
                    title = mTitleList[fragList.size],
                    text = mTextList[fragList.size]
                )
            )

            // 导航点
            with(binding.llPoint) {
                val view = AppCompatImageView(this@WelcomeActivity).apply {
                    layoutParams = layLp
                    setBackgroundResource(R.drawable.ic_welcome_radio_false)
                }
                addView(view)
            }
        }

        // 导航点点击
        binding.llPoint.children.forEachIndexed { index, view ->
            (view as AppCompatImageView).setOnClickListener {
                // Dots were added in the same loop as the fragments, so a dot's child index is its
                // page index.
                binding.viewpager.setCurrentItem(index, true)
            }
        }

        // viewpager设置
        binding.viewpager.apply {
            adapter = BaseFragmentStateAdapter(this@WelcomeActivity, fragList)
            // With 3 pages this gives 2, so every non-current page stays loaded; max keeps the
            // limit at 1 or more when only one page exists.
            offscreenPageLimit = max(fragList.size - 1, 1)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The last page hides skip and shows "enter now" on the button; earlier pages
                    // show skip and "next page".
                    if (position == fragList.size - 1) {
                        binding.tvSkip.gone()
                        binding.tvDone.text = getString(R.string.enter_now)
                    } else {
                        binding.tvSkip.visible()
                        binding.tvDone.text = getString(R.string.next_page)
                    }

                    // Only the dot whose index equals the selected position gets the true
                    // drawable; all others are reset to false.
                    binding.llPoint.children.forEachIndexed { index, view ->
                        val resId = if (position == index) {
                            R.drawable.ic_welcome_radio_true
                        } else {
                            R.drawable.ic_welcome_radio_false
                        }
                        (view as AppCompatImageView).setBackgroundResource(resId)
                    }
                }
            })
            // Starts on the first page with no scroll animation.
            setCurrentItem(0, false)
        }

        // 跳过
        binding.tvSkip.setOnClickListener {
            // First launch is marked done before routing, on both the skip and the done path.
            ConfigHelper.firstLaunchDone()
            checkLogged(UserHelper.auth.isNotEmpty())
        }
        // 完成
        binding.slDone.setOnClickListener {
            // Done only leaves on the last page; elsewhere it smooth-scrolls one page ahead, for
            // example from 0 to 1.
            if (binding.viewpager.currentItem == fragList.size - 1) {
                // 点击了最后一页
                ConfigHelper.firstLaunchDone()
                checkLogged(UserHelper.auth.isNotEmpty())
            } else {
                binding.viewpager.setCurrentItem(binding.viewpager.currentItem + 1, true)
            }
        }
    }

    // Picks the next screen from login state, then finishes so this activity is removed from the
    // back stack.
    private fun checkLogged(isLogin: Boolean) {
        if (isLogin) {
            startActivity(MainActivity::class.intent)
        } else {
            startActivity(SignInActivity::class.intent)
        }
        finish()
    }

}
