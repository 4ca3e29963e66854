/*
 * Implements the read-history DAO by hand on Room's runtime classes over the read_news_history
 * table. The constructor prepares an insert adapter and two shared delete statements once; insert
 * and the two deletes run synchronously on the caller's thread, each inside its own transaction.
 * queryByTypeAndUser binds its arguments at once but returns an RxJava Single whose callable runs
 * the SELECT when subscribed and maps each row to a ReadNewsHistory.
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

import com.valvaza.news.mctnews.database.entity.ReadNewsHistory;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReadNewsHistoryDao2 implements ReadNewsHistoryDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ReadNewsHistory> insertionAdapter;
    private final SharedSQLiteStatement deleteByTypeAndUserStatement;
    private final SharedSQLiteStatement deleteAllStatement;

    public ReadNewsHistoryDao2(RoomDatabase database) {
        this.database = database;
        // bind must fill slots in the column order of createQuery: id, newsType, objectId,
        // readTime, userId.
        insertionAdapter = new EntityInsertionAdapter<ReadNewsHistory>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ReadNewsHistory history) {
                // A null id is bound as SQL NULL; a non-null id is inserted as given.
                if (history.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, history.getId());
                }
                statement.bindLong(2, history.getNewsType());
                statement.bindLong(3, history.getObjectId());
                statement.bindLong(4, history.getReadTime());
                statement.bindLong(5, history.getUserId());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw, which skips setTransactionSuccessful
                // in insert, so endTransaction rolls the insert back.
                return "INSERT OR ABORT INTO `read_news_history` (`id`,`newsType`,`objectId`,`readTime`,`userId`) VALUES (?,?,?,?,?)";
            }
        };
        // Compiled once and shared; callers must pair acquire with release so the statement can be
        // reused.
        deleteByTypeAndUserStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM read_news_history WHERE newsType = ? AND userId = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM read_news_history";
            }
        };
    }

    @Override
    public void insert(ReadNewsHistory history) {
        // Room's guard against running this blocking call inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(history);
            // Marked successful only after the insert returns, so endTransaction commits; if the
            // insert throws, endTransaction rolls back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int deleteAll() {
        database.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in the finally block after endTransaction,
        // so the shared statement is returned for reuse even when the delete fails.
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        int deletedRows;
        try {
            // Number of rows removed; 0 when the table is already empty.
            deletedRows = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(statement);
        }
        return deletedRows;
    }

    @Override
    public int deleteByTypeAndUser(int newsType, long userId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteByTypeAndUserStatement.acquire();
        // Bind indexes follow the order of the ? placeholders: newsType, then userId.
        statement.bindLong(1, newsType);
        statement.bindLong(2, userId);
        database.beginTransaction();
        int deletedRows;
        try {
            deletedRows = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByTypeAndUserStatement.release(statement);
        }
        return deletedRows;
    }

    /**
     * 查询指定用户指定类型的阅读历史
     * @param newsType 指定类型
     * @param userId 指定用户
     */
    @Override
    public Single<List<ReadNewsHistory>> queryByTypeAndUser(int newsType, long userId) {
        // The 2 is the number of bind slots; arguments are bound here at call time, not when the
        // Single is subscribed.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM read_news_history WHERE newsType = ? AND userId = ?", 2);
        query.bindLong(1, newsType);
        query.bindLong(2, userId);
        return RxRoom.createSingle(new Callable<List<ReadNewsHistory>>() {
            @Override
            public List<ReadNewsHistory> call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                List<ReadNewsHistory> result;
                try {
                    // Columns are found by name, so the order SELECT * returns them in does not
                    // matter; a missing column throws.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int newsTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "newsType");
                    int objectIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "objectId");
                    int readTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "readTime");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    // Pre-sized to the row count; with no matching rows the Single emits an empty
                    // list.
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Long id = cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
                        int type = cursor.getInt(newsTypeIndex);
                        long objectId = cursor.getLong(objectIdIndex);
                        int readTime = cursor.getInt(readTimeIndex);
                        long user = cursor.getLong(userIdIndex);
                        result.add(new ReadNewsHistory(id, type, objectId, readTime, user));
                    }
                } finally {
                    // Closed in finally so the cursor is freed even if reading a row throws.
                    cursor.close();
                }
                return result;
            }

            @Override
            protected void finalize() {
                // The pooled query goes back to Room only when the callable is finalized, so
                // re-subscribing the same Single can run the bound query again.
                query.release();
            }
        });
    }
}
