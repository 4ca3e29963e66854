package com.valvaza.news.mctsearch.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The answer of the life (local posts) search: the words the keyword was split into and one page
 * of posts.
 */
public class SearchLifeResult {
    private String analysis;
    private List<DataListBean> data_list;

    /** The analysis words; an empty list when there are none. */
    public List<String> getAnalysisList() {
        return TextUtils.isEmpty(analysis) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(TextUtils.split(analysis, ",")));
    }

    /** May be null when the answer had no list. */
    public List<DataListBean> getData_list() {
        return data_list;
    }

    public static class DataListBean {
        private long id;
        private int channelId;
        private String memberId;

        public long getId() {
            return id;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getMemberId() {
            return memberId;
        }
    }
}
