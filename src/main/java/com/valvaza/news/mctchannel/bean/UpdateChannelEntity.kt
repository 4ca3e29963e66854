package com.valvaza.news.mctchannel.bean

/**
 * Body of the channel list update: the user's channels in their order.
 */
data class UpdateChannelEntity(val channels: List<UpdateChannelsBean>) {
    /** One channel: its id, whether it is followed (1) and its position. */
    data class UpdateChannelsBean(val channelId: String, val isFollow: Int, val sort: String)
}
