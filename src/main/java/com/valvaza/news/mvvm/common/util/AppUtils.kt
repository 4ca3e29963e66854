/*
 * Holds two string constants, NEWSPRO as "2" and NEWSLITE as "4".
 */
package com.valvaza.news.mvvm.common.util

object AppUtils {
    const val NEWSPRO = "2"

    const val NEWSLITE = "4"


}
