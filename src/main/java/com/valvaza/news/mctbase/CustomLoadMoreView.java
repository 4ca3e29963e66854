package com.valvaza.news.mctbase;

/**
 * The load-more footer of the endless feeds (the news list, the short-video pager): it shows
 * loading and failure, and goes away when nothing more comes.
 */
public class CustomLoadMoreView extends LoadMoreFooterView {
    @Override
    public boolean isLoadEndGone() {
        return true;
    }
}
