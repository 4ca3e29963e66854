package com.valvaza.news.common.publish

import android.content.Intent
import app.event.EventBusWrapper
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mvvm.module.publish.newsfeed.PublishNewsFeedActivity

/**
 * Opens a publish page from a link or ad action (NavigationUtils actions 24, 25, 26), which has no
 * page of its own to start it from.
 */
object PublishHelper {

    /**
     * 1 a video, 2 a vlog: the main page's "click_ad_jump_publish_video_or_short_video" observer
     * opens the video list (true for a video, false for a vlog, as the publish menu posts them);
     * 3 a dynamic: the dynamic's editor, with no topic.
     */
    fun openPublish(type: Int) {
        when (type) {
            1 -> EventBusWrapper.post("click_ad_jump_publish_video_or_short_video", true)
            2 -> EventBusWrapper.post("click_ad_jump_publish_video_or_short_video", false)
            3 -> {
                val context = AppUtils.getContext()
                context.startActivity(Intent(context, PublishNewsFeedActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
