/*
 * View callbacks for article search: the result for an API type, a status and a count by app type,
 * and setting one follow relation to followed or not.
 */
package com.valvaza.news.search.contract;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctsearch.entity.SearchResult;
import com.valvaza.news.mvvm.common.data.model.FollowRelation;

public interface SearchResultView extends BaseView {
    /** 显示文章搜索结果 */
    void showSearchResult(int apiType, SearchResult searchResult);

    /** 结果状态 */
    void showResultStatus(int appType);

    /** 显示搜索结果条数 */
    void showResultCount(int appType);

    /**
     * 更新关注状态
     * @param followRelationBean 关注关系
     * @param follow 是否关注
     */
    void updateFollow(FollowRelation followRelationBean , boolean follow);
}
