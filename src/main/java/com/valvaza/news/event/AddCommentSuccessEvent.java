package com.valvaza.news.event;

import com.valvaza.news.mctcomment.entity.Comment;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted when a comment was sent. A comment on a news item carries the new comment and the news id (lists add one to
 * its comment count); a reply carries the reply and the comment of the news that it answers (getComment and
 * getReplyComment), and news id 0: its sender knows none.
 */
public class AddCommentSuccessEvent {
    private final Comment.ReviewListBean comment;
    private final Comment.ReviewListBean reviewBean;
    private final Comment.ReviewListBean replyComment;
    private final long newsId;
    private final boolean firstLogin;

    private AddCommentSuccessEvent(Comment.ReviewListBean comment, Comment.ReviewListBean reviewBean,
                                   Comment.ReviewListBean replyComment, long newsId, boolean firstLogin) {
        this.comment = comment;
        this.reviewBean = reviewBean;
        this.replyComment = replyComment;
        this.newsId = newsId;
        this.firstLogin = firstLogin;
    }

    public static void post(Comment.ReviewListBean comment, long newsId, boolean firstLogin) {
        postCommentSuccess(comment, newsId, firstLogin);
    }

    public static void postCommentSuccess(Comment.ReviewListBean comment, long newsId, boolean firstLogin) {
        EventBus.getDefault().post(new AddCommentSuccessEvent(comment, comment, null, newsId, firstLogin));
    }

    public static void postReplySuccess(Comment.ReviewListBean reply, Comment.ReviewListBean replyTo, boolean firstLogin) {
        EventBus.getDefault().post(new AddCommentSuccessEvent(replyTo, reply, replyTo, 0, firstLogin));
    }

    /** The comment of the news: the new one, or the one that a reply answers. */
    public Comment.ReviewListBean getComment() {
        return comment;
    }

    /** The comment or reply that was sent. */
    public Comment.ReviewListBean getReviewBean() {
        return reviewBean;
    }

    /** The comment that a reply answers; null for a comment of the news. */
    public Comment.ReviewListBean getReplyComment() {
        return replyComment;
    }

    public long getNewsId() {
        return newsId;
    }

    public long getEntityId() {
        return newsId;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }
}
