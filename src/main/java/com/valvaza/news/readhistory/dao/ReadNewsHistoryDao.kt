/*
 * Room access to the read_news_history table. It inserts one record, clears the whole table, and
 * reads or deletes the records for one news type and one user.
 */
package com.valvaza.news.readhistory.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.valvaza.news.mctnews.database.entity.ReadNewsHistory
import io.reactivex.Single

@Dao
interface ReadNewsHistoryDao {
    @Insert
    fun insert(readHistory: ReadNewsHistory)
    /**
     * Returns the number of rows removed.
     */
    @Query("DELETE FROM read_news_history")
    fun deleteAll() : Int
    /**
     * The Single emits the matching rows when subscribed, and emits an empty list when nothing
     * matches.
     */
    @Query("SELECT * FROM read_news_history WHERE newsType = :newsTypePage AND userId = :userId")
    fun queryByTypeAndUser(newsTypePage: Int, userId: Long): Single<List<ReadNewsHistory>>
    /**
     * Returns the number of rows removed for that type and user.
     */
    @Query("DELETE FROM read_news_history WHERE newsType = :newsTypePage AND userId = :userId")
    fun deleteByTypeAndUser(newsTypePage: Int, userId: Long) : Int
}
