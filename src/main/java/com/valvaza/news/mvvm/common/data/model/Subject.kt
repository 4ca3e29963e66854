/*
 * Holds one subject record as read-only fields, with value equality, copy and toString generated
 * over all of them.
 */
package com.valvaza.news.mvvm.common.data.model

/**
 * The is-prefixed fields are Int, not Boolean, and totalClick and versionType are Any, so callers
 * must check their runtime type before use.
 */
data class Subject(
    val contentAddTime: Long,
    val contentCount: Int,
    val createTime: Long,
    val createUserId: Int,
    val createUserName: String?,
    val headImg: String?,
    val heatestThumbs: String?,
    val id: Int,
    val isDeleted: Int,
    val isJoinRecommend: Int,
    val isSelected: Int,
    val isTop: Int,
    val lan: String?,
    val sortNo: Int,
    val specialName: String?,
    val status: Int,
    val summary: String?,
    val thumbs: String?,
    val totalClick: Any,
    val updateTime: Long,
    val updateUserId: Int,
    val updateUserName: String?,
    val versionType: Any
) {

}
