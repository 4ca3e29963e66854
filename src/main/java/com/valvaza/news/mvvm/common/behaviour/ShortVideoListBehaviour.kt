/*
 * List-display payload for short videos, with channel_id fixed to -1 and constant service name and
 * module type.
 */
package com.valvaza.news.mvvm.common.behaviour

import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour

class ShortVideoListBehaviour(var batch_no_list2: String? = null, var app_version: String? = null) : NewsShowListBehaviour() {

    init {
        channel_id = -1
        // The constructor argument batch_no_list2 is copied into the inherited batch_no_list.
        batch_no_list = batch_no_list2
    }

    val news_type = 8

    override fun getServiceName(): String {
        return "news_show_list"
    }

    override fun getModule_type(): Int {
        return 3
    }
}
