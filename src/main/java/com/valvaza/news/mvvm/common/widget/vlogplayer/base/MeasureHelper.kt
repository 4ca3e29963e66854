package com.valvaza.news.mvvm.common.widget.vlogplayer.base

import android.view.View

/**
 * Measures the video render view for a scale type of [VideoView] (SCREEN_SCALE_*) and the video's
 * size: doMeasure returns [width, height]. Without a video size the given specs are used as they are.
 */
class MeasureHelper {
    private var videoWidth = 0
    private var videoHeight = 0
    private var screenScale = VideoView.SCREEN_SCALE_DEFAULT

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }

    fun setScreenScale(scale: Int) {
        screenScale = scale
    }

    fun doMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int): IntArray {
        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = View.MeasureSpec.getSize(heightMeasureSpec)
        if (width == 0 || height == 0) return intArrayOf(width, height)
        when (screenScale) {
            VideoView.SCREEN_SCALE_MATCH_PARENT -> {
            }
            VideoView.SCREEN_SCALE_16_9 -> {
                if (height > width / 16 * 9) height = width / 16 * 9 else width = height / 9 * 16
            }
            VideoView.SCREEN_SCALE_4_3 -> {
                if (height > width / 4 * 3) height = width / 4 * 3 else width = height / 3 * 4
            }
            VideoView.SCREEN_SCALE_ORIGINAL -> {
                if (videoWidth > 0 && videoHeight > 0) {
                    width = videoWidth
                    height = videoHeight
                }
            }
            VideoView.SCREEN_SCALE_CENTER_CROP -> {
                // Fills the view; the side that overflows is cut by the parent.
                if (videoWidth > 0 && videoHeight > 0) {
                    if (videoWidth * height > width * videoHeight) {
                        width = height * videoWidth / videoHeight
                    } else {
                        height = width * videoHeight / videoWidth
                    }
                }
            }
            else -> {
                // Default: the whole video fits inside the view, keeping its aspect ratio.
                if (videoWidth > 0 && videoHeight > 0) {
                    if (videoWidth * height > width * videoHeight) {
                        height = width * videoHeight / videoWidth
                    } else {
                        width = height * videoWidth / videoHeight
                    }
                }
            }
        }
        return intArrayOf(width, height)
    }
}
