/*
 * Carries one news item's detail data as a mutable bean: article metadata, author and follow
 * status, the reader's favorite and praise flags with counters, gallery image URLs, a nested page
 * of reviews and a list of related articles. Each setter stores its argument as given and each
 * getter returns the stored reference, so lists are shared with whoever passed or read them. Only
 * two getters change what they return: the certification description comes back as an empty string
 * instead of null, and the comment-permission flag falls back to a ChannelListBean constant when
 * null. The class and its three nested classes implement Serializable.
 */
package com.valvaza.news.mctnews.detail.model;

import com.valvaza.news.mctchannel.bean.ChannelListBean;

import java.io.Serializable;
import java.util.List;

public class NewsDetailBean implements Serializable {
    /**
     * Codes for the kinds of item news_type can hold; setNews_type does not check its argument
     * against them, so any int is stored.
     */
    public static final int NEWS_TYPE_NEWS = 1;
    public static final int NEWS_TYPE_GALLARY = 2;
    public static final int NEWS_TYPE_VIDEO = 3;
    private int category_id;
    private String category_name;
    private boolean is_enable_relate;
    private long news_id;
    /**
     * release_time and release_timestamp are separate fields with independent setters; nothing
     * here derives one from the other, so a caller that changes one must also set the other to
     * keep them in agreement.
     */
    private String release_time;
    private long release_timestamp;
    private String title;
    private String thumbnail;
    private int news_type;
    private int click_count;
    private String tags;
    private String summary;
    private String url;
    private String author;
    /**
     * Null until setReview_list is called; unlike the certification description, getReview_list
     * has no fallback, so callers must check it.
     */
    private ReviewListBean review_list;
    private String source_url;
    private int relationship; //作者是否关注  1关注  0 未关注
    private int member_id;//作者的member_id
    private List<String> thumbs; //图集的图片地址
    private boolean is_favorite;  //收藏状态
    private boolean is_praise;  //点赞状态
    private int review_count; //评论数
    private int praise_count; //点赞数量
    private String head_img_url; //头像
    private String member_name;  //用户名称
    private String share_link; //分享链接
    private List<JumpLinkItem> jump_link;
    /**
     * isOriginal and news_feature are both kept and neither is computed from the other, so a
     * setter call on one leaves the other unchanged.
     */
    private boolean isOriginal;
    private int news_feature;//1 原生 2 转载
    private String account_certification_desc;
    private int is_certification;

    private List<RelationSubjectsItem> relation_subjects;
    /**
     * Boxed so it can be set to null; it starts at 1 for a new bean, and getIs_approve replaces a
     * null with a default rather than returning it.
     */
    private Integer is_approve = 1;//是否允许评论
    private List<RelatedArticleListBean> related_article_list;//相关推荐

    public List<RelatedArticleListBean> getRelated_article_list() {
        return related_article_list;
    }

    public void setRelated_article_list(List<RelatedArticleListBean> related_article_list) {
        this.related_article_list = related_article_list;
    }

    public String getAccount_certification_desc() {
        // Null is turned into an empty string, e.g. a bean whose description was never set returns
        // "", so callers can test its length or concatenate it without a null check.
        return (null==account_certification_desc?"":account_certification_desc);
    }

