/*
 * Wraps Kotlin's numeric parsers so that input TextUtils sees as empty yields zero. Any other text
 * is parsed as it stands, so " 5" or "abc" throws NumberFormatException.
 */
package com.valvaza.news.mvvm.common.util

import android.text.TextUtils

/**
 * Description: null or empty strings convert to 0
 */
object ValueSafeConvertor {
    fun toInt(string: String?): Int {
        return if (TextUtils.isEmpty(string)) 0 else string!!.toInt()
    }

    fun toFloat(string: String?): Float {
        return if (TextUtils.isEmpty(string)) 0f else string!!.toFloat()
    }

    fun toDouble(string: String?): Double {
        return if (TextUtils.isEmpty(string)) 0.0 else string!!.toDouble()
    }
}
