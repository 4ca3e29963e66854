/*
 * Wraps one page of works in a single list. Each ListBean is a flat record filled from the answer.
 * Its getItemType turns newsType into the view type that a multi-type list adapter from the chad
 * BaseRecyclerViewAdapterHelper library asks each item for, so the adapter can pick the row
 * layout.
 */
package com.valvaza.news.mctmine.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 作品管理/作品: one page (15 at most) of the author's works, newest approval first.
 */
public class WorksEntity {
    /**
     * Returned exactly as stored, so it stays null until setList is called or the field is filled
     * from the answer.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Implements MultiItemEntity so that a multi-type adapter can ask each row for its type
     * through getItemType.
     */
    public static class ListBean implements MultiItemEntity {
        /** news_type of a video work */
        private static final int NEWS_TYPE_VIDEO = 3;

        private int id;
        private String title;
        private int newsType;
        /** 0 checking, 1 published, 2 unqualified, 3 draft */
        private int isApprove;
        private String reason;
        /**
         * A long value, kept unconverted. Any formatting as a date happens wherever it is shown.
         */
        private long approveTime;
        private List<String> thumbs;
        private int clickCount;
        private int reviewCount;
        /**
         * Kept as display text, not a number of seconds.
         */
        private String duration;
        /** the body, only in the detail answer */
        private String content;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getNewsType() {
            return newsType;
        }

        public int getIsApprove() {
            return isApprove;
        }

        /**
         * Changing the status here only updates this object. Whatever shows the row has to be
         * refreshed by its caller.
         */
        public void setIsApprove(int isApprove) {
            this.isApprove = isApprove;
        }

        public String getReason() {
            return reason;
        }

        public long getApproveTime() {
            return approveTime;
        }

        public List<String> getThumbs() {
            return thumbs;
        }

        public int getClickCount() {
            return clickCount;
        }

        public int getReviewCount() {
            return reviewCount;
        }

        public String getDuration() {
            return duration;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setNewsType(int newsType) {
            this.newsType = newsType;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setApproveTime(long approveTime) {
            this.approveTime = approveTime;
        }

        public void setThumbs(List<String> thumbs) {
            this.thumbs = thumbs;
        }

        public void setClickCount(int clickCount) {
            this.clickCount = clickCount;
        }

        public void setReviewCount(int reviewCount) {
            this.reviewCount = reviewCount;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        /** 2 for a video work, 1 for the others (article, gallery) */
        public String getContent() {
            return content;
        }

        @Override
        public int getItemType() {
            // For example, newsType 3 gives type 2. newsType 1, or any other value, including 0
            // when the field was absent, gives type 1. Only an exact match with NEWS_TYPE_VIDEO
            // selects type 2.
            return newsType == NEWS_TYPE_VIDEO ? 2 : 1;
        }
    }
}
