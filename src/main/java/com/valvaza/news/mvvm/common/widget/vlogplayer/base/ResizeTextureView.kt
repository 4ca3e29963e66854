/*
 * Sizes a TextureView so the video keeps a chosen aspect ratio. setVideoSize and setRotation store
 * their values and request a layout only when a value changes. onMeasure works in three stages.
 * First, scale type 1 reshapes the video height to the parent's ratio. Next, the size is fitted
 * into the measure specs, which are swapped at 90 and 270 degrees. Finally, type 2 enlarges the
 * result to cover the parent, while type 3 keeps the raw video size. Until the parent and video
 * sizes are known, the spec default is used.
 */
package com.valvaza.news.mvvm.common.widget.vlogplayer.base

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.TextureView
import android.view.View

/**
 * 根据视频宽高、旋转角度和显示类型调整自身尺寸的TextureView
 */
open class ResizeTextureView : TextureView {
    val TAG = "ResizeTextureView"

    constructor(context: Context) : super(context)
    constructor(context: Context, l: AttributeSet?) : super(context, l)

    private var currentVideoWidth:Int = 0
    private var currentVideoHeight:Int = 0
    /**
     * 0 until setDisplayType is called; any value besides 2 and 3 ends with the spec-fitted size.
     */
    private var scaleType:Int = 0

    /**
     * 设置播放显示比例
     */
    fun setDisplayType(type:Int) {
        // Requests no layout, so the new type applies at the next measure pass.
        this.scaleType = type
    }

    /**
     * 设置播放视频宽高，用于计算视频显示比例
     */
    fun setVideoSize(videoWidth:Int, videoHeight:Int) {
        // Identical sizes are ignored, avoiding a re-layout for each repeated report.
        if (currentVideoWidth != videoWidth || currentVideoHeight != videoHeight) {
            currentVideoWidth = videoWidth
            currentVideoHeight = videoHeight
            requestLayout()
        }
    }

