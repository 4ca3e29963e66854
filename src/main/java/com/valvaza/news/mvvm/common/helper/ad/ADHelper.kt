/*
 * Contract for one kind of ad shown in a BaseViewHolder list. It decides whether an ADItem is
 * shown, supplies the layout, loads the ad into a container with a listener, tracks view size, and
 * follows row attach and detach. clear and destroy release its resources.
 */
package com.valvaza.news.mvvm.common.helper.ad

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

interface ADHelper {

    fun adEnable(adItem: ADItem): Boolean
    fun getLayoutRes(): Int
    fun bindView(holder: BaseViewHolder, adItem: ADItem)
    fun adFullWidth(holder: BaseViewHolder)
    fun clear()
    fun loadAD(container: View, adItem: ADItem, listener: OnADLoadListener): Boolean // 加载广告
    fun getAdViewHeight(): Int
    fun getAdViewWidth(): Int
    fun setAdViewHeight(adViewHeight: Int)
    fun setAdViewWidth(adViewWidth: Int)
    fun darkStyle(holder: BaseViewHolder)

    fun onViewAttachedToWindow(holder: BaseViewHolder, adItem: ADItem)
    fun onViewDetachedFromWindow(holder: BaseViewHolder)

    fun destroy()
}
