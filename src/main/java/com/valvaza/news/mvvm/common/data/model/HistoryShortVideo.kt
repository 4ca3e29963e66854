/*
 * Extends ShortVideo with a history record id and a creation time for browsing-history entries.
 */
package com.valvaza.news.mvvm.common.data.model

import com.valvaza.news.mctnews.detail.model.RelationSubjectsItem

/**
 * Passes each video argument by position to ShortVideo and inserts the constants -1 and null
 * between type and isDeleted, so every history entry gets those two values whatever the caller
 * passes.
 */
open class HistoryShortVideo(hisId: Long, createTime: Long, title: String?, description: String?, coverUrl: String?, duration: Int, videoUrl: String?, authorName: String?, playCount: Int, likeCount: Int, commentCount: Int, authorAvatar: String?, publishTime: Long, status: Int, viewCount: Int, isLiked: Boolean, shareCount: Int, updateTime: Long, level: Int, sourceName: String?, sourceUrl: String?, topic: String?, tags: List<String?>?, extra1: String?, extra2: String?, extra3: String?, endTime: Long, sort: Int, isTop: Boolean, isHot: Boolean, type: Int, isDeleted: Boolean, relationSubjects: List<RelationSubjectsItem?>?) :
    ShortVideo(title, description, coverUrl, duration, videoUrl, authorName, playCount, likeCount, commentCount, authorAvatar, publishTime, status, viewCount, isLiked, shareCount, updateTime, level, sourceName, sourceUrl, topic, tags, extra1, extra2, extra3, endTime, sort, isTop, isHot, type, -1,null, isDeleted, relationSubjects) {
    /**
     * Mutable; FavoriteShortVideo passes -1 here.
     */
    var hisId: Long = hisId
    var createTime: Long = createTime
}
