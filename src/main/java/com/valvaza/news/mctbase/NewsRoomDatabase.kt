/*
 * Defines the Room database that holds the read-news history and read-times limit tables, and
 * hands out one lazily built instance. Callers go through getDatabase and then the DAO getters.
 */
package com.valvaza.news.mctbase

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mctnews.database.entity.ReadNewsHistory
import com.valvaza.news.mctnews.database.entity.ReadNewsTimesLimit
import com.valvaza.news.readhistory.dao.ReadNewsHistoryDao
import com.valvaza.news.readhistory.dao.ReadNewsTimesLimitDao

/**
 * @Description: the class of the room database
 */
@Database(entities = [ReadNewsHistory::class, ReadNewsTimesLimit::class], version = 1, exportSchema = false)
abstract class NewsRoomDatabase : RoomDatabase() {
    companion object {
        @Volatile
        private var INSTANCE: NewsRoomDatabase? = null

        /**
         * 单例实例化模式实例化新闻数据库
         */
        fun getDatabase(): NewsRoomDatabase {
            // Uses double-checked locking: once the volatile field is set, callers skip the lock.
            // The second null check inside the lock stops two threads from building separate
            // databases.
            return INSTANCE ?: synchronized(this) {
                // 创建实例
                val instance = INSTANCE ?: Room
                    .databaseBuilder(ValvazaApplication.getInstance(), NewsRoomDatabase::class.java, "news_database")
                    .build()
                INSTANCE = instance

                //返回实例
                instance
            }
        }
    }

    /**
     * 获取阅读新闻历史记录
     */
    abstract fun getReadNewsHistoryDao(): ReadNewsHistoryDao

    /**
     * 获取次数限制记录
     */
    abstract fun getReadNewsTimesLimitDao(): ReadNewsTimesLimitDao
}
