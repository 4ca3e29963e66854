/*
 * Room access to read_news_times_limit, scoped to one user.
 */
package com.valvaza.news.readhistory.dao

import androidx.room.Dao
import androidx.room.Query
import com.valvaza.news.mctnews.database.entity.ReadNewsTimesLimit
import io.reactivex.Single

@Dao
interface ReadNewsTimesLimitDao {
   /**
    * Returns at most 200 of the user's rows, in ascending id order, so the lowest ids come first.
    */
   @Query("SELECT * FROM read_news_times_limit WHERE userId = :userId ORDER By id LIMIT 200")
    fun queryRecentByUser(userId: Long): Single<List<ReadNewsTimesLimit>>
    /**
     * Deletes the user's 100 lowest-id rows, or all of them if there are fewer. For example, with
     * 250 rows, the 150 highest ids remain.
     */
    @Query("DELETE FROM read_news_times_limit WHERE id IN(SELECT id FROM read_news_times_limit WHERE userId = :userId ORDER By id LIMIT 100)")
    fun deleteOldestByUser(userId: Long)
}
