package com.valvaza.news.mctbase;

import com.valvaza.newspro.R;

/**
 * The load-more footer of the short-video grids (favorites, history, a user's videos): at the end
 * it says there are no more videos.
 */
public class LoadMoreView3 extends LoadMoreFooterView {
    @Override
    protected int getLoadEndTextRes() {
        return R.string.load_more_no_more_videos;
    }
}
