/*
 * Models a list of hot events received as field-named data, with a latest-activity time, a record
 * count and a list of event entries. DataListBean holds one entry: its id, title, links, picture
 * and share fields, and how it is opened. The outer class can join the entry ids into a
 * comma-separated string. The nested class can pull the titles out of a list of entries in list
 * order.
 */
package com.valvaza.news.mcthotevent.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotEvent {

    /**
     * Values for DataListBean.open_method; OPEN_IN is the default each new entry starts with.
     */
    public static final int OPEN_IN = 1;
    public static final int OPEN_OUT = 2;

    private String activity_latest_time;
    private int record_count;
    private List<DataListBean> data_list;

    public String getActivity_latest_time() {
        return activity_latest_time;
    }

    /**
     * Builds a comma-separated id string in list order, e.g. entries with ids 5 and 9 give "5,9".
     * It iterates data_list directly, so the list must be set before calling.
     */
    public String getDataListIds(){
        List<Long> ids = new ArrayList<>();
        for (DataListBean dataListBean : data_list) {
            ids.add(dataListBean.getId());
        }
        // TextUtils.join calls toString on each boxed Long, so ids print as plain decimal numbers.
        return TextUtils.join(",",ids);

    }
    public List<DataListBean> getData_list() {
        return data_list;
    }

    public int getRecord_count() {
        return record_count;
    }

    public void setActivity_latest_time(String activity_latest_time) {
        this.activity_latest_time = activity_latest_time;
    }

    public void setData_list(List<DataListBean> data_list) {
        this.data_list = data_list;
    }

    public void setRecord_count(int record_count) {
        this.record_count = record_count;
    }

    /**
     * Serializable, so a single entry can be put into an Intent or Bundle on its own, apart from
     * the outer HotEvent.
     */
    public static class DataListBean implements Serializable{

        private String created_time;
        private String description;
        private long id;
        private String link;
        private int native_redirect;
        private long news_id;
        private int news_type;
        private int page_type;
        private String pic_url;
        private String share_pic_url;
        private String share_title;
        private String title;
        /**
         * Starts as OPEN_IN, so an entry keeps that value unless setOpen_method or the data that
         * fills it sets another one.
         */
        private int open_method = OPEN_IN;






        /**
         * Returns one title per entry, in the same order as the input list. Null titles stay as
         * null elements, and the input list must not be null.
         */
        public static List<String> getLifeStrings(List<DataListBean> data) {
            List<String> strings = new ArrayList<>();
            for (DataListBean lifeBean : data) {
                strings.add(lifeBean.getTitle());
            }
            return strings;
        }



        public String getCreated_time() {
            return created_time;
        }

        public String getDescription() {
            return description;
        }

        public long getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public int getNative_redirect() {
            return native_redirect;
        }

        public long getNews_id() {
            return news_id;
        }

        public int getNews_type() {
            return news_type;
        }

        public int getOpen_method() {
            return open_method;
        }

        public int getPage_type() {
            return page_type;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getShare_pic_url() {
            return share_pic_url;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getTitle() {
            return title;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setNative_redirect(int native_redirect) {
            this.native_redirect = native_redirect;
        }

        public void setNews_id(long news_id) {
            this.news_id = news_id;
        }

        public void setNews_type(int news_type) {
            this.news_type = news_type;
        }

        public void setOpen_method(int open_method) {
            this.open_method = open_method;
        }

        public void setPage_type(int page_type) {
            this.page_type = page_type;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setShare_pic_url(String share_pic_url) {
            this.share_pic_url = share_pic_url;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
