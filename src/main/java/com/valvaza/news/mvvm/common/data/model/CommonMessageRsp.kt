package com.valvaza.news.mvvm.common.data.model

/** One page of the notification list (comments, likes, system messages); null when the page has none. */
data class CommonMessageRsp(
    val message_list: MutableList<Message>?
)
