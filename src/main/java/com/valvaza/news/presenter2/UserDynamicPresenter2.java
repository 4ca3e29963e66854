/*
 * Backs the post feed on a user page through the mine API. It loads pages of the logged-in user's
 * own posts or of another member's posts. It also likes and un-likes posts, comments and replies,
 * deletes posts and opens a post's short video. The two list loads share one handler in load. The
 * three like actions share an observer built by praiseObserver, which turns a state-1 answer into
 * a success or cancel callback for the row. Refused like and delete answers show the server's
 * message.
 */
package com.valvaza.news.presenter2;

import com.valvaza.news.dynamic.view.UserDynamicView2;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.UserDynamicBean;
import com.valvaza.news.mvvm.common.data.model.ShortVideo;

import io.reactivex.Observable;

public class UserDynamicPresenter2 extends BasePresenter<UserDynamicView2> {

    public UserDynamicPresenter2(UserDynamicView2 view) {
        super(view);
    }

    /** a page of the logged-in user's own posts; lastTime is the cursor, "" for the first page */
    public void loadDynamicList(String lastTime) {
        // lastTime is passed through unchanged; the caller keeps the cursor, since this presenter
        // holds no paging state.
        load(ApiManager.getInstance().getMineJavaApi().getMyDynamicList(lastTime));
    }

    /** a page of another user's posts */
    public void loadMemberDynamics(long memberId, String lastTime) {
        load(ApiManager.getInstance().getMineJavaApi().getMemberDynamicList(memberId, lastTime));
    }

    /**
     * Both list sources end here, so a refused answer, a null result and a network error all reach
     * showLoadError in the same way.
     */
    private void load(Observable<BaseBean<UserDynamicBean>> observable) {
        subscribeWithoutErrorToast(observable, new CallbackObserver<BaseBean<UserDynamicBean>>() {
            @Override
            public void onNext(BaseBean<UserDynamicBean> value) {
                if (value.getState() == 1 && value.getResult() != null) {
                    view.onDynamicListLoaded(value.getResult());
                } else {
                    view.showLoadError();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.showLoadError();
            }
        });
    }

    /** likes (isPraise) or un-likes a life post of the given type */
    public void setPraise(long resultId, long memberId, final boolean isPraise, int type, final int position) {
        // doLike receives isPraise itself, so this one endpoint serves both liking and un-liking a
        // life post.
        subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().doLike(resultId, isPraise, type), praiseObserver(isPraise, position));
    }

    /** likes a comment or reply (reviewId) of the given kind */
    public void praiseDynamic(long reviewId, int dynamicType, int position, long memberId) {
        // This always builds a liking observer, so a state-1 answer calls onPraiseSuccess for the
        // row.
        subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().doLikeArticle(reviewId, dynamicType), praiseObserver(true, position));
    }

    public void cancelPraiseDynamic(long reviewId, int dynamicType, int position) {
        // Uses the cancel-like endpoint with the same kind code and reports success as
        // onPraiseCancelled.
        subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().doCancelLikeArticle(reviewId, dynamicType), praiseObserver(false, position));
    }

    /**
     * isPraise and position are captured so the callback knows which view method and row to use;
     * for example, praiseObserver(false, 3) turns a state-1 answer into onPraiseCancelled(3).
     */
    private CallbackObserver<BaseBean<String>> praiseObserver(final boolean isPraise, final int position) {
        return new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                if (value.getState() != 1) {
                    // A null client message is replaced by an empty string before it reaches the
                    // view.
                    view.onShowMessage(value.getClient_msg() != null ? value.getClient_msg() : "");
                } else if (isPraise) {
                    view.onPraiseSuccess(position);
                } else {
                    view.onPraiseCancelled(position);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        };
    }

    public void deleteDynamic(long dynamicId, final int position) {
        subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().deleteDynamic(dynamicId), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                if (value.getState() == 1) {
                    // Success passes the server's result string and the row position; a refused
                    // delete shows the client message, or an empty string if there is none.
                    view.onDeleteSuccess(value.getResult(), position);
                } else {
                    view.onShowMessage(value.getClient_msg() != null ? value.getClient_msg() : "");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /** the short video of a post, opened when it is back */
    public void loadNewsDetail(long newsId, final String actionFrom) {
        subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().getShortVideoDetail(newsId), new CallbackObserver<BaseBean<ShortVideo>>() {
            @Override
            public void onNext(BaseBean<ShortVideo> value) {
                // Only state 1 opens the video, with actionFrom passed through; a refused answer
                // shows nothing, and errors are only printed.
                if (value.getState() == 1) {
                    view.openShortVideo(value.getResult(), actionFrom);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }
}
