package com.valvaza.news.mctranking.bean;

/**
 * One row of a ranking (the hot or the most-shared news): the news, its type, author and the count it is ranked by.
 */
public class RankingBean {
    private long id;
    private int newsType;
    private String title;
    private String author;
    private long count;

    public long getId() {
        return id;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public long getCount() {
        return count;
    }
}
