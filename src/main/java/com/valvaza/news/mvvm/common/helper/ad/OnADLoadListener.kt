/*
 * Lets a helper report a finished ad and check whether its item is gone.
 */
package com.valvaza.news.mvvm.common.helper.ad

interface OnADLoadListener {
    fun notify(adItem: ADItem)
    fun hasRemoved(adItem: ADItem) : Boolean
}
