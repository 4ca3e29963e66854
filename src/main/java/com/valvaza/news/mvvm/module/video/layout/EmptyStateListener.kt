/*
 * A shared listener for player play-state changes that receives them and does nothing.
 */
package com.valvaza.news.mvvm.module.video.layout

import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayer

/**
 * 监听业务空实现
 *
 */
internal object EmptyStateListener : NewsVideoJZVideoPlayer.StateListener {

    override fun onPlayStateChanged(playState: Int) {}

}
