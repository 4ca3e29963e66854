/*
 * Sends a new comment or reply to the server and reports the result to an AddCommentView.
 * submitComment picks the API call from sourceType. For news-feed comments it converts the
 * NewsFeedComment.ListBean response into the BaseBean<Comment.ReviewListBean> form the other
 * branches return, so one observer serves every branch. A progress dialog is shown before
 * subscribing and is hidden in the observer's onComplete.
 */
package com.valvaza.news.comment.presenter;

import android.text.TextUtils;

import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.comment.view.AddCommentView;
import com.valvaza.news.mctapi.ApiException;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mctcomment.entity.NewsFeedComment;
import com.valvaza.news.mctcomment.param.ParamAddReview;
import com.valvaza.news.mctcomment.param.ParamNewsFeedAddComment;
import com.valvaza.newspro.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class AddCommentPresenter extends BasePresenter<AddCommentView> {

    public AddCommentPresenter(AddCommentView view) {
        super(view);
    }

    /**
     * Builds one Observable per sourceType: 8 and 9 have their own endpoints, 5 goes through the
     * news-feed endpoint with threading and conversion added, and any other value falls back to
     * addReview. In the ParamAddReview branches the parent id and type are sent as strings, so id
     * 42 and type 1 become "42" and "1". bean is read only on the news-feed path when
     * commentParentType is 2.
     */
    public void submitComment(Integer commentParentType, long commentParentId, String content, int sourceType, long newsFeedId, Comment.ReviewListBean bean) {
        Observable<BaseBean<Comment.ReviewListBean>> subscribe;
        if (sourceType == 8) {          // short video
            subscribe = ApiManager.getInstance().getCommentApi().addShortVideoComment(new ParamAddReview("" + commentParentId, "" + commentParentType, content));
        } else if (sourceType == 9) {   // live video
            subscribe = ApiManager.getInstance().getCommentApi().addLiveReview(new ParamAddReview("" + commentParentId, "" + commentParentType, content));
        } else if (sourceType == 5) {   // news feed
            ParamNewsFeedAddComment param = null;

            // A reply to a reply copies the thread fields from the bean being replied to. It
            // places the new comment one level deeper, so level 2 becomes 3.
            if (commentParentType == 2) {   //回复二级评论
                param = new ParamNewsFeedAddComment(
                        bean.getParentId(),
                        bean.getSourceType(),
                        content,
                        bean.getObjectId(),
                        bean.getCommentLevel() + 1,
                        bean.getBaseId(),
                        bean.getParentMemberId(),
                        bean.getParentNickName(),
                        bean.getParentCommentContent()
                );
            } else if (commentParentType == 1) { //回复一级评论
                // A reply to a top-level item starts a new thread: parent and base ids are "0",
                // the level is 1, the news feed id is the object id, and the parent member fields
                // are empty strings.
                param = new ParamNewsFeedAddComment("0", 5, content, "" + newsFeedId, 1, "0", "", "", "");
            }

            subscribe = ApiManager.getInstance().getCommentApi().addNewsFeedComment(ActivityBackHelper.addCommentUrl(), param)
                    .subscribeOn(Schedulers.io())
                    .onErrorReturn(new Function<Throwable, BaseBean<NewsFeedComment.ListBean>>() {
                        @Override
                        public BaseBean<NewsFeedComment.ListBean> apply(Throwable throwable) {
                            BaseBean<NewsFeedComment.ListBean> bean = new BaseBean<>();
                            bean.setState(0);
                            if (throwable instanceof ApiException) {
                                ApiException e = (ApiException) throwable;
                                if (e.getBaseBean() != null && !TextUtils.isEmpty(e.getBaseBean().getClient_msg())) {
                                    bean.setClient_msg(e.getBaseBean().getClient_msg());
                                }
                            }
                            return bean;
                        }
                    }) // 如果出现异常时使用默认的发生，保证形成管道
                    .flatMap(new Function<BaseBean<NewsFeedComment.ListBean>, Observable<BaseBean<Comment.ReviewListBean>>>() {
                        @Override
                        public Observable<BaseBean<Comment.ReviewListBean>> apply(BaseBean<NewsFeedComment.ListBean> response) throws Exception {
                            BaseBean<Comment.ReviewListBean> newsComment = new BaseBean<>();
                            newsComment.setState(response.getState());
                            newsComment.setClient_msg(response.getClient_msg());
                            if (response.getState() == 1) {
                                newsComment.setResult(NewsFeedComment.newsFeedCommentToNewsComment(response.getResult()));
                            } else {
                                newsComment.setClient_msg(response.getClient_msg());
                            }
                            return Observable.just(newsComment);
                        }
                    });
        } else {
            subscribe = ApiManager.getInstance().getCommentApi().addReview(new ParamAddReview("" + commentParentId, "" + commentParentType, content));
        }
        // Shown before subscribing and hidden by the observer's onComplete below.
        view.showProgressDialog(R.string.comment_send_loading);
        subscribeWithErrorToast(subscribe, new CallbackObserver<BaseBean<Comment.ReviewListBean>>() {
            @Override
            public void onNext(BaseBean<Comment.ReviewListBean> result) {
                // State 1 counts as success and passes the created comment to the view. Any other
                // state passes the server's client message, which may be unset, to
                // onCommentAddFailed.
                if (result.getState() == 1) {
                    view.onCommentAdded(result.getResult());
                } else {
                    view.onCommentAddFailed(result.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // On the news-feed branch, request errors have already been turned into a state-0
                // result, so they arrive in onNext instead of here.
                view.onCommentAddError();
            }

            @Override
            public void onComplete() {
                view.hideProgressDialog();
            }
        });
    }
}
