/*
 * Holds back the video Uri from the cover activity's thumbnail timeline until that view's first
 * global layout pass has run.
 */
package com.valvaza.news.mvvm.module.publish.video

import android.net.Uri
import android.view.ViewTreeObserver
import kotlinx.android.synthetic.main.activity_publish_video_cover_edit.*

class GlobalLayoutUriSetter(private val uri: Uri, private val activity: PublishVideoCoverEditActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed before setUri, so the Uri is set only once despite later layout passes.
        activity.thumbs_time_line.viewTreeObserver.removeOnGlobalLayoutListener(this)
        activity.thumbs_time_line.setUri(uri)
    }

}
