/*
 * Author record that VideoLive reads for avatar, certification flag and names.
 */
package com.valvaza.news.mctvideo.entity

data class Member(
val headImg: String,
val id: Int,
val isCertification: Int,
val mediaStatus: Int,
val memberName: String,
val nickName: String
)
