/*
 * Implements a Room DAO by hand over the read_news_times_limit table for one user at a time.
 * deleteOldestByUser trims the user's 100 rows with the lowest ids through a shared statement
 * compiled once in the constructor, running synchronously inside a transaction. queryRecentByUser
 * returns an RxJava Single that, on subscribe, reads the user's 200 lowest-id rows and maps each
 * to a ReadNewsTimesLimit.
 */
package com.valvaza.news.readhistory.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvaza.news.mctnews.database.entity.ReadNewsTimesLimit;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReadNewsTimesLimitDao2 implements ReadNewsTimesLimitDao {
    private final RoomDatabase database;
    /**
     * Compiled once and shared across calls; each use must acquire and then release it.
     */
    private final SharedSQLiteStatement deleteOldestStatement;

    public ReadNewsTimesLimitDao2(RoomDatabase database) {
        this.database = database;
        new EntityInsertionAdapter<ReadNewsTimesLimit>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ReadNewsTimesLimit limit) {
                if (limit.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, limit.getId());
                }
                statement.bindLong(2, limit.getUserId());
                statement.bindLong(3, limit.getNewsId());
                statement.bindLong(4, limit.getNewsType());
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `read_news_times_limit` (`id`,`userId`,`newsId`,`newsType`) VALUES (?,?,?,?)";
            }
        };
        deleteOldestStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The subquery picks the user's 100 lowest ids: with ids 1–250 for one user, ids
                // 1–100 go and 150 rows remain; a user with fewer than 100 rows loses all of them.
                return "DELETE FROM read_news_times_limit WHERE id IN(SELECT id FROM read_news_times_limit WHERE userId = ? ORDER By id LIMIT 100)";
            }
        };
    }

    /**
     * 删除指定用户id最小的100条数据
     */
    @Override
    public void deleteOldestByUser(long userId) {
        // Room's guard against running this blocking call inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteOldestStatement.acquire();
        statement.bindLong(1, userId);
        database.beginTransaction();
        try {
            // The deleted-row count is not returned; the method reports nothing when no rows
            // match.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released after endTransaction even if the delete throws, so the shared statement
            // stays reusable.
            deleteOldestStatement.release(statement);
        }
    }

    @Override
    public Single<List<ReadNewsTimesLimit>> queryRecentByUser(long userId) {
        // Ascending id order with LIMIT 200 returns the lowest ids: a user with ids 1–250 gets
        // rows 1–200, and the 1 is the single bind slot for userId.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM read_news_times_limit WHERE userId = ? ORDER By id LIMIT 200", 1);
        query.bindLong(1, userId);
        return RxRoom.createSingle(new Callable<List<ReadNewsTimesLimit>>() {
            @Override
            public List<ReadNewsTimesLimit> call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                List<ReadNewsTimesLimit> result;
                try {
                    // Columns are found by name, so SELECT * column order does not matter; a
                    // missing column throws.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int newsIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "newsId");
                    int newsTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "newsType");
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // A NULL id column maps to a null Long, not 0.
                        Long id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
                        long user = cursor.getLong(userIdIndex);
                        long newsId = cursor.getLong(newsIdIndex);
                        int newsType = cursor.getInt(newsTypeIndex);
                        result.add(new ReadNewsTimesLimit(id, user, newsId, newsType));
                    }
                } finally {
                    // Closed in finally so the cursor is freed even if reading a row throws.
                    cursor.close();
                }
                return result;
            }

            @Override
            protected void finalize() {
                // The pooled query returns to Room only when the callable is finalized, so the
                // same Single can be subscribed more than once.
                query.release();
            }
        });
    }
}
