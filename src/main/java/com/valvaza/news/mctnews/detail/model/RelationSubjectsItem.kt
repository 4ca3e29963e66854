package com.valvaza.news.mctnews.detail.model

import java.io.Serializable

//主题相关item
data class RelationSubjectsItem(
    val contentCount: Int,              //内容数量
    val headImg: String? = null,                //主题封面图
    val subjectId: Long,                //主题id
    val subjectTitle: String,           //主题标题
    val totalClick: Int                 //阅读数
) : Serializable
