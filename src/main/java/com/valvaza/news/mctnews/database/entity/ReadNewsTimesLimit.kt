package com.valvaza.news.mctnews.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 阅读内容限制次数表
 */
@Entity(tableName = "read_news_times_limit")
data class ReadNewsTimesLimit(
    //主键 id
    @PrimaryKey(autoGenerate = true)
    val id: Long?,
    //用户id
    val userId: Long,
    //内容id
    val newsId: Long,
    //内容类型
    val newsType: Int)
