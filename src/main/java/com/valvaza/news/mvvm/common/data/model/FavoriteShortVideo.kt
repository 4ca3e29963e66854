/*
 * Models a short video on the favorites page by reusing the HistoryShortVideo shape and adding the
 * favorite record's own id and date. Every constructor argument except collectId and collectDate
 * is passed unchanged to HistoryShortVideo. hisId and createTime are always fixed at -1, so those
 * history fields carry no meaning for a favorite item.
 */
package com.valvaza.news.mvvm.common.data.model

import com.valvaza.news.mctnews.detail.model.RelationSubjectsItem

/**
 * 收藏页的 ShortVideo 数据类，继承自 HistoryShortVideo
 */
class FavoriteShortVideo(
    collectId: Long,
    collectDate: Long,
    title: String?,
    description: String?,
    coverUrl: String?,
    duration: Int,
    videoUrl: String?,
    authorName: String?,
    playCount: Int,
    likeCount: Int,
    commentCount: Int,
    authorAvatar: String?,
    publishTime: Long,
    status: Int,
    viewCount: Int,
    isLiked: Boolean,
    shareCount: Int,
    updateTime: Long,
    level: Int,
    sourceName: String?,
    sourceUrl: String?,
    topic: String?,
    tags: List<String>?,
    extra1: String?,
    extra2: String?,
    extra3: String?,
    endTime: Long,
    sort: Int,
    isTop: Boolean,
    isHot: Boolean,
    type: Int,
    isDeleted: Boolean,
    relationSubjects: List<RelationSubjectsItem?>?
) : HistoryShortVideo(
    hisId = -1,        // 默认 -1
    createTime = -1,   // 默认 -1
    title = title,
    description = description,
    coverUrl = coverUrl,
    duration = duration,
    videoUrl = videoUrl,
    authorName = authorName,
    playCount = playCount,
    likeCount = likeCount,
    commentCount = commentCount,
    authorAvatar = authorAvatar,
    publishTime = publishTime,
    status = status,
    viewCount = viewCount,
    isLiked = isLiked,
    shareCount = shareCount,
    updateTime = updateTime,
    level = level,
    sourceName = sourceName,
    sourceUrl = sourceUrl,
    topic = topic,
    tags = tags,
    extra1 = extra1,
    extra2 = extra2,
    extra3 = extra3,
    endTime = endTime,
    sort = sort,
    isTop = isTop,
    isHot = isHot,
    type = type,
    isDeleted = isDeleted,
    relationSubjects = relationSubjects
) {
    // Mutable and separate from hisId. Code that needs the favorite's identity should read this,
    // since hisId is -1 here.
    var collectId: Long = collectId      // 收藏 ID
    // Stored apart from createTime, which stays -1 for favorites unless it is reassigned later.
    var collectDate: Long = collectDate  // 收藏时间
}
