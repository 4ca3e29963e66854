package com.valvaza.news.mctnews.detail.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关新闻 (news/get_related_list): one news of the detail page's related list; batch_no is the batch that a change
 * of the list asks for next.
 */
public class NewsRelatedBean {
    private long news_id;
    private int news_type;
    private String title;
    @SerializedName(value = "author", alternate = {"member_name"})
    private String author;
    private List<String> thumbs;
    private int click_count;
    private long release_timestamp;
    private String batch_no;

    public long getNews_id() {
        return news_id;
    }

    public int getNews_type() {
        return news_type;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public List<String> getThumbs() {
        return thumbs == null ? new ArrayList<>() : thumbs;
    }

    public int getClick_count() {
        return click_count;
    }

    public long getRelease_timestamp() {
        return release_timestamp;
    }

    public String getBatch_no() {
        return batch_no;
    }
}
