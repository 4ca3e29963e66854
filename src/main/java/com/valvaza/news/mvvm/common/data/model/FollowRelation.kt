package com.valvaza.news.mvvm.common.data.model

data class FollowRelation(
    var memberId: Long,      // 被关注人id
    var relationship: Int,        // 关注状态 0-未关注 1-正在关注 2-粉丝 3-相互关注
    var followTime: Long,      // 关注时间戳
    var nickName: String?,     // 用户昵称
    var headImg: String?,      // 用户头像
    var memberIntroduction: String?,    //个性签名
    var fans: Int,   //粉丝数
    var isCertification: Int   // 判断是否认证

){
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isChanging =false   //正在关注切换中

    /**
     * These match the relationship codes listed above (0 to 3).
     */
    companion object {
        const val NO_FOLLOW = 0
        const val FOLLOWING = 1
        const val FANS = 2
        const val MUTUAL_FOLLOWING = 3
    }
}
