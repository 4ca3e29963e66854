package com.valvaza.news.mctnews.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
* 阅读内容历史记录表
*/
@Entity(tableName = "read_news_history")
data class ReadNewsHistory(
    //主键 id
    @PrimaryKey(autoGenerate = true)
    val id: Long?,
    //内容类型
    val newsType: Int,
    //内容id
    val objectId: Long,
    //阅读时长
    val readTime: Int,
    //用户id
    val userId: Long)
