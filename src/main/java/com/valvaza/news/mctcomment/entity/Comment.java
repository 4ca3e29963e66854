/*
 * Holds one page of comments as returned by the list endpoints in CommentApi, along with the row
 * type used to show them. Each ReviewListBean is both the server's comment record and an adapter
 * item. As a MultiItemEntity it reports a view type from its review_id, so real comments with
 * positive ids and the header rows SortComment inserts with negative sentinel ids get different
 * layouts. Several values exist under two names, snake_case and camelCase (content, parent
 * nickname and level), and NewsFeedComment's converter fills both copies, so editing only one copy
 * leaves the other stale. Because the bean is Serializable, it and its nested reply_list can be
 * put into a Bundle or Intent.
 */
package com.valvaza.news.mctcomment.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valvaza.news.mctutils.UserUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Page-level wrapper holding parentId, the record_count and the review_list of the page. The list
 * is null until it is set, so callers must check it before iterating.
 */
public class Comment {

    /**
     * Kept as a long here, while ReviewListBean.parentId is a String.
     */
    private long parentId;
    private int record_count;
    private List<ReviewListBean> review_list;

    public long getParentId() {
        return parentId;
    }

    public int getRecord_count() {
        return record_count;
    }

    public List<ReviewListBean> getReview_list() {
        return review_list;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setRecord_count(int record_count) {
        this.record_count = record_count;
    }

    public void setReview_list(List<ReviewListBean> review_list) {
        this.review_list = review_list;
    }

    /**
     * One comment or reply. reply_list nests further beans of the same type, so a whole thread
     * forms a tree built from this one class.
     */
    public static class ReviewListBean implements MultiItemEntity, Serializable {

        //头像
        private String head_img;
        //是否认证
        private int is_certification;
        //是否是热评
        private boolean is_hot;
        private boolean is_praise;
        /**
         * Starts false on every new bean, including those built by NewsFeedComment and
         * SortComment, and changes only through setExpanded.
         */
        private boolean isExpanded = false;

        //是否自己的评论
        private boolean is_self;
        /**
         * An int. NewsFeedComment's converter fills it by parsing a String member id, so a member
         * id too large for an int cannot be stored here.
         */
        private int member_id;
        private String member_name;
        private String nick_name;
        private int media_status;
        private String parentId;
        //父评论昵称
        private String parent_nick_name;
        /**
         * Defaults to 0. The news-feed converter writes the same comment level into both level and
         * commentLevel.
         */
        private int level = 0;
        /**
         * parentMemberId and parentNickName sit alongside parent_nick_name. The converter copies
         * the same nickname into both parentNickName and parent_nick_name.
         */
        private String parentMemberId;
        private String parentNickName;

        private int sourceType;
        //赞数量
        private int support_count;
        private String baseId;//基础id
        //评论内容
        private String parentCommentContent;
        /**
         * commentContent and review_content can hold the same text. The converter sets both, while
         * the header rows SortComment builds set only review_content.
         */
        private String commentContent;
        private String review_content;
        //二级评论数量
        private int review_count;
        private long review_timestamp;
        private int commentLevel;
        private String objectId;
        private List<ReviewListBean> reply_list;
        private int parent_status;
        private String parent_review_content;
        /**
         * The sign carries meaning: positive ids mark real comments, while SortComment uses -1, -2
         * and -3 for its header rows. A bean left at the default 0 counts as a non-comment row in
         * getItemType.
         */
        private long review_id;//评论id
        private String review_time_format;
        private String review_time;//时间
        private long reviewTargetCommentId;

        public String getBaseId() {
            return baseId;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public int getCommentLevel() {
            return commentLevel;
        }

        public String getHead_img() {
            return head_img;
        }

        public int getIs_certification() {
            return is_certification;
        }

        @Override
        public int getItemType() {
            // Example: review_id 57 gives type 1, a SortComment header with review_id -2 gives
            // type 2, and an unset id of 0 also gives type 2.
            return review_id > 0 ? 1 : 2;
        }

        public int getLevel() {
            return level;
        }

        public int getMedia_status() {
            return media_status;
        }

        public int getMember_id() {
            return member_id;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getNick_name() {
            // Returns a derived value, not the raw field. A null or empty name yields the fixed
            // text "Khmer" with no prefix; otherwise UserUtils.getMediaStatusPrefix(media_status)
            // is prepended. Copying a bean with setNick_name(getNick_name()) therefore adds the
            // prefix again on each copy whenever the prefix is not empty.
            return TextUtils.isEmpty(this.nick_name) ? "Khmer" : UserUtils.getMediaStatusPrefix(media_status) + this.nick_name;
        }

        public String getObjectId() {
            return objectId;
        }

        public String getParentCommentContent() {
            return parentCommentContent;
        }

        public String getParentId() {
            return parentId;
        }

        public String getParentMemberId() {
            return parentMemberId;
        }

        public String getParentNickName() {
            return parentNickName;
        }

        public String getParent_nick_name() {
            return parent_nick_name;
        }

        public String getParent_review_content() {
            return parent_review_content;
        }

        public int getParent_status() {
            return parent_status;
        }

        public List<ReviewListBean> getReply_list() {
            return reply_list;
        }

        public long getReviewTargetCommentId() {
            return reviewTargetCommentId;
        }

        public String getReview_content() {
            return review_content;
        }

        public int getReview_count() {
            return review_count;
        }

        public long getReview_id() {
            return review_id;
        }

        public String getReview_time() {
            return review_time;
        }

        public String getReview_time_format() {
            return review_time_format;
        }

        public long getReview_timestamp() {
            return review_timestamp;
        }

        public int getSourceType() {
            return sourceType;
        }

        public int getSupport_count() {
            return support_count;
        }

        public boolean isExpanded() {
            return isExpanded;
        }

        public boolean isIs_hot() {
            return is_hot;
        }

        public boolean isIs_praise() {
            return is_praise;
        }

        public boolean isIs_self() {
            return is_self;
        }

        public void setBaseId(String baseId) {
            this.baseId = baseId;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public void setCommentLevel(int commentLevel) {
            this.commentLevel = commentLevel;
        }

        public void setExpanded(boolean expanded) {
            isExpanded = expanded;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public void setIs_certification(int is_certification) {
            this.is_certification = is_certification;
        }

        public void setIs_hot(boolean is_hot) {
            this.is_hot = is_hot;
        }

        public void setIs_praise(boolean is_praise) {
            this.is_praise = is_praise;
        }

        public void setIs_self(boolean is_self) {
            this.is_self = is_self;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMedia_status(int media_status) {
            this.media_status = media_status;
        }

        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public void setParentCommentContent(String parentCommentContent) {
            this.parentCommentContent = parentCommentContent;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setParentMemberId(String parentMemberId) {
            this.parentMemberId = parentMemberId;
        }

        public void setParentNickName(String parentNickName) {
            this.parentNickName = parentNickName;
        }

        public void setParent_nick_name(String parent_nick_name) {
            this.parent_nick_name = parent_nick_name;
        }

        public void setParent_review_content(String parent_review_content) {
            this.parent_review_content = parent_review_content;
        }

        public void setParent_status(int parent_status) {
            this.parent_status = parent_status;
        }

        public void setReply_list(List<ReviewListBean> reply_list) {
            this.reply_list = reply_list;
        }

        public void setReviewTargetCommentId(long reviewTargetCommentId) {
            this.reviewTargetCommentId = reviewTargetCommentId;
        }

        public void setReview_content(String review_content) {
            this.review_content = review_content;
        }

        public void setReview_count(int review_count) {
            this.review_count = review_count;
        }

        /**
         * The value chosen here decides the adapter row type through getItemType.
         */
        public void setReview_id(long review_id) {
            this.review_id = review_id;
        }

        public void setReview_time(String review_time) {
            this.review_time = review_time;
        }

        public void setReview_time_format(String review_time_format) {
            this.review_time_format = review_time_format;
        }

        public void setReview_timestamp(long review_timestamp) {
            this.review_timestamp = review_timestamp;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public void setSupport_count(int support_count) {
            this.support_count = support_count;
        }
    }
}
