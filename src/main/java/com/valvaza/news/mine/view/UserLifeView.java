package com.valvaza.news.mine.view;

import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.UserLifeListEntity;

/**
 * A user's life posts: pages of them, and deleting or refreshing one of the user's own.
 */
public interface UserLifeView extends BaseView {

    void showLifeList(BaseBean<UserLifeListEntity> listBaseBean);

    void showLoadMoreError();

    /** a request about one post failed; path is the message to show */
    void showError(String path);

    void onDeleteSuccess(String path, int position);

    void showDeleteFailed();

    /** the post was refreshed: the list loads again from the first page */
    void reloadData(String path, int position);
}
