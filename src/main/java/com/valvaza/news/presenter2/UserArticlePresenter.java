/*
 * Backs a member's article list through the mine API. It loads the first and later pages, likes
 * and un-likes articles, deletes the user's own articles and takes down we-media articles. Pages
 * are keyed by a release-time cursor instead of a page number, and the first-page and next-page
 * loads share one request built by articles. List actions pass the row position back to the view,
 * except operateArticle, which passes the news id instead.
 */
package com.valvaza.news.presenter2;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.ArticleEntity;
import com.valvaza.news.user.view.ArticleView;

import io.reactivex.Observable;

public class UserArticlePresenter extends BasePresenter<ArticleView> {

    /** the type of the like request for an article */
    private static final int PRAISE_TYPE_ARTICLE = 1;

    public UserArticlePresenter(ArticleView view) {
        super(view);
    }

    /** the first page; an empty page reports onEmpty, a failure onNetError */
    public void loadArticles(int memberId, String releaseTime, int newsType) {
        subscribeWithoutErrorToast(articles(memberId, releaseTime, newsType), new CallbackObserver<BaseBean<ArticleEntity>>() {
            @Override
            public void onNext(BaseBean<ArticleEntity> value) {
                // A refused answer or a missing result is reported as a network error. This is
                // checked before the list is read, so getList is only called on a non-null result.
                if (value.getState() != 1 || value.getResult() == null) {
                    view.onNetError();
                } else if (value.getResult().getList().isEmpty()) {
                    view.onEmpty();
                } else {
                    view.onLoadResult(value.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onNetError();
            }
        });
    }

    /** the next page after releaseTime; a failure reports a null page */
    public void loadMoreArticles(int memberId, String releaseTime, int newsType) {
        subscribeWithoutErrorToast(articles(memberId, releaseTime, newsType), new CallbackObserver<BaseBean<ArticleEntity>>() {
            @Override
            public void onNext(BaseBean<ArticleEntity> value) {
                // Any state other than 1 is reported as a null page, the same as a network
                // failure, so one null check in the view covers both.
                view.onLoadMoreResult(value.getState() == 1 ? value.getResult() : null);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onLoadMoreResult(null);
            }
        });
    }

    /**
     * Both loads send this same request; whether it returns the first page or a later one depends
     * only on the releaseTime the caller passes.
     */
    private Observable<BaseBean<ArticleEntity>> articles(int memberId, String releaseTime, int newsType) {
        return ApiManager.getInstance().getMineJavaApi().getUserArticles(memberId, releaseTime, newsType);
    }

    /** likes the article (isPraise true) or takes the like back */
    public void praise(final boolean isPraise, long newsId, final int position) {
        // isPraise picks the like endpoint or the cancel-like endpoint; both are sent the article
        // type.
        Observable<BaseBean<String>> observable = isPraise
                ? ApiManager.getInstance().getMineJavaApi().doLikeArticle(newsId, PRAISE_TYPE_ARTICLE)
                : ApiManager.getInstance().getMineJavaApi().doCancelLikeArticle(newsId, PRAISE_TYPE_ARTICLE);
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                if (value.getState() == 1) {
                    // The view is told only on success, with the isPraise it asked for, so it
                    // knows which way the row's like state went; failures give no callback.
                    view.onPraiseResult(isPraise, position);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public void deleteArticle(long newsId, int dynamicType, final int position) {
        // A refused answer and a network error both end in onDeleteFail; on success the server's
        // message and the row position are passed on.
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineJavaApi().deleteUserArticle(newsId, dynamicType), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                if (value.getState() == 1) {
                    view.onDeleteSuccess(value.getClient_msg(), position);
                } else {
                    view.onDeleteFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onDeleteFail();
            }
        });
    }

    /** takes down a we-media article of the author mediaUserId */
    public void operateArticle(final long newsId, String title, long mediaUserId, int position) {
        subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().deleteMediaArticle(newsId, title, mediaUserId), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                if (value.getState() == 1) {
                    // onOperateSuccess receives the news id narrowed to int in place of a row
                    // position, and failures share onDeleteFail with deleteArticle.
                    view.onOperateSuccess(value.getClient_msg(), (int) newsId);
                } else {
                    view.onDeleteFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onDeleteFail();
            }
        });
    }
}
