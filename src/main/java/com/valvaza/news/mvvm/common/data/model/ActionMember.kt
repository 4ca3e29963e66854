package com.valvaza.news.mvvm.common.data.model

/**
 * A member who acted on a message (e.g. one of those who liked it). mediaStatus -3 marks the
 * "more" placeholder that the likes row adds after its first avatars.
 */
data class ActionMember(
    val headImg: String?,
    val id: Int,
    val isCertification: Int,
    val mediaStatus: Int,
    val memberName: String?,
    val nickName: String?
)
