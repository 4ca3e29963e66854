/*
 * Holds a live video record and converts it into a VideoNews, so live entries use the shared news
 * model; where source fields are null, defaults are substituted.
 */
package com.valvaza.news.mctvideo.entity

data class VideoLive(
val authorId: Long,
val clickCount: Int,
val commentCount: Int,
val coverImg: String,
val id: Long,
val isTop: Int,
val liveCoverImg: String,
val liveTime: Any,
val createTime: Long?,
val member: Member?,
val summary: String,
val title: String?,
var url: String,
val shareLink: String,
val status: Int?
) {
    /**
     * Starts as WAIT, but initVideoNews takes its status from the status field instead of this.
     */
    var videoLiveStatus  = VideoLiveStatus.WAIT

    fun initVideoNews(): VideoNews {
        val videoNews = VideoNews()
        videoNews.setHead_img_url(member?.headImg)
        videoNews.setPlay_count(clickCount)
        videoNews.setIs_certification(member?.isCertification ?: 0)
        videoNews.setAuthor(member?.nickName)
        videoNews.setReview_count(commentCount)
        videoNews.setThumbs(arrayListOf(coverImg))
        videoNews.setSummary(summary)
        // A null title yields a string of only the two leading spaces.
        videoNews.setTitle("  ${title ?: ""}")
        videoNews.setVideoType(VideoNews.VideoType.LIVE)
        videoNews.setVideo_url(url)
        videoNews.setNews_id(id)
        // Truncates the Long to Int, so values beyond Int range wrap.
        videoNews.setMember_id(authorId.toInt())
        videoNews.setMember_name(member?.memberName)
        videoNews.setShare_link(shareLink)
        // A missing createTime becomes -1.
        videoNews.setRelease_timestamp(createTime ?: -1L)
        videoNews.setVideoLiveStatus(VideoLiveStatus.getVideoLiveStatus(status))
        return videoNews
    }
}
