package com.valvaza.news.mvvm.module.news.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valvaza.news.mctchannel.bean.ChannelListBean
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5
import com.valvaza.news.mctmine.model.UserDynamicBean
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.module.hottopics.entity.AtUserModel

/**
 * One row of the follow feed (news/feed/list): a news, video, vlog or dynamic of a followed author, a forward of
 * one (the original* fields), a card of vlogs (card_data) or the friend suggestions (item_type 4105).
 * item_type is the row's layout in FollowListAdapter; expandState is kept on the row only.
 */
class FollowChannelListEntity(
    var item_type: Int = 0,
    var item_id: Long = 0,
    var id: Long = 0,
    var batch_no: String? = null,
    var collect: Boolean = false,
    var news_id: Long = 0,
    var news_type: Int = 0,
    var showType: Int = 0,
    var title: String? = null,
    var summary: String? = null,
    var content: String? = null,
    var category: String? = null,
    var author: String? = null,
    var memberId: Long = 0,
    var head_img_url: String? = null,
    var is_certification: Int = 0,
    var accountCertificationDesc: String? = "",
    var release_time: String? = null,
    var release_timestamp: Long = 0,
    var thumbs: List<String>? = null,
    var imageList: List<UserDynamicBean.ImageBean>? = null,
    var gallery_image_count: Int = 0,
    var duration: Int = 0,
    var click_count: Int = 0,
    var play_count: Int = 0,
    var review_count: Int = 0,
    var praise_count: Int = 0,
    var is_praise: Int = 0,
    var is_top: Int = 0,
    var isApprove: Int = ChannelListBean.CHECKING_SUCCESS,
    val topicList: List<Topic>? = null,
    var forwardMemberList: List<Long>? = null,
    var forwardMemberNickNameList: List<String>? = null,
    var originalNewsId: Long = 0,
    var originalNewsType: Int = 0,
    var originalNewsTitle: String? = null,
    var originalNewsAuthor: String? = null,
    var originalNewsThumbs: List<String>? = null,
    var originalImageList: List<UserDynamicBean.ImageBean>? = null,
    var originalNewsGalleryImageList: List<UserDynamicBean.ImageBean>? = null,
    val originalTopicList: List<Topic>? = null,
    var originalState: Int = 0,
    var ad_link: String? = null,
    var ad_open_method: Int = 0,
    var ad_share_pic: String? = null,
    var card_label: String? = null,
    var card_data: MutableList<ChannelListBean3_5.CardData>? = null,
    var recommendFriendData: MutableList<RecommendFriendListEntity>? = null
) : MultiItemEntity {
    @Transient
    var expandState: Int = 0

    override fun getItemType(): Int = item_type

    /** The forwarders as "@name" marks with their ids, in order. */
    fun getAtNameList(memberIds: List<Long>?, nickNames: List<String>?): List<AtUserModel> {
        if (memberIds == null || nickNames == null) return ArrayList()
        return memberIds.zip(nickNames).map { (id, name) -> AtUserModel("@$name", id) }
    }

    /** "#A# #B# " for topics A and B, "" for none. */
    fun getTopicListStr(topics: List<Topic>?): String = topics.orEmpty().joinToString("") { "#${it.title}# " }
}
