/*
 * Exercises the read-history DAO against an in-memory Room database that each test instance builds
 * in a field initializer, so every test starts from empty tables. Rows go in through insert, come
 * back by type and user through an RxJava single, and are removed by type and user or all at once.
 * The after-methods stop Koin and close the database.
 */
package com.valvaza.news.readhistory.dao;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import com.valvaza.news.mctbase.NewsRoomDatabase;
import com.valvaza.news.mctnews.database.entity.ReadNewsHistory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The reading history in the Room tables of NewsRoomDatabase, through the hand-written NewsRoomDatabase_Impl. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReadNewsDaoTest {
    @org.junit.After
    public void stopKoin() { org.koin.core.context.GlobalContextKt.stopKoin(); }

    /**
     * allowMainThreadQueries lets the test call the DAO and blockingGet on the test thread without
     * Room refusing main-thread access.
     */
    private final NewsRoomDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), NewsRoomDatabase.class)
            .allowMainThreadQueries().build();

    @After
    public void close() {
        db.close();
    }

    @Test
    public void historyIsKeptPerTypeAndUser() {
        ReadNewsHistoryDao dao = db.getReadNewsHistoryDao();
        // The second argument is the type and the last is the user: the query for type 1 and user
        // 7 below matches only the first two rows.
        dao.insert(new ReadNewsHistory(null, 1, 100L, 30, 7L));
        dao.insert(new ReadNewsHistory(null, 1, 101L, 40, 7L));
        dao.insert(new ReadNewsHistory(null, 2, 102L, 50, 7L));
        dao.insert(new ReadNewsHistory(null, 1, 103L, 60, 8L));

        List<ReadNewsHistory> read = dao.queryByTypeAndUser(1, 7L).blockingGet();
        assertEquals(2, read.size());
        // Index 1 is expected to hold 101, so this check also depends on the order in which the
        // query returns rows.
        assertEquals(101L, read.get(1).getObjectId());
        assertEquals(2, dao.deleteByTypeAndUser(1, 7L));
        assertEquals(0, dao.queryByTypeAndUser(1, 7L).blockingGet().size());
        // deleteAll counts only what is left: the type 2 row of user 7 and the type 1 row of user
        // 8.
        assertEquals(2, dao.deleteAll());
    }
}
