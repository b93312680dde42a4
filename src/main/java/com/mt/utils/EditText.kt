/*
 * Extension helpers for EditText-based forms: focus callbacks, hiding the soft keyboard, tinting a
 * ShadowLayout's stroke and an optional title while a descendant EditText has focus, and showing
 * field errors. onFocusItem depends on the depth-limited recursive search below. validateNotEmpty
 * reports through showError, which focuses the field and moves the cursor to the end when an error
 * is set.
 */
package com.mt.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.lihang.ShadowLayout
import com.mt.R
import com.mt.StringFog

/**
 * Depth counts levels below root: with maxDepth 1, the root's direct children are checked and
 * grandchildren (depth 2) are skipped.
 */
private fun findNestedEditTexts(root: View, maxDepth: Int, currentDepth: Int = 0): List<EditText> {
    val results = mutableListOf<EditText>()
    if (currentDepth > maxDepth) return results
    when (root) {
        is EditText -> results.add(root)
        is ViewGroup -> {
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                results += findNestedEditTexts(child, maxDepth, currentDepth + 1)
            }
        }
    }
    return results
}

fun EditText.onFocus(focus:(Boolean)->Unit){
    setOnFocusChangeListener { _, hasFocus -> focus(hasFocus) }
}
fun Activity.hideSoftInput() {
   val inputMethodManager: InputMethodManager =
        getSystemService(StringFog.xorDecode(
            byteArrayOf(),
            byteArrayOf()
        )) as InputMethodManager
    // Hides the keyboard only when some view has focus and is attached to a window (non-null
    // token); otherwise nothing happens.
    currentFocus?.let {
        if (inputMethodManager.isActive && it.windowToken != null)
            inputMethodManager.hideSoftInputFromWindow(it.windowToken,InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
/**
 * 把孙后辈的EditText加上焦点改变时候的效果,并且font改变颜色
 * @param normalColorRes 颜色没高亮的时候
 * @param focusedColorRes 颜色高亮的时候
 * @param recursiveDepth 穿透递归,搜寻EditText深度
 *
 */
fun ShadowLayout.onFocusItem(
    @ColorRes normalColorRes: Int = R.color.transparent,
    @ColorRes focusedColorRes: Int = R.color.active_blue,
    recursiveDepth: Int = 1,
    titleTextView: TextView? = null,
    @ColorRes normalTextColorRes: Int = R.color.unimportant_light,
    @ColorRes focusedTextColorRes: Int = R.color.text_light,
){
    val normalColor = ContextCompat.getColor(this.context, normalColorRes)
    val focusedColor = ContextCompat.getColor(this.context, focusedColorRes)
    val normalTextColorx = ContextCompat.getColor(this.context, normalTextColorRes)
    val focusedTextColorx = ContextCompat.getColor(this.context, focusedTextColorRes)
    // Starts in the unfocused stroke color before any focus event arrives.
    setShadowLayoutStrokeColor(normalColor)
    for (childView in findNestedEditTexts(this,recursiveDepth)) {
        // Replaces any focus listener already on that EditText, including one set through onFocus.
        childView.setOnFocusChangeListener { _, hasFocus ->
            setShadowLayoutStrokeColor(if (hasFocus) focusedColor else normalColor)
            titleTextView?.setTextColor(if (hasFocus) focusedTextColorx else normalTextColorx)
        }
    }
}

fun EditText.showError(errorMessage:String?){
    error = errorMessage
    // A null message clears the error and leaves focus alone.
    errorMessage?.let { requestFocus();textFocusEnd() }
}

fun EditText.validateNotEmpty(errorMessage:String):Boolean{
    // Whitespace-only text passes, since only isEmpty is checked.
    return if (editableText.toString().isEmpty()) { showError(errorMessage);false} else {showError(null);true}
}
fun EditText.textFocusEnd() { setSelection(editableText.toString().length ) }
