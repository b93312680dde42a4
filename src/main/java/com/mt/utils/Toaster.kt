/*
 * Shows bottom-anchored styled toasts through the Toaster library, with one extension per severity
 * for String receivers and for Int receivers that are turned into text by getString(). Each
 * function builds a fresh ToastParams holding the text and a CustomToastStyle with a
 * severity-specific layout, then passes it to Toaster.show. The eight functions differ only in
 * receiver type and layout resource.
 */
package com.mt.utils

import android.view.Gravity
import com.hjq.toast.ToastParams
import com.hjq.toast.Toaster
import com.hjq.toast.style.CustomToastStyle
import com.mt.R

/* 错误吐司扩展 */
fun String.toastError() {
    Toaster.show(
        ToastParams().apply {
            // this@toastError names the String receiver explicitly, because inside apply the bare
            // this is the ToastParams being configured.
            text = this@toastError
            // The last two style arguments are the offsets: no horizontal shift, and 100 passed
            // through getDp() as the vertical offset from the bottom gravity.
            style = CustomToastStyle(R.layout.toast_error, Gravity.BOTTOM, 0, 100.getDp())
        })
}

/* 信息吐司扩展 */
fun String.toastInfo() {
    Toaster.show(
        ToastParams().apply {
            text = this@toastInfo
            style = CustomToastStyle(R.layout.toast_info, Gravity.BOTTOM, 0, 100.getDp())
        })
}

/* 成功吐司扩展 */
fun String.toastSuccess() {
    Toaster.show(
        ToastParams().apply {
            text = this@toastSuccess
            style = CustomToastStyle(R.layout.toast_success, Gravity.BOTTOM, 0, 100.getDp())
        })
}

/* 警告吐司扩展 */
fun String.toastWarning() {
    Toaster.show(
        ToastParams().apply {
            text = this@toastWarning
            style = CustomToastStyle(R.layout.toast_warning, Gravity.BOTTOM, 0, 100.getDp())
        })
}

/* 错误吐司扩展 */
fun Int.toastError() {
    Toaster.show(
        ToastParams().apply {
            // The Int receiver is not shown as a number; getString() resolves it, so these
            // overloads expect a string resource id.
            text = getString()
            style = CustomToastStyle(R.layout.toast_error, Gravity.BOTTOM, 0, 100.getDp())
        })
}

/* 信息吐司扩展 */
fun Int.toastInfo() {
    Toaster.show(
        ToastParams().apply {
            text = getString()
            style = CustomToastStyle(R.layout.toast_info, Gravity.BOTTOM, 0, 100.getDp())
        })
}

/* 成功吐司扩展 */
fun Int.toastSuccess() {
    Toaster.show(
        ToastParams().apply {
            text = getString()
            style = CustomToastStyle(R.layout.toast_success, Gravity.BOTTOM, 0, 100.getDp())
        })
}

/* 警告吐司扩展 */
fun Int.toastWarning() {
    Toaster.show(
        ToastParams().apply {
            text = getString()
            style = CustomToastStyle(R.layout.toast_warning, Gravity.BOTTOM, 0, 100.getDp())
        })
}
