/*
 * Binds each entry's title and thumb into item_life_menu. A null thumb is passed to ImageLoader as
 * an empty string, with ic_default_photo_news as the placeholder argument.
 */
package com.valvaza.news.mvvm.module.hottopics.topiclist

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctlife.entity.LifeBannerEntity
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.newspro.R

/** The menu of the hot-topics tab: an icon and a title per entry. */
class LifeMenuAdapter : BaseQuickAdapter<LifeBannerEntity, BaseViewHolder>(R.layout.item_life_menu) {
    override fun convert(helper: BaseViewHolder, item: LifeBannerEntity) {
        helper.setText(R.id.tv_life_menu_title, item.title)
        ImageLoader.loadImage(mContext, item.thumb ?: "", helper.getView(R.id.iv_life_menu_icon), R.mipmap.ic_default_photo_news)
    }
}
