package com.valvaza.news.mvvm.common.widget.videocover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

/**
 * Shows one frame of a local video, the one that [seekTo] moves to, so that the user can pick it
 * as the cover; [getCurrentBitmap] takes that frame.
 */
class CoverSelectTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs), TextureView.SurfaceTextureListener {

    enum class ScaleType { FIT_CENTER, CENTER_CROP }

    var scareType: ScaleType = ScaleType.FIT_CENTER
        set(value) {
            field = value
            applyScale()
        }

    private var player: MediaPlayer? = null
    private var uri: Uri? = null
    private var surface: Surface? = null
    private var prepared = false
    private var pendingSeek = 0

    /** The video's length in milliseconds; 0 until the video is ready. */
    val duration: Int
        get() = if (prepared) player?.duration ?: 0 else 0

    init {
        surfaceTextureListener = this
    }

    fun setDataSource(context: Context, uri: Uri) {
        this.uri = uri
        release()
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setDataSource(context, uri)
            mp.setOnPreparedListener {
                prepared = true
                applyScale()
                it.seekTo(pendingSeek)
            }
            mp.setOnVideoSizeChangedListener { _, _, _ -> applyScale() }
            surface?.let { mp.setSurface(it) }
            mp.prepareAsync()
        } catch (e: Exception) {
            release()
        }
    }

    /** Shows the frame at the given time in milliseconds. */
    fun seekTo(timeMs: Int) {
        pendingSeek = timeMs
        if (prepared) player?.seekTo(timeMs)
    }

    /**
     * The frame on show, scaled to the given size: from the texture, or, where the view has no
     * texture (no hardware drawing), read from the video at the same time; null if neither can.
     */
    fun getCurrentBitmap(width: Int, height: Int): Bitmap? {
        if (isAvailable) return getBitmap(width, height)
        val source = uri ?: return null
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, source)
            retriever.getFrameAtTime(pendingSeek * 1000L, MediaMetadataRetriever.OPTION_CLOSEST)
                ?.let { Bitmap.createScaledBitmap(it, width, height, true) }
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
    }

    fun destroy() {
        release()
        surface?.release()
        surface = null
    }

    private fun release() {
        prepared = false
        player?.release()
        player = null
    }

    private fun applyScale() {
        val mp = player ?: return
        if (!prepared || width == 0 || height == 0 || mp.videoWidth == 0 || mp.videoHeight == 0) return
        val sx = width.toFloat() / mp.videoWidth
        val sy = height.toFloat() / mp.videoHeight
        val s = if (scareType == ScaleType.FIT_CENTER) minOf(sx, sy) else maxOf(sx, sy)
        val m = Matrix()
        m.setScale(mp.videoWidth * s / width, mp.videoHeight * s / height, width / 2f, height / 2f)
        setTransform(m)
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture).also { player?.setSurface(it) }
        applyScale()
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
        applyScale()
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        player?.setSurface(null)
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
    }
}
