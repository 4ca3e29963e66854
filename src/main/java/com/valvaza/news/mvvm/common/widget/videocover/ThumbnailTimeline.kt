/*
 * Lays out thumbCount equal-width ImageViews in a row, fills them from a background thread, and
 * draws a one-cell outline on top as the marker. Touch sets currentProgress from the finger's x
 * position and reports it to the listener. setCurrentSeekPosition moves the marker from code
 * without calling the listener. dispatchDraw draws the marker after the children, so it sits over
 * the frames.
 */
package com.valvaza.news.mvvm.common.widget.videocover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * A strip of frames of a video with a frame marker that the user drags; the marker's place is a
 * progress from 0 to 100, told to the [SeekListener] as it moves.
 */
class ThumbnailTimeline @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface SeekListener {
        /** @param pre the progress, 0 to 100 */
        fun onVideoSeeked(pre: Double)
    }

    private val thumbCount = 8
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private var seekListener: SeekListener? = null

    /** Where the marker is, 0 to 100. */
    var currentProgress: Int = 0
        private set

    init {
        orientation = HORIZONTAL
        setWillNotDraw(false)
    }

    fun setSeekListener(listener: SeekListener?) {
        seekListener = listener
    }

    fun setCurrentSeekPosition(progress: Int) {
        currentProgress = progress.coerceIn(0, 100)
        invalidate()
    }

    /** Fills the strip with frames taken evenly along the video (off the main thread). */
    fun setUri(uri: Uri) {
        removeAllViews()
        // Width is read at call time; before layout it is 0 and the frames are kept at full size
        // rather than scaled.
        val cell = if (width > 0) width / thumbCount else 0
        val views = (0 until thumbCount).map {
            ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                // Zero width with weight 1 gives each of the 8 views an equal share of the row.
                addView(this, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            }
        }
        val appContext = context.applicationContext
        val main = Handler(Looper.getMainLooper())
        // Decoding runs on a plain thread, and each frame is posted to the main thread because
        // views may only be touched there.
        Thread {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(appContext, uri)
                val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                for (i in 0 until thumbCount) {
                    // Frames are taken at i/8 of the duration in microseconds; a 16 s video gives
                    // 0, 2, 4 … 14 s. Multiplying before dividing keeps integer precision, and an
                    // unknown duration of 0 takes all eight frames from the start.
                    val timeUs = durationMs * 1000 * i / thumbCount
                    var frame: Bitmap? = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    if (frame != null && cell > 0) {
                        // Scaled to the cell width, with the height kept in the frame's aspect
                        // ratio; maxOf avoids dividing by a zero width.
                        frame = Bitmap.createScaledBitmap(frame, cell, cell * frame.height / maxOf(frame.width, 1), true)
                    }
                    // A null frame clears that cell.
                    main.post { views[i].setImageBitmap(frame) }
                }
            } catch (e: Exception) {
                // A video that cannot be read leaves the strip empty.
            } finally {
                try {
                    retriever.release()
                } catch (e: Exception) {
                }
            }
        }.start()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // Progress is x as a percent of the width, clamped because a drag can leave the
                // view; x 270 on 540 px gives 50.
                val progress = (event.x / width * 100).toInt().coerceIn(0, 100)
                // Moves are reported only when the whole-number progress changes, but lifting the
                // finger always reports, so the listener gets a final value.
                if (progress != currentProgress || event.action == MotionEvent.ACTION_UP) {
                    currentProgress = progress
                    invalidate()
                    seekListener?.onVideoSeeked(progress.toDouble())
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val cell = width.toFloat() / thumbCount
        // The left edge travels over width minus one cell, so at 100 the marker ends flush with
        // the right edge. On 800 px (cell 100), progress 50 puts it at 350.
        val left = (width - cell) * currentProgress / 100f
        canvas.drawRect(left, 0f, left + cell, height.toFloat(), markerPaint)
    }
}
