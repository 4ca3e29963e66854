package com.valvaza.news.dynamic.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.UserDynamicBean;
import com.valvaza.news.mvvm.common.data.model.ShortVideo;

/**
 * The posts on a user's page: pages of them, likes, deleting one, and opening a short video.
 */
public interface UserDynamicView2 extends BaseView {

    void onDynamicListLoaded(UserDynamicBean bean);

    void showLoadError();

    /** the list loads again from the top: removals still pending are dropped */
    void onRefresh();

    void onPraiseSuccess(int position);

    void onPraiseCancelled(int position);

    void onDeleteSuccess(String result, int position);

    void onShowMessage(String msg);

    /** @param actionFrom "to_comment" opens the comment panel too */
    void openShortVideo(ShortVideo detailBean, String actionFrom);
}
