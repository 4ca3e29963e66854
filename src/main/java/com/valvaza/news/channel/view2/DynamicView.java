/*
 * Declares the screen callbacks for a list of user dynamics: showing, refreshing, appending and
 * loading more items, a separate top section, the loading, empty, error and end-of-list states,
 * the refresh indicator, and scrolling.
 */
package com.valvaza.news.channel.view2;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.UserDynamicBean;

import java.util.List;

public interface DynamicView extends BaseView {
    void appendDynamicList(List<UserDynamicBean.DynamicListBean> dynamicList);

    void showLoadEnd();

    void showLoading();

    void hideLoading();

    void showDynamicTop(List<UserDynamicBean.DynamicListBean> topData);

    void showUserDynamics(List<UserDynamicBean.DynamicListBean> dynamicList);

    void showError();

    void loadMoreDynamicList(List<UserDynamicBean.DynamicListBean> cacheData);

    void showEmpty();

    void refreshDynamicList(List<UserDynamicBean.DynamicListBean> cacheData);

    void setRefreshing(boolean isRefreshing);

    void scrollToPosition(int position);
}
