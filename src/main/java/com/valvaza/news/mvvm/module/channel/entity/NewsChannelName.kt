package com.valvaza.news.mvvm.module.channel.entity

/**
 * A news channel of the default channel list that the first-launch channel chooser offers.
 */
data class NewsChannelName(val channel_id: Int, val name: String?)
