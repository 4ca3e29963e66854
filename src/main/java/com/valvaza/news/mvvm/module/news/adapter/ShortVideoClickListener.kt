/*
 * Handles clicks in a short-video list. It copies the clicked CardData field by field into a
 * ShortVideo model, serializes it with toJson and opens MyShortVideoDetailActivity with it as a
 * single video with comments hidden. The activity is started from the context of the follow list
 * adapter's RecyclerView.
 */
package com.valvaza.news.mvvm.module.news.adapter

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5
import com.valvaza.news.mvvm.common.data.model.CommonModel
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.module.news.entity.FollowChannelListEntity
import com.valvaza.news.mvvm.module.shortvideo.MyShortVideoDetailActivity

/**
 * 短视频列表点击事件
 */
class ShortVideoClickListener(private val list: MutableList<*>, private val followListAdapter: FollowListAdapter, holder: BaseViewHolder, entity: FollowChannelListEntity): BaseQuickAdapter.OnItemClickListener{
    /**
     * i indexes the list given at construction, not the adapter's data. The element at i must be a
     * CardData or the cast throws.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
        val cardData = list[i] as ChannelListBean3_5.CardData
        // Arguments are positional and must follow the ShortVideo constructor order. Numeric card
        // fields are narrowed with toInt, and member_id is passed twice, once as an Int and once
        // unchanged.
        val item: CommonModel = ShortVideo(
            cardData.author,
            cardData.batch_no,
            cardData.definition,
            cardData.duration,
            cardData.format,
            cardData.head_img_url,
            cardData.index.toInt(),
            cardData.is_certification,
            cardData.member_id.toInt(),
            cardData.member_name,
            cardData.item_id,
            cardData.item_type,
            cardData.play_count.toInt(),
            cardData.isIs_praise,
            cardData.praise_count.toInt(),
            cardData.release_timestamp,
            cardData.review_count.toInt(),
            cardData.share_link,
            cardData.summary,
            cardData.list_tag,
            cardData.thumbs,
            cardData.title,
            cardData.video_size,
            cardData.video_url,
            cardData.member_id,
            cardData.relationship,
            cardData.isIs_favorite,
            false,
            cardData.share_count.toInt(),
            -1,
            null,
            cardData.isIs_original,
            cardData.relationSubjects
        )
        val intent = Intent()
        // Needs the follow list adapter to be attached to a RecyclerView so a context is
        // available.
        intent.setClass(followListAdapter.recyclerView.context, MyShortVideoDetailActivity::class.java)
        intent.putExtra("is_single_video", true)// 是否单独的短视频
        // The model travels as a JSON string, so the detail screen must parse it back.
        intent.putExtra("short_video_object", item.toJson())// 短视频信息
        intent.putExtra("show_comment", false)
        followListAdapter.recyclerView.context.startActivity(intent)
    }
}
