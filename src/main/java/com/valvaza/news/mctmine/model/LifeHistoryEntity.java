package com.valvaza.news.mctmine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the life reading history.
 */
public class LifeHistoryEntity {
    private List<BaseLifeHistoryFavoriteBean> list = new ArrayList<>();

    /** never null: a page without rows is an empty list */
    public List<BaseLifeHistoryFavoriteBean> getList() {
        return list != null ? list : new ArrayList<BaseLifeHistoryFavoriteBean>();
    }

    public void setList(List<BaseLifeHistoryFavoriteBean> list) {
        this.list = list;
    }
}
