/*
 * Shows one welcome page. instance packs a picture resource, a title and a text into the
 * fragment's arguments Bundle. The arguments callback copies them into fields, and main writes the
 * fields into the image view and the two text views.
 */
package com.mt.ui

import android.os.Bundle
import com.mt.R
import com.mt.StringFog
import com.mt.base.BaseFragment
import com.mt.databinding.FragmentWelcomeBinding

class WelcomeFragment : BaseFragment<FragmentWelcomeBinding, Any>({ FragmentWelcomeBinding.inflate(it) }) {

    companion object {

        fun instance(pic: Int, title: String, text: String): WelcomeFragment {
            return WelcomeFragment().apply {
                arguments = Bundle().apply {
                    putInt(StringFog.decrypt(byteArrayOf(), byteArrayOf()), pic)
                    putString(StringFog.decrypt(byteArrayOf(), byteArrayOf()), title)
                    putString(StringFog.decrypt(byteArrayOf(), byteArrayOf()), text)
                }
            }
        }

    }

    // These defaults hold until the arguments callback overwrites them.
    private var pic = R.drawable.pic_welcome_1
    private var title = ""
    private var text = ""

    override fun arguments(arguments: Bundle) {
        pic = arguments.getInt(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
        // The "" default keeps title non-null when the key is absent.
        title = arguments.getString(StringFog.decrypt(byteArrayOf(), byteArrayOf()), "")
        text = arguments.getString(StringFog.decrypt(byteArrayOf(), byteArrayOf()), "")
    }

    override suspend fun main() {
        binding.ivPic.setImageResource(pic)
        binding.tvTitle.text = title
        binding.tvText.text = text
    }

}