    public void setAccount_certification_desc(String account_certification_desc) {
        this.account_certification_desc = account_certification_desc;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public boolean isIs_enable_relate() {
        return is_enable_relate;
    }

    public void setIs_enable_relate(boolean is_enable_relate) {
        this.is_enable_relate = is_enable_relate;
    }

    public long getNews_id() {
        return news_id;
    }

    public void setNews_id(long news_id) {
        this.news_id = news_id;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public long getRelease_timestamp() {
        return release_timestamp;
    }

    public void setRelease_timestamp(long release_timestamp) {
        this.release_timestamp = release_timestamp;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHead_img_url() {
        return head_img_url;
    }

    public void setHead_img_url(String head_img_url) {
        this.head_img_url = head_img_url;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    /**
     * 组图列表里的图片连接
     *
     * @return  List<String>
     */
    public List<String> getThumbs() {
        // Returns the stored list itself, or null if never set; adding to or clearing the result
        // changes this bean's own thumbs.
        return thumbs;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getNews_type() {
        return news_type;
    }

    public void setNews_type(int news_type) {
        this.news_type = news_type;
    }

    public int getReview_count() {
        return review_count;
    }

    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public int getIs_certification() {
        return is_certification;
    }

    public void setIs_certification(int is_certification) {
        this.is_certification = is_certification;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public int getNews_feature() {
        return news_feature;
    }

    public void setNews_feature(int news_feature) {
        this.news_feature = news_feature;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    public List<JumpLinkItem> getJump_link() {
        return jump_link;
    }

    public void setJump_link(List<JumpLinkItem> jump_link) {
        this.jump_link = jump_link;
    }

    /**
     * 是否收藏
     */
    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    /**
     * 是否点赞(点赞,踩)
     */
    public boolean isIs_praise() {
        return is_praise;
    }

    public void setIs_praise(boolean is_praise) {
        this.is_praise = is_praise;
    }


    public ReviewListBean getReview_list() {
        return review_list;
    }

    public void setReview_list(ReviewListBean review_list) {
        this.review_list = review_list;
    }

    public List<RelationSubjectsItem> getRelation_subjects() {
        return relation_subjects;
    }

    public void setRelation_subjects(List<RelationSubjectsItem> relation_subjects) {
        this.relation_subjects = relation_subjects;
    }

    public Integer getIs_approve() {
        // Returns is_approve unless it is null, in which case ChannelListBean.CHECKING_SUCCESS is
        // returned; e.g. after setIs_approve(null) the getter yields that constant, while a bean
        // never passed to the setter yields 1 from the field initializer.
        return null == is_approve ? ChannelListBean.CHECKING_SUCCESS : is_approve;
    }

    public void setIs_approve(Integer is_approve) {
        this.is_approve = is_approve;
    }

    /**
     * Pairs a total count with a list of review entries; record_count is set on its own and not
     * derived from data_list.size(), so the two can differ, e.g. a count of 50 with only a few
     * entries in the list.
     */
    public static class ReviewListBean implements Serializable {

        private int record_count;
        private List<DataListBean> data_list;

        public int getRecord_count() {
            return record_count;
        }

        public void setRecord_count(int record_count) {
            this.record_count = record_count;
        }

        public List<DataListBean> getData_list() {
            return data_list;
        }

        public void setData_list(List<DataListBean> data_list) {
            this.data_list = data_list;
        }

        @Override
        public String toString() {
            // data_list is printed via List.toString; DataListBean declares no toString, so each
            // entry shows as its class name and hash code rather than its fields, and a null list
            // prints as null.
            return "ReviewListBean{" +
                    " record_count=" + record_count +
                    ", data_list=" + data_list +
                    '}';
        }

        /**
         * Declares only a five-argument constructor, so no no-arg constructor exists and code
         * creating an entry must pass every field in the order id, user name, time, formatted
         * time, content; setters can change them afterwards.
         */
        public static class DataListBean implements Serializable {
            private long review_id;
            private String user_name;
            private String review_time;
            /**
             * review_time and review_time_format are stored side by side as strings; neither is
             * computed from the other here.
             */
            private String review_time_format;
            private String review_content;

            public DataListBean(long review_id, String user_name, String review_time, String review_time_format, String review_content) {
                this.review_id = review_id;
                this.user_name = user_name;
                this.review_time = review_time;
                this.review_time_format = review_time_format;
                this.review_content = review_content;
            }

            public String getReview_content() {
                return review_content;
            }

            public void setReview_content(String review_content) {
                this.review_content = review_content;
            }

            public long getReview_id() {
                return review_id;
            }

            public void setReview_id(long review_id) {
                this.review_id = review_id;
            }

            public String getReview_time() {
                return review_time;
            }

            public void setReview_time(String review_time) {
                this.review_time = review_time;
            }

            public String getReview_time_format() {
                return review_time_format;
            }

            public void setReview_time_format(String review_time_format) {
                this.review_time_format = review_time_format;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }
        }
    }

    /**
     * Compact entry for the related-articles list: an id plus title, short title and release time,
     * all plain fields with no derived values.
     */
    public static class RelatedArticleListBean implements Serializable {

        private long news_id;
        private String title;
        private String release_time;
        private String short_title;

        public long getNews_id() {
            return news_id;
        }

        public void setNews_id(long news_id) {
            this.news_id = news_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRelease_time() {
            return release_time;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }

        public String getShort_title() {
            return short_title;
        }

        public void setShort_title(String short_title) {
            this.short_title = short_title;
        }

        @Override
        public String toString() {
            // Fields are appended in the order id, title, short_title, release_time, which differs
            // from declaration order, and each string is wrapped in single quotes even when null;
            // e.g. news_id 7 with title "A" and the rest unset gives
            // RelatedArticleListBean{news_id=7, title='A', short_title='null',
            // release_time='null'}.
            final StringBuilder sb = new StringBuilder("RelatedArticleListBean{");
            sb.append("news_id=").append(news_id);
            sb.append(", title='").append(title).append('\'');
            sb.append(", short_title='").append(short_title).append('\'');
            sb.append(", release_time='").append(release_time).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
