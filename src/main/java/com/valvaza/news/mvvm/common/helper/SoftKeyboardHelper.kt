package com.valvaza.news.mvvm.common.helper

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Shows and hides the soft keyboard.
 */
object SoftKeyboardHelper {
    private const val SHOW_DELAY_MS = 200L

    private fun imm(context: Context) =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /** Hides the keyboard of the activity's focused view (or its window). */
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        imm(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideSoftKeyboard(context: Context, view: View) {
        imm(context).hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Focuses the field and shows the keyboard for it. */
    @JvmStatic
    fun showKeyboardFocusOnEditTextByShowImplicit(context: Context, editText: EditText) {
        editText.requestFocus()
        imm(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /** As showKeyboardFocusOnEditTextByShowImplicit, once the field's window is laid out. */
    @JvmStatic
    fun delayedShowKeyboardFocusOnEditText(context: Context, editText: EditText) {
        editText.postDelayed({ showKeyboardFocusOnEditTextByShowImplicit(context, editText) }, SHOW_DELAY_MS)
    }
}
