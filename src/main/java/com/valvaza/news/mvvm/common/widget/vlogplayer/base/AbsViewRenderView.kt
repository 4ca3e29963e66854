/*
 * Shows a player's video on a TextureView. attachPlayer stores the player; when the SurfaceTexture
 * first becomes available, it is kept and wrapped in a Surface that is handed to that player.
 * Because onSurfaceTextureDestroyed returns false, the texture outlives detachment and is put back
 * on later availability, and release frees both. Sizing goes through MeasureHelper.
 */
package com.valvaza.news.mvvm.common.widget.vlogplayer.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View

/**
 * 视频画面管理View
 *
 * @param T 播放器核心
 */
open class AbsViewRenderView<T : AbsPlayer> : TextureView, ViewRender<T>, TextureView.SurfaceTextureListener {
    private var mediaPlayer: T? = null
    private var mSurface: Surface? = null

    /**
     * 需要这个变量用来管理surface
     */
    private var mSurfaceTexture: SurfaceTexture? = null
    private var mMeasureHelper: MeasureHelper

    constructor(context: Context) : super(context) {
        mMeasureHelper = MeasureHelper()
        // Registers itself so texture callbacks reach the overrides below; both constructors do
        // this.
        surfaceTextureListener = this
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mMeasureHelper = MeasureHelper()
        surfaceTextureListener = this
    }

    override fun attachPlayer(context: Context, player: T) {
        // Only stores the player; the Surface is delivered in onSurfaceTextureAvailable, so
        // attachPlayer has to come before the first availability for the player to receive it.
        mediaPlayer = player
    }

    override fun setVideoSize(videoWidth: Int, videoHeight: Int) {
        mMeasureHelper.setVideoSize(videoWidth, videoHeight)
    }

    override fun setVideoRotation(degree: Int) {
        rotation = degree.toFloat()
    }

    override fun setScaleType(scaleType: Int) {
        mMeasureHelper.setScreenScale(scaleType)
        // Re-measures so the new scale type takes effect.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredSize = mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec)
        // MeasureHelper's result is read as width at index 0 and height at index 1.
        setMeasuredDimension(measuredSize[0], measuredSize[1])
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (mSurfaceTexture != null) {
            // On re-attachment, the saved texture replaces the new one, so the Surface the player
            // already holds, which wraps it, shows again.
            setSurfaceTexture(mSurfaceTexture!!)
        } else {
            mSurfaceTexture = surfaceTexture
            mSurface = Surface(surfaceTexture)
            //关键代码，关联player引擎surface
            mediaPlayer?.setSurface(mSurface)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Returning false tells TextureView not to release the texture itself, which keeps
        // mSurfaceTexture usable for the next availability.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    override val view: View
        get() = this

    override fun doScreenShot(): Bitmap? {
        return null
    }

    override fun release() {
        // Frees the Surface and the texture this view kept alive by returning false above.
        if (mSurface != null) mSurface!!.release()
        if (mSurfaceTexture != null) mSurfaceTexture!!.release()
    }
}
