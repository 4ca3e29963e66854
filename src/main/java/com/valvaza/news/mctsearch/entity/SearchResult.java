/*
 * Holds one page of search response data: the total record count, a comma-separated analysis
 * string, the result items and a date cursor that starts at 0 for the first page. Plain getters
 * and setters expose the fields.
 */
package com.valvaza.news.mctsearch.entity;

import android.text.TextUtils;

import com.valvaza.news.mctchannel.bean.ChannelListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchResult {
    private int record_count;
    private String analysis;
    private List<ChannelListBean> data_list;
    private long lastItemDate = 0;  // lastItemDate代表列表中最后一个新闻的时间，第一次进入列表为0

    public String getAnalysis() {
        return analysis;
    }

    /**
     * Splits analysis on commas into a new mutable list, so callers may add to it. For example,
     * "a,b" gives [a, b], and a null or empty analysis gives an empty list.
     */
    public List<String> getAnalysisList() {
        return TextUtils.isEmpty(analysis) ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(TextUtils.split(analysis, ",")));
    }

    public List<ChannelListBean> getData_list() {
        return data_list;
    }

    public long getLastItemDate() {
        return lastItemDate;
    }

    public int getRecord_count() {
        return  record_count;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setData_list(List<ChannelListBean> data_list) {
        this.data_list = data_list;
    }

    public void setLastItemDate(long lastItemDate) {
        this.lastItemDate = lastItemDate;
    }

    public void setRecord_count(int record_count) {
        this.record_count = record_count;
    }
}
