/*
 * Drives the LitePal-backed search history through the record class's static insert and query
 * methods. It checks the order of the keywords, that a repeated keyword is kept once, that a blank
 * keyword is not stored, and that deleting every record empties the history.
 */
package com.valvaza.news.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.valvaza.news.mctdb.SearchHistoryRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The kept search history: newest first, a keyword once, read back from storage, emptied by clearing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchHistoryTest {

    /**
     * Collects the keywords in the order queryAllSearchHistory returns them, so the assertions
     * check that order too.
     */
    private static List<String> keywords() {
        List<String> l = new ArrayList<>();
        for (SearchHistoryRecord r : SearchHistoryRecord.queryAllSearchHistory()) l.add(r.getHistory_keyword());
        return l;
    }

    @Test
    public void keepsEachKeywordOnceNewestFirstUntilCleared() {
        // LitePal must be initialized with the application before any record call touches the
        // database.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        SearchHistoryRecord.inserOrUpdateSearchHistory("river");
        SearchHistoryRecord.inserOrUpdateSearchHistory("two");
        // Repeating river moves it ahead of two instead of adding a second row, which is why the
        // expected list has it first and only once.
        SearchHistoryRecord.inserOrUpdateSearchHistory("river");
        SearchHistoryRecord.inserOrUpdateSearchHistory("");
        assertEquals(List.of("river", "two"), keywords());
        LitePal.deleteAll(SearchHistoryRecord.class, ""); // SearchHistoryPresenter.clearHistory
        assertTrue(keywords().isEmpty());
    }
}
