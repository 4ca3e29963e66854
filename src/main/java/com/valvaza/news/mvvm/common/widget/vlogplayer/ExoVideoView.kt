/*
 * Binds the generic VideoView to ExoPlayer: the view obtains its player from createPlayer and its
 * rendering surface from createRenderView.
 */
package com.valvaza.news.mvvm.common.widget.vlogplayer

import android.content.Context
import android.util.AttributeSet

import com.valvaza.news.mvvm.common.widget.vlogplayer.base.AbsViewRenderView
import com.valvaza.news.mvvm.common.widget.vlogplayer.base.VideoView
import com.valvaza.news.mvvm.common.widget.vlogplayer.base.ViewRender

open class ExoVideoView : VideoView<ExoPlayer> {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    /**
     * Each call returns a new wrapper that has no SimpleExoPlayer until its create runs.
     */
    override fun createPlayer(): ExoPlayer {
        return ExoPlayer()
    }

    override fun createRenderView(context: Context): ViewRender<ExoPlayer> {
        return AbsViewRenderView(context)
    }
}
