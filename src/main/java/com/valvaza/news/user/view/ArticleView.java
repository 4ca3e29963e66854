package com.valvaza.news.user.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.ArticleEntity;

/**
 * The articles on a user's page: pages of them, likes, and deleting the user's own.
 */
public interface ArticleView extends BaseView {

    void onLoadResult(ArticleEntity userDynamicEntity);

    void onLoadMoreResult(ArticleEntity userDynamicEntity);

    /** the first page came back without articles */
    void onEmpty();

    void onNetError();

    void onPraiseResult(boolean isPraise, int position);

    void onCollectResult(boolean isPraise, int position);

    void onDeleteSuccess(String message, int position);

    void onDeleteFail();

    /** a media article was taken down; the list loads again */
    void onOperateSuccess(String message, int newsId);
}
