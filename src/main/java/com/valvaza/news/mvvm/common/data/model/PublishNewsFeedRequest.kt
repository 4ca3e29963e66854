package com.valvaza.news.mvvm.common.data.model

import com.valvaza.news.mctrelease.entity.LifeImageEntity

/**
 * Body of a dynamic (news feed) publication: its text, the media urls already on the server, the
 * uploaded images (filled in after the upload) and the publication type.
 */
data class PublishNewsFeedRequest(
    var content: String?,
    var mediaUrls: List<String>?,
    var imageList: List<LifeImageEntity>,
    var type: Int
)
