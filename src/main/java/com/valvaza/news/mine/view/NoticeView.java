package com.valvaza.news.mine.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.NoticeListEntity;

/**
 * 作品管理/公告: a page of notices, or the result of a pull refresh that failed or ended.
 */
public interface NoticeView extends BaseView {

    void onNoticeListLoaded(NoticeListEntity data, boolean fromPullRefresh);

    void onRefreshResult(boolean refreshResult);
}
