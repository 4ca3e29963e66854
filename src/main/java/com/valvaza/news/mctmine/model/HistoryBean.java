/*
 * Wraps a list of history records with a record count, and as a cache bean reports itself current
 * at every age.
 */
package com.valvaza.news.mctmine.model;

import com.valvaza.news.mctbase.BaseCacheBean;
import com.valvaza.news.mctchannel.bean.ChannelListBean;

import java.io.Serializable;
import java.util.List;

public class HistoryBean extends BaseCacheBean implements Serializable {
    /**
     * Fixed so Java serialization keeps reading stored instances across compatible field changes.
     */
    private static final long serialVersionUID = 2118612139285992977L;

    /**
     * Set independently of data_list, so it need not equal the list's size.
     */
    private int record_count;
    private List<DataListBean> data_list;

    public List<DataListBean> getData_list() {
        return data_list;
    }

    public int getRecord_count() {
        return record_count;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public void setRecord_count(int record_count) {
        this.record_count = record_count;
    }

    @Override
    public boolean isOutOfDate() {
        return false;
    }


    public static class DataListBean extends ChannelListBean {

        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        /**
         * Widens the int to long; with both overloads, an int argument selects this one and stores
         * the same value.
         */
        public void setId(int id) {
            this.id = id;
        }
    }
}
