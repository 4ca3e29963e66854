/*
 * Supplies the player and its render view, both built by VideoView's firstPlay.
 */
package com.valvaza.news.mvvm.common.widget.vlogplayer.base

import android.content.Context

interface VideoViewFactory<T: AbsPlayer> {
    fun createPlayer(): T
    fun createRenderView(context: Context): ViewRender<T>
}
