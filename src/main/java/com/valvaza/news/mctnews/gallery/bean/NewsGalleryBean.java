/*
 * Holds one gallery's detail as parsed from JSON whose keys match these field names, and is
 * Serializable so it can be passed or stored whole. Most values are read-only through getters.
 * Only the review count, the praise count and the reader's praise flag have setters, so those are
 * the only values that change after parsing. Each picture comes as a nested ImagesBean carrying
 * its address and caption. The approval state has a default and a null-safe getter; the lists have
 * neither and may be null.
 */
package com.valvaza.news.mctnews.gallery.bean;

import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctnews.detail.model.RelationSubjectsItem;
import com.valvaza.news.mvvm.common.data.model.Topic;

import java.io.Serializable;
import java.util.List;

/**
 * 图集详情 (news/get_news_detail of a gallery, cached as JSON per news): the gallery's pictures with their captions,
 * its author, counts, the reader's praise and the author's follow state.
 */
public class NewsGalleryBean implements Serializable {
    private long news_id;
    private int news_type;
    private String title;
    private String summary;
    private String author;
    private String head_img_url;
    private int is_certification;
    private int member_id;
    private int relationship;
    private String release_time;
    private long release_timestamp;
    private int review_count;
    private int praise_count;
    /**
     * The reader's own praise state, kept beside praise_count so both can be changed together.
     */
    private boolean is_praise;
    private boolean isOriginal;
    private String share_link;
    /**
     * This may be null; its getter returns it unchanged.
     */
    private List<String> thumbs;
    /**
     * The field is a boxed Integer so an explicit JSON null can be told apart. When the object is
     * built through its constructor and the key is absent, this initializer leaves it at
     * CHECKING_SUCCESS.
     */
    private Integer is_approve = ChannelListBean.CHECKING_SUCCESS;
    private List<RelationSubjectsItem> relation_subjects;
    private List<Topic> topicList;
    /**
     * Pictures in display order, each carrying its own caption. This may be null when the data has
     * none.
     */
    private List<ImagesBean> images;

    public long getNews_id() {
        return news_id;
    }

    public int getNews_type() {
        return news_type;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getAuthor() {
        return author;
    }

    public String getHead_img_url() {
        return head_img_url;
    }

    public int getIs_certification() {
        return is_certification;
    }

    public int getMember_id() {
        return member_id;
    }

    public int getRelationship() {
        return relationship;
    }

    public String getRelease_time() {
        return release_time;
    }

    public long getRelease_timestamp() {
        return release_timestamp;
    }

    public int getReview_count() {
        return review_count;
    }

    /**
     * Lets the page store a new count, for example after the reader adds a comment, without
     * reloading the detail.
     */
    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    public int getPraise_count() {
        return praise_count;
    }

    /**
     * Typically changed together with setIs_praise, so the count and the flag stay in step.
     */
    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public boolean isIs_praise() {
        return is_praise;
    }

    public void setIs_praise(boolean is_praise) {
        this.is_praise = is_praise;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public String getShare_link() {
        return share_link;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    /** Never null: a missing state reads as approved. */
    public int getIs_approve() {
        // The check prevents the NullPointerException that unboxing a null Integer would throw.
        return is_approve == null ? ChannelListBean.CHECKING_SUCCESS : is_approve;
    }

    public List<RelationSubjectsItem> getRelation_subjects() {
        return relation_subjects;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    /** One picture of the gallery and its caption. */
    public static class ImagesBean implements Serializable {
        /**
         * The picture's address and its caption. Either may be null if the JSON omits it.
         */
        private String image_url;
        private String image_desc;

        public String getImage_url() {
            return image_url;
        }

        public String getImage_desc() {
            return image_desc;
        }
    }
}
