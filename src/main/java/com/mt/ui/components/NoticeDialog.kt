/*
 * Shows a config notice in a dialog that back presses and outside touches can't close, so only its
 * two click targets dismiss it. main() fills the binding from the bean, using string resources
 * when texts are empty, and wires both clicks.
 */
package com.mt.ui.components

import android.app.Activity
import com.mt.R
import com.mt.base.BaseDialog
import com.mt.databinding.DialogMtNoticeBinding
import com.mt.domain.bean.MtConfigBean
import com.mt.utils.getString
import com.mt.utils.openInBrowser
import com.mt.utils.setHtmlText

class NoticeDialog(
    private val activity: Activity,
    private val bean: MtConfigBean.NoticeListBean,
) : BaseDialog<DialogMtNoticeBinding>({
    DialogMtNoticeBinding.inflate(it)
}, activity, R.style.dialog_tips) {

    override suspend fun main() {

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Null and empty titles both fall back to the default title; empty or null content becomes
        // an empty HTML string.
        binding.setConfirmText(bean.title?.takeIf { it.isNotEmpty() } ?: getString(R.string.default_dialog_title))
        binding.tvConfirm.setHtmlText(bean.content?.takeIf { it.isNotEmpty() } ?: "")
        binding.title = bean.negative?.takeIf { it.isNotEmpty() } ?: getString(R.string.default_dialog_negative)
        binding.message = bean.position?.takeIf { it.isNotEmpty() } ?: getString(R.string.default_dialog_positive)
        binding.cancelable = bean.negative.isNullOrEmpty().not()
        binding.showCancel = bean.position.isNullOrEmpty().not()

        // When both button texts are empty, showCancel is forced true so at least one of the two
        // flags is set.
        if (!binding.cancelable && !binding.showCancel) {
            binding.showCancel = true
        }

        binding.tvCancel.setOnClickListener {
            dismiss()
        }

        binding.slConfirm.setOnClickListener {
            // The link opens only when it is non-empty; dismiss runs either way.
            bean.positionLink?.takeIf { it.isNotEmpty() }?.apply {
                activity.openInBrowser(this)
            }
            dismiss()
        }


    }

}
