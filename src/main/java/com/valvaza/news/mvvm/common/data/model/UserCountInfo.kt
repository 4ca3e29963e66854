package com.valvaza.news.mvvm.common.data.model

/**
 * A member's profile head: who they are, their counts (works, follows, fans, likes) and the
 * viewer's relationship to them.
 */
data class UserCountInfo(
    var memberId: Long = 0,
    var mediaUserId: Long = 0,
    var nickName: String? = null,
    var headImg: String? = null,
    var introduction: String? = null,
    var memberGender: Int = 0,
    var mediaStatus: Int = 0,
    var isCertification: Int = 0,
    var accountCertificationDesc: String? = null,
    var claimMid: Int? = null,
    var source: String? = null,
    var relationshipStatus: Int = 0,
    var worksNum: Int = 0,
    var followNum: Int = 0,
    var fansNum: Int = 0,
    var likeNum: Int = 0
) {
    companion object {
        /** The counts shown while signed out: all zero. */
        @JvmStatic
        fun empty() = UserCountInfo()
    }
}
