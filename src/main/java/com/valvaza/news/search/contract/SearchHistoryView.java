/*
 * View callbacks for the search-history screen: guessed searches, a hint keyword, the stored
 * history records or an empty-history state, and hiding the history section.
 */
package com.valvaza.news.search.contract;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctdb.SearchHistoryRecord;
import com.valvaza.news.mctsearch.entity.SearchGuess;

import java.util.List;

public interface SearchHistoryView extends BaseView {
    /** 显示猜你想搜 */
    void showGuess(SearchGuess searchGuess);

    /** 显示搜索提示 */
    void showSearchHint(String keyword);

    /** 显示搜索历史 */
    void showHistory(List<SearchHistoryRecord> historyList);

    /** 显示历史为空 */
    void showHistoryEmpty();

    /** 不显示搜索历史 */
    void hideHistory();
}
