/*
 * Adds to ExoVideoView a two-step start. startPlay attaches the indicator and cover views, can
 * show the black mask, and starts playback. startProgress later resets hasFinished and hides the
 * mask and cover, so both stay visible until it runs. release(true) clears the URL and tears the
 * player down, while release(false) only pauses.
 */
package com.valvaza.news.mvvm.common.widget.vlogplayer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

import com.valvaza.news.mvvm.common.widget.vlogplayer.base.AbsPlayer

import java.lang.ref.WeakReference

class LocalVideoView : ExoVideoView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private var videoViewReference: WeakReference<LocalVideoView>? = null
    private var progressBar: ProgressBar? = null
    private var onVideoPlayListener: OnVideoPlayListener? = null

    private var hasFinished = false

    override fun initOption(player: AbsPlayer) {
        super.initOption(player)
    }

    fun setLoadingView(loadingView: View) {
        setIndicateView(loadingView)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun getOnVideoPlayListener(): OnVideoPlayListener? {
        return onVideoPlayListener
    }

    fun setOnVideoPlayListener(onVideoPlayListener: OnVideoPlayListener?) {
        this.onVideoPlayListener = onVideoPlayListener
    }

    /**
     * With releaseAll false, the player and URL are kept, so playback can resume later.
     */
    fun release(releaseAll: Boolean) {
        if (releaseAll) {
            // The URL is cleared before release, so the view does not keep the previous source.
            setUrl(null, null)
            progressBar = null
            release()
        } else {
            pause()
        }
    }

    /**
     * coverView is replaced on every call, so a later startProgress hides the cover passed here.
     */
    fun startPlay(indicateView: View?, coverView: View?, showBlackMaskIfNeed: Boolean) {
        setIndicateView(indicateView)
        this.coverView = coverView
        // The mask is shown only when requested and a mask view exists.
        if (showBlackMaskIfNeed && blackMaskView != null) {
            blackMaskView!!.visibility = VISIBLE
        }
        start()
    }

    /**
     * Run after startPlay, since it hides whichever coverView was set last.
     */
    fun startProgress() {
        hasFinished = false
        if (blackMaskView != null) {
            blackMaskView!!.visibility = GONE
        }
        if (coverView != null) {
            coverView!!.visibility = GONE
        }
        if (progressBar != null) {
            progressBar!!.visibility = VISIBLE
        }
    }

    interface OnVideoPlayListener {
        fun onFirstFinished()
    }
}
