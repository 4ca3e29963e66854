package com.valvaza.news.mvvm.common.data.model

/**
 * The body of a follow request: the member to follow, and 1 to follow or 0 to unfollow.
 */
data class FollowRequest(
    val memberId: Long,
    val followAction: Int
)
