package com.valvaza.news.mvp.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mvvm.common.data.model.UserCountInfo;

/** The page of a user's posts: told the user's counts (fans, follows, likes), or that they could not be loaded (retry). */
public interface UserDynamicView extends BaseView {

    void showUserInfo(UserCountInfo userInfo);

    void setupLoadingView();
}
