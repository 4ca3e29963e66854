package com.valvaza.news.mctnews.bean

//提交的领取信息
data class ReadNew(
    //新闻类型
    val newsType: Int,
    //正在阅读新闻id
    val objectId: Long,
    //阅读时长
    val readTime: Int
)
