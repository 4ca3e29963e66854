package com.valvaza.news.mctmine.model;

import com.valvaza.news.mctchannel.bean.ChannelListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page (10 at most) of the articles on a user's page; each is a news list item.
 */
public class ArticleEntity {
    private List<DataListBean> list;

    /** never null: a page without articles is an empty list */
    public List<DataListBean> getList() {
        return list != null ? list : new ArrayList<DataListBean>();
    }

    public void setList(List<DataListBean> list) {
        this.list = list;
    }

    public static class DataListBean extends ChannelListBean {
    }
}
