package com.valvaza.news.mctnews.list.model;

/**
 * 下拉刷新提示 (news/get_refresh_tip): how many news a refresh would bring.
 */
public class RefreshTipBean {
    private int count;

    public int getCount() {
        return count;
    }
}