    /**
     * 根据显示类型重新计算尺寸：1 按父布局比例调整视频高度，2 按比例缩放到父布局，3 使用视频原始尺寸
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Log.i(TAG, "onMeasure  [" + this.hashCode() + "] ")
        val w: Int
        val h: Int
        var width = currentVideoWidth
        var height = currentVideoHeight
        // Only exactly 90 and 270 count as sideways; other angles measure as unrotated.
        val degree = rotation.toInt()
        val viewHeight = (parent as View).measuredHeight
        val viewWidth = (parent as View).measuredWidth
        if (viewWidth != 0 && viewHeight != 0 && width != 0 && height != 0) {

            if (scaleType == 1) {
                var tempViewWidth = viewWidth
                var tempViewHeight = viewHeight
                if (degree == 90 || degree == 270) {
                    val temp = tempViewWidth
                    tempViewWidth = tempViewHeight
                    tempViewHeight = temp
                }
                // Example: a 1920x1080 video in a 1080x1920 parent at 0 degrees gives height
                // 1920*1920/1080 = 3413, so the later fit follows the parent's shape.
                height = width * tempViewHeight / tempViewWidth
            }
        }

        //考虑旋转后宽高的修正，先对调宽高的测量规格
        if (degree == 90 || degree == 270) {
            // The specs are swapped so the fit is done in the video's unrotated frame; the view
            // rotation then turns the measured box on screen.
            w = heightMeasureSpec
            h = widthMeasureSpec
        } else {
            w = widthMeasureSpec
            h = heightMeasureSpec
        }

        // Fallback for an unknown video size: getDefaultSize returns the spec size for AT_MOST and
        // EXACTLY, and 0 for UNSPECIFIED.
        var resultWidth = getDefaultSize(width, w)
        var resultHeight = getDefaultSize(height, h)

        if (width > 0 && height > 0) {
            val widthSpecMode = MeasureSpec.getMode(w)
            val widthSpecSize = MeasureSpec.getSize(w)
            val heightSpecMode = MeasureSpec.getMode(h)
            var heightSpecSize = MeasureSpec.getSize(h)
            Log.i(TAG, "widthMeasureSpec  [" + MeasureSpec.toString(w) + "]")
            Log.i(TAG, "heightMeasureSpec [" + MeasureSpec.toString(h) + "]")
            resultWidth = widthSpecSize
            when {
                widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY -> {
                    //最好的情况，等比
                    if (width * heightSpecSize < resultWidth * height) {
                        resultWidth = width * heightSpecSize / height
                    } else if (width * heightSpecSize > resultWidth * height) {
                        heightSpecSize = resultWidth * height / width
                    }
                    resultHeight = heightSpecSize
                }
                widthSpecMode == MeasureSpec.EXACTLY -> {
                    //确定宽，调整高
                    resultHeight = resultWidth * height / width
                    // When the derived height exceeds an AT_MOST height, the height is capped and
                    // the width shrinks to keep the ratio.
                    if (heightSpecMode == MeasureSpec.AT_MOST && resultHeight > heightSpecSize) {
                        resultWidth = heightSpecSize * width / height
                        resultHeight = heightSpecSize
                    }
                }
                heightSpecMode == MeasureSpec.EXACTLY -> {
                    //确定高，调整宽
                    val scaledWidth = heightSpecSize * width / height
                    // Too wide for an AT_MOST width: that width is kept and the height is derived
                    // from it.
                    if (widthSpecMode == MeasureSpec.AT_MOST && scaledWidth > resultWidth) {
                        resultHeight = resultWidth * height / width
                    } else {
                        resultWidth = scaledWidth
                        resultHeight = heightSpecSize
                    }
                }
                else -> {
                    // 对应于wrap_content
                    val scaledWidth: Int
                    // wrap_content starts from the raw video size and shrinks only when an AT_MOST
                    // bound is smaller.
                    if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                        scaledWidth = heightSpecSize * width / height
                    } else {
                        scaledWidth = width
                        heightSpecSize = height
                    }
                    if (widthSpecMode == MeasureSpec.AT_MOST && scaledWidth > resultWidth) {
                        resultHeight = resultWidth * height / width
                    } else {
                        resultWidth = scaledWidth
                        resultHeight = heightSpecSize
                    }
                }
            }
        }
        if (viewWidth != 0 && viewHeight != 0 && width != 0 && height != 0) {
            // 显示类型3时保持视频原始尺寸
            if (scaleType != 3) {
                if (scaleType == 2) {
                    var tempViewWidth = viewWidth
                    var tempViewHeight = viewHeight

                    //match_x_y
                    if (degree == 90 || degree == 270) {
                        val temp = tempViewWidth
                        tempViewWidth = tempViewHeight
                        tempViewHeight = temp
                    }

                    // Example: parent 1080x1920, 1920x1080 video, both specs EXACTLY. The fit gave
                    // 1080x607, and the video is wider than the parent, so height becomes 1920 and
                    // width 1920*1080/607 = 3416, overflowing the parent sideways.
                    if (height * tempViewWidth > tempViewHeight * width) {
                        height = tempViewWidth * resultHeight / resultWidth
                        width = tempViewWidth
                    } else if (height * tempViewWidth < tempViewHeight * width) {
                        width = tempViewHeight * resultWidth / resultHeight
                        height = tempViewHeight
                    } else {
                        width = resultWidth
                        height = resultHeight
                    }
                } else {
                    width = resultWidth
                    height = resultHeight
                }
            }
        } else {
            // With no parent or video size, the spec-fitted size is used.
            width = resultWidth
            height = resultHeight
        }
        setMeasuredDimension(width, height)
    }

    override fun setRotation(rotation: Float) {
        // Layout is requested only on a real change, because onMeasure swaps the specs by
        // rotation.
        if (rotation != getRotation()) {
            super.setRotation(rotation)
            requestLayout()
        }
    }
}
