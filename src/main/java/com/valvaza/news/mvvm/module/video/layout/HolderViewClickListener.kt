/*
 * Turns an intercepted player click into a click on the row's item view, and returns true to mark
 * it intercepted.
 */
package com.valvaza.news.mvvm.module.video.layout

import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayer

class HolderViewClickListener(private val holder: BaseViewHolder) : NewsVideoJZVideoPlayer.ViewClickListener {

    override fun shouldInterceptClick(): Boolean {
        holder.itemView.performClick()
        return true
    }

}
