/*
 * Names the layout of the load-more row under a search list, and the ids of its loading, failed
 * and ended views inside that layout.
 */
package com.valvaza.news.mctsearch.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.valvaza.newspro.R;

/**
 * The load-more row under a search result list.
 */
public class SearchLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // The three ids below must exist in this layout.
        return R.layout.view_search_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.search_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.search_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.search_load_more_end;
    }
}
