package com.valvaza.news.mvvm.common.data.model

/**
 * Body of a video (or vlog) publication: the uploaded cover (thumbs) and video (videoUrl), the
 * video's facts and its topics. duration is in seconds and videoSize in MB once sent.
 */
data class PublishVideoRequest(
    var definition: String,
    var duration: Int,
    var format: String,
    var thumbs: String?,
    var title: String?,
    var videoUrl: String?,
    var size: Long,
    var topics: MutableList<Topic>?,
    var isOriginal: Boolean
) {
    var videoSize: Double = 0.0
}
