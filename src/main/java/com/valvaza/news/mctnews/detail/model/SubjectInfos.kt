package com.valvaza.news.mctnews.detail.model

//主题信息
data class SubjectInfos(
    val contentAddTime: Long?,              //内容添加时间
    val contentCount: Int?                  //主题内容数量
)
