/*
 * View callbacks for life search: results for a search type, a status by app type, and a result
 * count.
 */
package com.valvaza.news.search.contract;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctsearch.entity.SearchLifeResult;

public interface LifeSearchView extends BaseView {
    /** 显示生活搜索结果 */
    void showLifeResult(int searchType, SearchLifeResult news);

    /** 结果状态 */
    void showLifeStatus(int appType);

    /** 显示搜索结果条数 */
    void showLifeCount(int searchType);
}
