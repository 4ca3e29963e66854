package com.valvaza.news.mvvm.common.data.network.param

/**
 * 第三方登录的时候需要使用的参数
 */
data class ParamThreeLogin (val email: String?,
                            val member_name: String?,
                            val nick_name: String?,
                            val head_img: String?,
                            val member_introduction: String?,
                            val member_gender: Int,
                            val member_birthdate: String,
                            val member_location: String,
                            val member_type: Int)
