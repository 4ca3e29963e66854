/*
 * Carries a nullable head image string and nickname as an immutable value.
 */
package com.valvaza.news.mctinvite.entity

data class InviteCodeCheckSuccessInfo(val headImg: String?, val nickName: String?)
