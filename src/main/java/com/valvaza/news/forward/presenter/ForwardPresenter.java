package com.valvaza.news.forward.presenter;

import com.valvaza.news.forward.view.ForwardView;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mctutils.UserUtils;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Sends a forward (its ForwardEntity as JSON) and tells the view how it went. */
public class ForwardPresenter extends BasePresenter<ForwardView> {

    public ForwardPresenter(ForwardView view) {
        super(view);
    }

    /** @param isNews true for a news item, false for a vlog */
    public void sendForward(String content, boolean isNews) {
        send(isNews ? ApiManager.getInstance().getForwardApi().forwardNews(body(content))
                : ApiManager.getInstance().getForwardApi().forwardVlog(body(content)));
    }

    public void sendDynamicForward(String content) {
        send(ApiManager.getInstance().getForwardApi().forwardDynamic(body(content)));
    }

    /**
     * A forward published as a comment too: the comment (by the signed-in user) is handed to the
     * view so that the lists showing the news add it.
     */
    public void notifyForwardSuccess(long newsId, String commentText) {
        Comment.ReviewListBean review = new Comment.ReviewListBean();
        review.setReview_content(commentText);
        review.setCommentContent(commentText);
        review.setMember_id(UserUtils.getUserId());
        review.setNick_name(UserUtils.getNickName());
        review.setObjectId(String.valueOf(newsId));
        review.setReview_timestamp(System.currentTimeMillis());
        review.setIs_self(true);
        view.onReviewSelected(review);
    }

    private static RequestBody body(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    private void send(Observable<BaseBean<String>> observable) {
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> baseBean) {
                if (baseBean.getState() == 1) {
                    view.onForwardSuccess();
                } else {
                    view.onForwardError();
                }
            }

            @Override
            public void onError(Throwable t) {
                view.onForwardError();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
