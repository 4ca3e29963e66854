package com.valvaza.news.mvvm.module.channel.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mvvm.module.channel.entity.NewsChannelName
import com.valvaza.newspro.R

/**
 * The channels of the first-launch chooser, in a grid; a tap toggles a channel, and the chosen
 * ones are kept in the order they were chosen.
 */
class ChooseChannelAdapter : BaseQuickAdapter<NewsChannelName, BaseViewHolder>(R.layout.item_choose_channel) {

    private val selected = LinkedHashSet<Int>()

    fun toggleChannel(channelId: Int) {
        if (!selected.remove(channelId)) selected.add(channelId)
        notifyDataSetChanged()
    }

    fun selectedChannelIds(): List<Int> = selected.toList()

    override fun convert(helper: BaseViewHolder, item: NewsChannelName) {
        val chosen = item.channel_id in selected
        helper.setText(R.id.tv_choose_channel_name, item.name)
        helper.setBackgroundColor(R.id.tv_choose_channel_name,
            mContext.resources.getColor(if (chosen) R.color.news_channel_chosen_bg else R.color.news_divider, null))
        helper.getView<android.widget.TextView>(R.id.tv_choose_channel_name).isSelected = chosen
    }
}
