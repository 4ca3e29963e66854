package com.valvaza.news.mctdb;

import android.text.TextUtils;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.util.Collections;
import java.util.List;

/**
 * A searched keyword as kept on the phone (LitePal table), newest first; searching a kept keyword again moves
 * it to the top.
 */
public class SearchHistoryRecord extends LitePalSupport {
    private String history_keyword;
    private long search_time;

    public SearchHistoryRecord() {
    }

    public SearchHistoryRecord(String keyword, long searchTime) {
        this.history_keyword = keyword;
        this.search_time = searchTime;
    }

    public String getHistory_keyword() {
        return history_keyword;
    }

    public long getSearch_time() {
        return search_time;
    }

    /** All kept keywords, the latest search first. */
    public static List<SearchHistoryRecord> queryAllSearchHistory() {
        List<SearchHistoryRecord> list = LitePal.findAll(SearchHistoryRecord.class);
        Collections.reverse(list); // rows come oldest first; of two searches in the same millisecond the later leads
        Collections.sort(list, (a, b) -> Long.compare(b.search_time, a.search_time));
        return list;
    }

    /** Keeps the keyword, or brings a kept one to the top. */
    public static void inserOrUpdateSearchHistory(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        LitePal.deleteAll(SearchHistoryRecord.class, "history_keyword = ?", keyword);
        new SearchHistoryRecord(keyword, System.currentTimeMillis()).save();
    }
}
