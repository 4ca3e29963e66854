/*
 * Pairs an int position with a serializable review record, so the whole bean can pass through Java
 * serialization. ReviewBean is a plain mutable holder for the reviewer's identity and
 * certification codes, the review text and id, support and reply counts, and hot, self and praise
 * flags. Its time is kept three ways: as raw text, as a timestamp and as a formatted string. No
 * setter checks or updates any other field.
 */
package com.valvaza.news.mctmine.model;

import java.io.Serializable;

public class NotificationLikeBean implements Serializable {

    /**
     * Fixed so serialized forms stay readable while the class changes compatibly.
     */
    private static final long serialVersionUID = 457714126971248349L;

    /**
     * Stored as given with no bounds check; it is 0 when never set, which is indistinguishable
     * from a real first position.
     */
    private int holderPosition;
    /**
     * ReviewBean implements Serializable, so review is serialized together with this bean.
     */
    private ReviewBean review;//评论


    public int getHolderPosition() {
        return holderPosition;
    }

    public void setHolderPosition(int holderPosition) {
        this.holderPosition = holderPosition;
    }

    public ReviewBean getReview() {
        return review;
    }

    public void setReview(ReviewBean review) {
        this.review = review;
    }

    /**
     * Static, so it can be created and deserialized without an enclosing NotificationLikeBean.
     */
    public static class ReviewBean implements Serializable {

        /**
         * member_id is long while review_id below is int, so the two ids cover different ranges.
         */
        private long member_id;
        private String member_name;
        private String nick_name;
        private String head_img;
        /**
         * Certification and media status are int codes, not booleans, unlike the is_hot, is_self
         * and is_praise flags.
         */
        private int is_certification;
        private int media_status;
        private int review_id;
        /**
         * review_time, review_timestamp and review_time_format are separate fields; setting one
         * never updates the others, so callers keep them consistent.
         */
        private String review_time;
        private String review_content;
        /**
         * support_count and is_praise are independent: flipping is_praise leaves support_count
         * unchanged, so a caller that toggles praise adjusts the count itself, e.g. from 5 to 6
         * when is_praise turns true.
         */
        private int support_count;
        private int review_count;
        private boolean is_hot;
        private boolean is_self;
        private boolean is_praise;
        private long review_timestamp;//时间戳
        private String review_time_format;//格式化的时间
        public long getMember_id() {
            return member_id;
        }

        public void setMember_id(long member_id) {
            this.member_id = member_id;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public int getIs_certification() {
            return is_certification;
        }

        public void setIs_certification(int is_certification) {
            this.is_certification = is_certification;
        }

        public int getMedia_status() {
            return media_status;
        }

        public void setMedia_status(int media_status) {
            this.media_status = media_status;
        }

        public int getReview_id() {
            return review_id;
        }

        public void setReview_id(int review_id) {
            this.review_id = review_id;
        }

        public String getReview_time() {
            return review_time;
        }

        public void setReview_time(String review_time) {
            this.review_time = review_time;
        }

        public String getReview_content() {
            return review_content;
        }

        public void setReview_content(String review_content) {
            this.review_content = review_content;
        }

        public int getSupport_count() {
            return support_count;
        }

        public void setSupport_count(int support_count) {
            this.support_count = support_count;
        }

        public int getReview_count() {
            return review_count;
        }

        public void setReview_count(int review_count) {
            this.review_count = review_count;
        }

        public boolean isIs_hot() {
            return is_hot;
        }

        public void setIs_hot(boolean is_hot) {
            this.is_hot = is_hot;
        }

        public boolean isIs_self() {
            return is_self;
        }

        public void setIs_self(boolean is_self) {
            this.is_self = is_self;
        }

        public boolean isIs_praise() {
            return is_praise;
        }

        public void setIs_praise(boolean is_praise) {
            this.is_praise = is_praise;
        }

        public long getReview_timestamp() {
            return review_timestamp;
        }

        public void setReview_timestamp(long review_timestamp) {
            this.review_timestamp = review_timestamp;
        }

        public String getReview_time_format() {
            return review_time_format;
        }

        public void setReview_time_format(String review_time_format) {
            this.review_time_format = review_time_format;
        }
    }
}
