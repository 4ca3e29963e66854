/*
 * Handles a first-level comment list: liking, unliking, deleting, paging top-level comments and
 * fetching one comment's replies, reporting through a CommentView. Each comment action except
 * reply fetching picks its endpoint from sourceType, with 8, 9 and 5 handled separately and every
 * other value sent to the generic review API. Successful like changes are also posted through
 * DynamicStatusEvent.postStatus with the comment id and the new liked flag. News-feed pages are
 * converted into the shared Comment shape before reaching the observer.
 */
package com.valvaza.news.comment.presenter;

import com.valvaza.news.event.DynamicStatusEvent;
import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.comment.view.CommentView;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mctcomment.entity.NewsFeedComment;
import com.valvaza.news.mctcomment.param.ParamNewsFeedDeleteComment;
import com.valvaza.news.mctcomment.param.ParamNewsFeedPraiseComment;
import com.valvaza.news.mctutils.AnalyticsUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedCommentPresenter extends BasePresenter<CommentView> {

    public NewsFeedCommentPresenter(CommentView view) {
        super(view);
    }


    /**
     * 评论点赞
     *
     * @param id
     * @param sourceType
     * @param compointId
     */
    public void praiseComment(final long id, final int type, int sourceType, long compointId) {
        // No list position is involved here; the like callbacks take no arguments. The fallback
        // sends the literal type "2", and compointId is used only to build the news-feed URL.
        Observable<BaseBean<String>> subscribe = null;
        if (sourceType == 8) {          // short video
            subscribe = ApiManager.getInstance().getCommentApi().praiseShortVideoComment(Long.valueOf(id), 1);
        } else if (sourceType == 9) {   // live video
            subscribe = ApiManager.getInstance().getCommentApi().praiseLiveVideoComment(Long.valueOf(id), 1);
        } else if (sourceType == 5) {   // news feed
            subscribe = ApiManager.getInstance().getCommentApi().praiseNewsFeedComment(ActivityBackHelper.praiseCommentUrl(compointId),
                    new ParamNewsFeedPraiseComment("" + id, 5));
        } else
            subscribe = ApiManager.getInstance().getCommentApi().praise("" + id, "2");
        subscribeWithErrorToast(subscribe, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> result) {
                // On state 1 the view is told first, then the liked state true is posted for this
                // comment id, then analytics records the like with type.
                if (result.getState() == 1) {
                    view.onPraiseToggled();
                    DynamicStatusEvent.postStatus(id, true);
                    AnalyticsUtils.onCommentPraised(id, type);
                } else {
                    view.onPraiseToggleFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onPraiseToggleFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void cancelPraise(long id, int sourceType, long compointId) {
        // Uses the same endpoint choice as praiseComment, with the cancel action values for the
        // video endpoints and cancel_praise for the fallback.
        Observable<BaseBean<String>> subscribe = null;
        if (sourceType == 8) {          // short video
            subscribe = ApiManager.getInstance().getCommentApi().praiseShortVideoComment(Long.valueOf(id), -1);
        } else if (sourceType == 9) {   // live video
            subscribe = ApiManager.getInstance().getCommentApi().praiseLiveVideoComment(Long.valueOf(id), 2);
        } else if (sourceType == 5) {   // news feed
            subscribe = ApiManager.getInstance().getCommentApi().praiseNewsFeedComment(ActivityBackHelper.praiseCommentUrl(compointId),
                    new ParamNewsFeedPraiseComment("" + id, 5));
        } else
            subscribe = ApiManager.getInstance().getCommentApi().cancel_praise("" + id, "2");
        subscribeWithErrorToast(subscribe, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> result) {
                if (result.getState() == 1) {
                    view.onPraiseToggled();
                    // Posts false for this comment id; unliking records no analytics.
                    DynamicStatusEvent.postStatus(id, false);
                } else {
                    view.onPraiseToggleFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onPraiseToggleFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 删除评论
     */
    public void deleteComment(final long commentId, final Integer position, int sourceType, long compointId) {
        // Endpoint choice matches the detail presenter's delete. Here compointId is the news feed
        // id sent with a news-feed delete.
        Observable<BaseBean<String>> subscribe = null;
        if (sourceType == 8) {          // short video
            subscribe = ApiManager.getInstance().getCommentApi().deleteShortVideoComment("{\"id\":" + commentId + "}");
        } else if (sourceType == 9) {   // live video
            subscribe = ApiManager.getInstance().getCommentApi().deleteLiveReview("{\"id\":" + commentId + "}");
        } else if (sourceType == 5) {   // news feed
            subscribe = ApiManager.getInstance().getCommentApi().deleteNewsFeedComment(ActivityBackHelper.deleteCommentUrl(),
                    new ParamNewsFeedDeleteComment("" + commentId, 5, "" + compointId));
        } else
            subscribe = ApiManager.getInstance().getCommentApi().deleteReview(commentId);
        subscribeWithErrorToast(subscribe, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> result) {
                // Only state 1 removes the row at position; other states and errors give no view
                // callback.
                if (result.getState() == 1) {
                    view.onCommentRemoved(position);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 分页获取一级评论
     *
     * @param commentId
     * @param pageNum
     * @param sort
     * @param sourceType
     */
    public void loadReviewList(final int position, Long commentId, int pageNum, int sort, int sourceType) {
        // Raw Observable for the same reason as in the detail presenter: the branches emit
        // different types, and the observer reads them all as BaseBean<Comment>. sort reaches only
        // the live-video request; the news-feed request uses 20 per page and a fixed 2. The
        // short-video call passes commentId as both its first and last argument.
        Observable subscribe;
        if (sourceType == 8) {          // short video
            subscribe = ApiManager.getInstance().getCommentApi().getShortVideoReviewList(commentId, 1, pageNum, commentId);
        } else if (sourceType == 9) {   // live video
            subscribe = ApiManager.getInstance().getCommentApi().getLiveReviewListWithSort("" + commentId, "" + 1, pageNum, sort);
        } else if (sourceType == 5) {   // news feed
            subscribe = ApiManager.getInstance().getCommentApi().newsFeedParentComment(ActivityBackHelper.parentCommentUrl(),
                    "" + commentId, pageNum, 20, 2).subscribeOn(Schedulers.io())
                    .onErrorReturn(new Function<Throwable, BaseBean<NewsFeedComment>>() {
                        @Override
                        public BaseBean<NewsFeedComment> apply(Throwable throwable) {
                            BaseBean<NewsFeedComment> baseBean = new BaseBean<>();
                            baseBean.setState(0);
                            return baseBean;
                        }
                    })
                    .flatMap(new Function<BaseBean<NewsFeedComment>, Observable<BaseBean<Comment>>>() {
                        @Override
                        public Observable<BaseBean<Comment>> apply(BaseBean<NewsFeedComment> response) throws Exception {
                            BaseBean<Comment> newsComment = new BaseBean<>();
                            newsComment.setState(response.getState());
                            if (response.getState() == 1) {
                                NewsFeedComment comment = response.getResult();
                                Comment changePageComment = new Comment();
                                // total arrives as a string and is parsed, so "57" gives 57; a
                                // non-numeric value throws inside flatMap and ends in onError. The
                                // loop below does no null check, so getList must be non-null
                                // whenever state is 1.
                                changePageComment.setRecord_count(Integer.valueOf(comment.getTotal()));
                                List<Comment.ReviewListBean> data = new ArrayList<>();
                                for (NewsFeedComment.ListBean listBean : comment.getList()) {
                                    data.add(NewsFeedComment.newsFeedCommentToNewsComment(listBean));
                                }
                                changePageComment.setReview_list(data);
                                newsComment.setResult(changePageComment);
                            }
                            return Observable.just(newsComment);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread());
        } else
            subscribe = ApiManager.getInstance().getCommentApi().getReviewListWithSort("" + commentId, "" + 1, pageNum);
        // Lets the view show loading for position before the request is subscribed.
        view.onLoadStart(position);
        subscribeWithoutErrorToast(subscribe, new CallbackObserver<BaseBean<Comment>>() {
            @Override
            public void onNext(BaseBean<Comment> result) {
                if (result.getState() == 1) {
                    view.onReviewsLoaded(position, result.getResult());
                } else {
                    view.onReviewsLoadFailed(position);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.onReviewsLoadFailed(position);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取二级回复
     *
     * @param id
     * @param newsFeedId
     * @param sourceType
     */
    public void loadSubReviews(final long id, final Long newsFeedId, int sourceType, int pageNum, int sort) {
        // Requests one page of replies to the comment with this id through getSubReview, whatever
        // the sourceType.
        subscribeWithoutErrorToast(ApiManager.getInstance().getCommentApi().getSubReview(String.valueOf(id), pageNum),
                new CallbackObserver<BaseBean<List<Comment.ReviewListBean>>>() {
                    @Override
                    public void onNext(BaseBean<List<Comment.ReviewListBean>> result) {
                        if (result.getState() == 1) {
                            // Wraps the reply list in a Comment tagged with the parent id, so the
                            // view can attach the replies to that comment. Non-1 states and errors
                            // produce no callback.
                            Comment reviewCommentEntity = new Comment();
                            reviewCommentEntity.setParentId(id);
                            reviewCommentEntity.setReview_list(result.getResult());
                            view.onSubReviewsLoaded(reviewCommentEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
