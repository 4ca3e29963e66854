package com.valvaza.news.forward.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctcomment.entity.Comment;

/** The forward screen as its presenter sees it. */
public interface ForwardView extends BaseView {

    void onForwardSuccess();

    void onForwardError();

    /** The comment that a forward published along with it. */
    void onReviewSelected(Comment.ReviewListBean reviewListBean);
}
