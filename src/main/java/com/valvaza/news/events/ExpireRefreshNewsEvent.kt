/*
 * Wraps a channel id in an event and posts it on the default EventBus.
 */
package com.valvaza.news.events

import org.greenrobot.eventbus.EventBus

/**
 * 刷新对应栏目下的新闻列表的事件
 */
data class ExpireRefreshNewsEvent(val channelId: String) {

    companion object {
        /**
         * 发起刷新事件
         */
        fun postEvent(channelId: String) {
            EventBus.getDefault().post(ExpireRefreshNewsEvent(channelId))
        }
    }

}
