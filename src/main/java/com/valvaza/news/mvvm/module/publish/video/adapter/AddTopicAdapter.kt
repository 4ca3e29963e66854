package com.valvaza.news.mvvm.module.publish.video.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.newspro.R

/** The chosen topics of a video as chips, each at most maxWidth wide, with a delete button. */
class AddTopicAdapter(private val maxWidth: Int, data: MutableList<Topic>) :
    BaseQuickAdapter<Topic, BaseViewHolder>(R.layout.item_publish_topic, data) {

    override fun convert(helper: BaseViewHolder, item: Topic) {
        helper.getView<TextView>(R.id.tv_topic).maxWidth = maxWidth
        helper.setText(R.id.tv_topic, "#${item.title}")
        helper.addOnClickListener(R.id.iv_delete)
    }

    fun containsTopic(topic: Topic): Boolean = data.any { it.id == topic.id && it.title == topic.title }
}
