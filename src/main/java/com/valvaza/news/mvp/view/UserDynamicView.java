package com.valvaza.news.mvp.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mvvm.common.data.model.UserCountInfo;

/** The page of a user's posts: told the user's counts (fans, follows, likes). */
public interface UserDynamicView extends BaseView {

    void showUserInfo(UserCountInfo userInfo);

    /** the page could not be loaded: the retry view is shown */
    void setupLoadingView();
}
