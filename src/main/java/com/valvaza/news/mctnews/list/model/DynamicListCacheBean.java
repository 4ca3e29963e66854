package com.valvaza.news.mctnews.list.model;

import com.valvaza.news.mctbase.BaseCacheBean;
import com.valvaza.news.mctmine.model.UserDynamicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached dynamic list of a language (saved as JSON in the preferences) with the time it was saved.
 */
public class DynamicListCacheBean extends BaseCacheBean {
    private List<UserDynamicBean.DynamicListBean> listBeans;

    public DynamicListCacheBean(List<UserDynamicBean.DynamicListBean> listBeans) {
        this.listBeans = listBeans;
    }

    public List<UserDynamicBean.DynamicListBean> getListBeans() {
        return listBeans == null ? new ArrayList<>() : listBeans;
    }
}
