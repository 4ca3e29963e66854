package com.valvaza.news.mvvm.module.news.entity

import com.google.gson.annotations.SerializedName

/**
 * A user suggested to follow (relationship/recommend). relationship: 0 not followed, 1 following, 2 fan, 3 mutual;
 * isRelationShipChanging is true while a follow change of this user is on its way (kept on the item only).
 */
data class RecommendFriendListEntity(
    @SerializedName(value = "memberId", alternate = ["member_id"]) var memberId: Long = 0,
    var relationship: Int = 0,
    @SerializedName(value = "nickName", alternate = ["nick_name"]) var nickName: String? = null,
    @SerializedName(value = "headImg", alternate = ["head_img"]) var headImg: String? = null,
    var memberIntroduction: String? = null,
    var isCertification: Int = 0
) {
    @Transient
    var isRelationShipChanging: Boolean = false
}
