/*
 * Defines the view that shows a player's frames. VideoView attaches the player once, adds the view
 * to its container, and forwards size, scale type and rotation changes to it.
 */
package com.valvaza.news.mvvm.common.widget.vlogplayer.base

import android.content.Context
import android.graphics.Bitmap
import android.view.View

interface ViewRender<T: AbsPlayer> {
    companion object {
        const val VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER = 0
        const val VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT = 1
        const val VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP = 2
        const val VIDEO_IMAGE_DISPLAY_TYPE_ORIGINAL = 3
    }

    val view: View?

    fun attachPlayer(context: Context, player: T)

    /**
     * 设置视频真实宽高
     *
     * @param videoWidth  视频源宽
     * @param videoHeight 视频源高
     */
    fun setVideoSize(videoWidth: Int, videoHeight: Int)

    /**
     * 设置缩放类型
     *
     * @param scaleType 缩放类型
     */
    fun setScaleType(scaleType: Int)

    fun setVideoRotation(degree: Int)

    fun release()

    fun doScreenShot(): Bitmap?
}
