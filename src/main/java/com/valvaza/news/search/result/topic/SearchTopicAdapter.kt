/*
 * Binds topic rows in which the first row, when its id is negative, becomes a create-topic entry:
 * ll_hot shows the create_topic text and iv_hot is hidden. Every title is wrapped in # marks and
 * set bold.
 */
package com.valvaza.news.search.result.topic

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctutils.TextViewUtils
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.newspro.R

class SearchTopicAdapter : BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.item_list_search_topic) {

    override fun convert(helper: BaseViewHolder, item: Topic) {
        val hotCount = 0L
        val position = data.indexOf(item)
        if (position == 0 && item.id < 0L) {
            helper.setGone(R.id.ll_hot, true)
            helper.setGone(R.id.iv_hot, false)
            helper.setText(R.id.tv_hot_count, R.string.create_topic)
        } else {
            // hotCount is fixed at 0, so on every other row both iv_hot and ll_hot are hidden.
            helper.setGone(R.id.iv_hot, hotCount > 0)
            helper.setGone(R.id.ll_hot, hotCount > 0)
            helper.setText(R.id.tv_hot_count, item.showHeatValue.toString())
        }
        helper.setText(R.id.tv_topic_name, "#${item.title}#")
        TextViewUtils.setBold(helper.getView(R.id.tv_topic_name), true)
    }
}
