package com.valvaza.news.mvvm.common.behaviour

/**
 * Action value of "clickIntoSpecialDetail" when a special (web) channel tab is opened: entrance is
 * how it was opened (1 click, 2 swipe or tab), channel_id the channel.
 */
data class ChannelSpecialActionValue(var entrance: Int = 0, var channel_id: Int = 0)
