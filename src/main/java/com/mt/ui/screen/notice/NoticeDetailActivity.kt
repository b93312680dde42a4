/*
 * Shows one notice from intent extras. The title goes into the binding, and the content is
 * rendered as HTML. The time extra becomes 0 when absent and is multiplied by 1000, so 60 becomes
 * 60000 ms, before it is formatted with a pattern string.
 */
package com.mt.ui.screen.notice

import com.mt.StringFog
import com.mt.base.BaseActivity
import com.mt.databinding.ActivityNoticeDetailBinding
import com.mt.utils.applyNavigation
import com.mt.utils.applyStatus
import com.mt.utils.applyToolbar
import com.mt.utils.format
import com.mt.utils.getContent
import com.mt.utils.getTime
import com.mt.utils.getTitle
import com.mt.utils.setHtmlText

class NoticeDetailActivity : BaseActivity<ActivityNoticeDetailBinding, Any>({ ActivityNoticeDetailBinding.inflate(it) }) {
    override suspend fun main() {
        applyStatus()
        applyToolbar()
        applyNavigation()
        binding.title = intent.getTitle()
        // the time extra is in seconds
        binding.content=
            (intent.getTime()?:0L)*1000L format StringFog.OooO00o(byteArrayOf(), byteArrayOf())
        binding.tvContent.setHtmlText(intent.getContent()?:"")
    }
}
