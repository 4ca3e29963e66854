package com.valvaza.news.mctcomment.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.valvaza.newspro.R;

/**
 * The load-more row under a comment list; short-video comments (news type 8) sit on a dark sheet and use light text.
 */
public class CommentLoadMoreView extends LoadMoreView {
    private final int newsType;

    public CommentLoadMoreView(int newsType) {
        this.newsType = newsType;
    }

    @Override
    public int getLayoutId() {
        return newsType == 8 ? R.layout.view_comment_load_more_dark : R.layout.view_comment_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.comment_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.comment_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.comment_load_more_end;
    }
}
