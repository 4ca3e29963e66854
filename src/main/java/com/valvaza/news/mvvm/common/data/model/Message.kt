package com.valvaza.news.mvvm.common.data.model

import com.google.gson.annotations.SerializedName

/**
 * 消息: one row of the message list. msg_type tells what happened (1 the entry to the system
 * messages, 2 a like, 3 a comment or reply, 10 a system notice, 12 a follow); source_type tells
 * what it happened to (news, dynamic, short video, ...). Field names follow the server's json.
 */
data class Message(
    val msg_type: Int = 0,
    val source_type: Int = 0,
    val show_type: Int = 0,
    val member_id: Long = 0,
    val action_nick_name: String? = null,
    val action_head_img: String? = null,
    val is_certification: Int = 0,
    /** Everyone who liked, for a like row. */
    val action_members: List<ActionMember>? = null,
    val msg_content: String? = null,
    val msg_time: Long = 0,
    val news_id: Long = 0,
    val news_type: Int = 0,
    val news_title: String? = null,
    val thumb: String? = null,
    val source_url: String? = null,
    val review_count: Long = 0,
    val review_id: Long = 0,
    val object_id: Long = 0,
    val object_review_id: Long = 0,
    val dynamic_type: Int = 0,
    @SerializedName("is_dynamic")
    val dynamic: Int = 0,
    /** 0 none, 1 following, 2 followed by them, 3 mutual. */
    var relationship: Int = 0
) {
    /** True while a follow change of this row waits for the server. */
    @Transient
    var changing: Boolean = false

    fun is_dynamic(): Int = dynamic
}
