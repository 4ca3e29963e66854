/*
 * Room database implementation for schema version 1: the open delegate creates both tables with IF
 * NOT EXISTS, drops them by the TABLES list, and starts the invalidation tracker whenever a
 * connection opens. Each DAO is made lazily, once per database instance, through double-checked
 * locking on a volatile field, so all callers share it.
 */
package com.valvaza.news.mctbase;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.valvaza.news.readhistory.dao.ReadNewsHistoryDao;
import com.valvaza.news.readhistory.dao.ReadNewsHistoryDao2;
import com.valvaza.news.readhistory.dao.ReadNewsTimesLimitDao;
import com.valvaza.news.readhistory.dao.ReadNewsTimesLimitDao2;

/**
 * The implementation that Room's annotation processor would generate for NewsRoomDatabase (the build runs no kapt):
 * Room.databaseBuilder loads it by this name. It creates the two tables of the entities and hands out the DAO
 * implementations of readhistory/dao.
 */
public final class NewsRoomDatabase_Impl extends NewsRoomDatabase {
    /**
     * The one list of table names that the invalidation tracker, clearAllTables and dropAllTables
     * all use; a new table has to be added here as well as to createAllTables.
     */
    private static final String[] TABLES = {"read_news_history", "read_news_times_limit"};
    private volatile ReadNewsHistoryDao readNewsHistoryDao;
    private volatile ReadNewsTimesLimitDao readNewsTimesLimitDao;

    @NonNull
    @Override
    protected RoomOpenDelegate createOpenDelegate() {
        // The 1 is the schema version given to Room; the two strings are the identity hashes it
        // records for this schema.
        return new RoomOpenDelegate(1, "news_database_1", "news_database_1") {
            @Override
            public void createAllTables(@NonNull SQLiteConnection connection) {
                // Every column but id is NOT NULL; id is AUTOINCREMENT, so rows get rising keys
                // that are not reused after deletes.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `read_news_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " `newsType` INTEGER NOT NULL, `objectId` INTEGER NOT NULL, `readTime` INTEGER NOT NULL, `userId` INTEGER NOT NULL)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `read_news_times_limit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " `userId` INTEGER NOT NULL, `newsId` INTEGER NOT NULL, `newsType` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(@NonNull SQLiteConnection connection) {
                for (String table : TABLES) SQLite.execSQL(connection, "DROP TABLE IF EXISTS `" + table + "`");
            }

            @Override
            public void onCreate(@NonNull SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull SQLiteConnection connection) {
                // Room's tracker is set up on each open so that observers of the two tables are
                // told of writes.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull SQLiteConnection connection) {
            }

            @Override
            public void onPostMigrate(@NonNull SQLiteConnection connection) {
            }

            @NonNull
            @Override
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
                // Always reports the schema as valid, so tables already on disk are accepted
                // without any column check.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, TABLES);
    }

    @Override
    public void clearAllTables() {
        // The false tells Room there are no foreign keys to handle, which matches the two tables
        // created above.
        performClear(false, TABLES);
    }

    @Override
    public ReadNewsHistoryDao getReadNewsHistoryDao() {
        // The unsynchronized first check avoids locking once the DAO exists; the second check
        // inside the lock stops two threads from each making one, and volatile makes the finished
        // object visible to other threads.
        if (readNewsHistoryDao == null) {
            synchronized (this) {
                if (readNewsHistoryDao == null) readNewsHistoryDao = new ReadNewsHistoryDao2(this);
            }
        }
        return readNewsHistoryDao;
    }

    @Override
    public ReadNewsTimesLimitDao getReadNewsTimesLimitDao() {
        if (readNewsTimesLimitDao == null) {
            synchronized (this) {
                if (readNewsTimesLimitDao == null) readNewsTimesLimitDao = new ReadNewsTimesLimitDao2(this);
            }
        }
        return readNewsTimesLimitDao;
    }
}
