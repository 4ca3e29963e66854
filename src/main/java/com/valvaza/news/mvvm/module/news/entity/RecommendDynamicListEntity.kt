/*
 * Holds one post of the dynamic feed. Praise, review, relationship, expand and collect values are
 * mutable, so a row can be updated in place. As a MultiItemEntity, it lets the adapter choose a
 * layout from getItemType. A helper returns the first related subject, or null.
 */
package com.valvaza.news.mvvm.module.news.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5
import com.valvaza.news.mctnews.detail.model.RelationSubjectsItem
import com.valvaza.news.mvvm.common.data.model.Topic

//动态列表
open class RecommendDynamicListEntity (
    val member_id: Long,
    val video_url:String?,
    val release_timestamp:Long,
    val video_size:String?,
    val nick_name:String?,
    var praise_count:Int,
    var review_count:Int,
    var is_praise:Boolean,
    val id:Long,
    val content:String?,
    val head_img_url:String?,
    val thumbs:List<String>?,//缩略图——文件名串
    val relevantId:Long,//关联id
    val share_link:String?,//分享链接
    var isChanging:Boolean,//正在变化
    var relationship:Int,//关系状态（1：关注   2:未关注）
    val is_certification:Int = 0,//认证身份类型（1:丁神 2：优质达人）
    val topicList:List<Topic>?=null,//话题列表
    var batchNo:String = "",//批处理编号
    val imageList: List<ChannelListBean3_5.ImageEntity>? =null,//图片列表
    val originalImageList: List<ChannelListBean3_5.ImageEntity>? =null,//原始图片列表,不动这里面的顺序.供图片浏览器用
    var expandState:Int = 0,//圈朋友内容展开状态,0,不用展开，12 展开后的状态
    val account_certification_desc: String? = "", //个人述
    var isFirst: Boolean = false,
    var is_collect: Boolean = false, // 是否已收藏
    var relation_subjects:List<RelationSubjectsItem>? = null
) : MultiItemEntity {
    /**
     * These codes start at 4096, which keeps them apart from the ad row type 99.
     */
    companion object {
        /** 纯文本或纯语音 */
        const val TYPE_TEXT_ONLY = 4096
        /** 文本中带有图片的 */
        const val TYPE_PHOTO = 4097
        /** 文本中的第一张图片的 */
        const val TYPE_FIRST_PHOTO = 4098
    }
    override fun getItemType(): Int {
        // Only thumbs decides whether a post counts as a photo post, and imageList is not checked.
        // Null or empty thumbs gives 4096.
        return if (thumbs?.isNotEmpty() == true) {
            // isFirst only matters when thumbs has entries. For example, thumbs ["a.jpg"] with
            // isFirst false gives 4097.
            if (this.isFirst) {
                TYPE_FIRST_PHOTO
            } else {
                TYPE_PHOTO
            }
        } else TYPE_TEXT_ONLY
    }

    /**获取第一个关联投票**/
    open fun getFirstRelationSubjects() =if (relation_subjects.isNullOrEmpty())null else relation_subjects!![0]
}
