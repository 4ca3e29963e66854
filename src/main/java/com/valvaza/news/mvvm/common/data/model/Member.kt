/*
 * Holds one member's profile, contact, location, certification and risk fields as an immutable
 * value type, with equals, hashCode and copy generated because it is a data class.
 */
package com.valvaza.news.mvvm.common.data.model

/**
 * Every property is nullable and has no default, so callers must pass all of them, using null
 * where a value is unknown; member_Introduction and member_introduction are separate properties.
 */
data class Member(
        val accountCertificationDesc: String?,
        //国家id
        val country_id: Int?,
        //国家名称
        val country_name: String?,
        //邮箱
        val email: String?,
        //头像
        val head_img: String?,
        //会员id
        val id: Int?,
        //是否认证
        val is_certification: Int?,
        val is_media_member: Boolean?,
        val media_status: Int?,
        val media_user_id: Long?,
        val member_Introduction: String?,
        val member_birthdate: String?,
        val member_gender: Int?,
        val member_id: Int?,
        val member_introduction: String?,
        val member_location: String?,
        //用户名
        val member_name: String?,
        val member_type: Int?,
        //手机号码
        val mobile: String?,
        //地区区号
        val mobile_area_code: String?,
        //用户昵称
        val nick_name: String?,
        val province_name: String?,
        //真实姓名
        val real_name: String?,
        //风险状态
        val risk_status: Int?
)
