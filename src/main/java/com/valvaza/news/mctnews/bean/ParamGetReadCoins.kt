package com.valvaza.news.mctnews.bean

//提交的领取信息
data class ParamGetReadCoins(
    //单篇新闻上传的阅读时长对象
    val newsType: Int,
    //正在阅读新闻id
    val objectId: Long,
    //批量上传的阅读记录
    val readNews: List<ReadNew>?,
    // 阅读时长
    val readTime: Int
)
