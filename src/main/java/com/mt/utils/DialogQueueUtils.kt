/*
 * Shows queued dialogs one at a time: add only enqueues, and show displays the next dialog only
 * when none is current. A shown dialog's dismiss listener clears the current slot and calls show
 * again with the same context, so the queue drains in FIFO order. A null context or a finishing
 * Activity clears the current dialog and the queue.
 */
package com.mt.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import java.util.LinkedList
import java.util.Queue

class DialogQueueUtils {
    private val mQueue: Queue<Dialog> = LinkedList()
    private var mCurrentDialog: Dialog? = null
    fun add(dialog: Dialog) {
        mQueue.offer(dialog)
    }

    fun clear() {
        mCurrentDialog?.dismiss()
        mCurrentDialog = null
        mQueue.clear()
    }

    fun hasShowingDialog(): Boolean = mCurrentDialog?.isShowing == true
    fun show(context: Context?) {
        if (context == null || (context is Activity && context.isFinishing)) {
            clear()
            return
        }
        if (mCurrentDialog == null) {
            mCurrentDialog = mQueue.poll()
            mCurrentDialog?.let {
                // This replaces any dismiss listener the dialog already had.
                it.setOnDismissListener { _ ->
                    mCurrentDialog = null
                    show(context)
                }
                it.setOnShowListener { _ ->
                    if (context is Activity && context.isFinishing) {
                        it.dismiss()
                    }
                }
                if (!it.isShowing) {
                    it.show()
                }
            }
        }
    }
}
