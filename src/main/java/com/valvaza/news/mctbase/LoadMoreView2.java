package com.valvaza.news.mctbase;

import com.valvaza.newspro.R;

/**
 * The load-more footer of the result lists (search, topics, notifications, recommended posts): at
 * the end it says there are no more results.
 */
public class LoadMoreView2 extends LoadMoreFooterView {
    @Override
    protected int getLoadEndTextRes() {
        return R.string.load_more_no_more_results;
    }
}
