/*
 * VideoDetail is the payload type that both getVideoNewsDetail overloads of VideoApi return inside
 * a BaseBean, and it holds one video article as plain mutable fields. Most members are bare
 * accessors. A few getters add defaults: the video size falls back to "0M", the approval state
 * falls back to ChannelListBean.CHECKING_SUCCESS, and the first relation subject is returned or
 * null. Two nested types hold the rest: ReviewListBeanX carries a review count with its review
 * entries, and RelatedVideoListBean is a list row whose getItemType lets a multi-type adapter
 * choose between a normal video row and a "more" row based only on news_id.
 */
package com.valvaza.news.mctvideo.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctnews.detail.model.JumpLinkItem;
import com.valvaza.news.mctnews.detail.model.RelationSubjectsItem;
import com.valvaza.news.mvvm.common.data.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * Each field is independent; no setter here updates another field, so a caller that changes a flag
 * must also change any matching count itself.
 */
public class VideoDetail {
    /**
     * The field is a boxed Integer starting at 1 and setIs_approve accepts null; getIs_approve
     * never hands that null out but substitutes ChannelListBean.CHECKING_SUCCESS instead.
     */
    private Integer is_approve = 1;
    private String format;
    private int news_type;
    private String author;
    private String share_link;
    private String summary;
    private List<JumpLinkItem> jump_link;
    private String tags;
    private int is_certification;
    private List<RelationSubjectsItem> relation_subjects;
    private String release_time;
    /**
     * No default is given, so thumbs stays null until it is set and callers must check before
     * indexing.
     */
    private List<String> thumbs;
    private int member_id;
    private String head_img_url;
    private long news_id;
    /**
     * This holds the raw value as set; only getVideo_size applies the "0M" default, so the field
     * itself may still be null or empty.
     */
    private String video_size;
    private String member_name;
    private long release_timestamp;
    private boolean isOriginal; //是否原创
    /**
     * Only a getter exists for relationship in this class, while RelatedVideoListBean has both a
     * getter and a setter for its own copy.
     */
    private int relationship;
    private String description; //简介
    /**
     * video_url and the three quality-named variants below are separate strings; none of them
     * falls back to another anywhere in this class.
     */
    private String video_url;
    private String video_url_high;
    private String video_url_stand;
    private String video_url_super;
    /**
     * The counters are plain ints that setIs_praise and setIs_tread leave untouched, so toggling a
     * flag does not move praise_count or tread_count.
     */
    private int praise_count;
    private int review_count;
    private int play_count;
    private int tread_count;
    private String title;
    private boolean is_favorite;
    private boolean is_praise;
    private boolean is_tread;
    /**
     * The review block nests a count and a list; see ReviewListBeanX for how they relate.
     */
    private ReviewListBeanX review_list;
    private List<Topic> topicList;
    /**
     * The same element type, VideoNews.VideoUrlListBean, is used by
     * RelatedVideoListBean.video_urls, so URL lists can be passed between the two beans without
     * conversion.
     */
    private ArrayList<VideoNews.VideoUrlListBean> video_urls;

    /**
     * The getter keeps the field's is_ prefix and adds the usual boolean "is", which gives
     * isIs_favorite; isIs_praise and isIs_tread follow the same pattern.
     */
    public boolean isIs_favorite() {
        return is_favorite;
    }

    public boolean isIs_praise() {
        return is_praise;
    }

    public boolean isIs_tread() {
        return is_tread;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_praise(boolean is_praise) {
        this.is_praise = is_praise;
    }

    public void setIs_tread(boolean is_tread) {
        this.is_tread = is_tread;
    }

    public String getFormat() {
        return format;
    }

    public int getNews_type() {
        return news_type;
    }

    public String getAuthor() {
        return author;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getSummary() {
        return summary;
    }

    public List<JumpLinkItem> getJump_link() {
        return jump_link;
    }

    public String getTags() {
        return tags;
    }

    public int getIs_certification() {
        return is_certification;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public int getMember_id() {
        return member_id;
    }

    public String getHead_img_url() {
        return head_img_url;
    }

    public long getNews_id() {
        return news_id;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so null gives "0M", ""
     * gives "0M", and "12.5M" comes back unchanged.
     */
    public String getVideo_size() {
        return TextUtils.isEmpty(video_size) ? "0M" : video_size;
    }

    public String getMember_name() {
        return member_name;
    }

    public long getRelease_timestamp() {
        return release_timestamp;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public int getRelationship() {
        return relationship;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_url_high() {
        return video_url_high;
    }

    public String getVideo_url_stand() {
        return video_url_stand;
    }

    public String getVideo_url_super() {
        return video_url_super;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public int getReview_count() {
        return review_count;
    }

    public int getPlay_count() {
        return play_count;
    }

    public int getTread_count() {
        return tread_count;
    }

    public String getTitle() {
        return title;
    }

    public ReviewListBeanX getReview_list() {
        return review_list;
    }

    public List<RelationSubjectsItem> getRelation_subjects() {
        return relation_subjects;
    }

    /**
     * Returns null when the list is null or empty and otherwise its element at index 0, so a list
     * of [a, b] yields a; callers must null-check the result.
     */
    public RelationSubjectsItem getFirstRelationSubjects() {
        if (null == relation_subjects || relation_subjects.isEmpty()) {
            return null;
        }
        return relation_subjects.get(0);
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setNews_type(int news_type) {
        this.news_type = news_type;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setJump_link(List<JumpLinkItem> jump_link) {
        this.jump_link = jump_link;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setIs_certification(int is_certification) {
        this.is_certification = is_certification;
    }

    public void setRelation_subjects(List<RelationSubjectsItem> relation_subjects) {
        this.relation_subjects = relation_subjects;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public void setThumbs(List<String> thumbs) {
        this.thumbs = thumbs;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public void setHead_img_url(String head_img_url) {
        this.head_img_url = head_img_url;
    }

    public void setNews_id(long news_id) {
        this.news_id = news_id;
    }

    public void setVideo_size(String video_size) {
        this.video_size = video_size;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setRelease_timestamp(long release_timestamp) {
        this.release_timestamp = release_timestamp;
    }

    /**
     * This setter writes the isOriginal field, and isOriginal() reads it back.
     */
    public void setOriginal(boolean original) {
        isOriginal = original;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setVideo_url_high(String video_url_high) {
        this.video_url_high = video_url_high;
    }

    public void setVideo_url_stand(String video_url_stand) {
        this.video_url_stand = video_url_stand;
    }

    public void setVideo_url_super(String video_url_super) {
        this.video_url_super = video_url_super;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public void setTread_count(int tread_count) {
        this.tread_count = tread_count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReview_list(ReviewListBeanX review_list) {
        this.review_list = review_list;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }

    public ArrayList<VideoNews.VideoUrlListBean> getVideo_urls() {
        return video_urls;
    }

    public void setVideo_urls(ArrayList<VideoNews.VideoUrlListBean> video_urls) {
        this.video_urls = video_urls;
    }

    /**
     * A null field is replaced by ChannelListBean.CHECKING_SUCCESS; any non-null value, including
     * the initial 1, is returned as stored.
     */
    public Integer getIs_approve() {
        return is_approve == null ? ChannelListBean.CHECKING_SUCCESS : is_approve;
    }

    /**
     * Passing null is allowed here; the getter supplies the fallback.
     */
    public void setIs_approve(Integer is_approve) {
        this.is_approve = is_approve;
    }

    /**
     * 코멘트
     */
    public static class ReviewListBeanX {

        /**
         * record_count is stored separately and is not computed from review_list.size(), so the
         * two values can differ and nothing in this class keeps them in step.
         */
        private int record_count;
        private List<ReviewListBean> review_list;

        public int getRecord_count() {
            return record_count;
        }

        public List<ReviewListBean> getReview_list() {
            return review_list;
        }

        public void setRecord_count(int record_count) {
            this.record_count = record_count;
        }

        public void setReview_list(List<ReviewListBean> review_list) {
            this.review_list = review_list;
        }

        /**
         * A single review entry; its own review_count is a per-review figure, separate from the
         * outer record_count.
         */
        public static class ReviewListBean {

            private String head_img;
            private boolean is_hot;
            private boolean is_self;
            private String nick_name;
            /**
             * The element type is left open, so any code that reads reply_list has to cast each
             * element itself.
             */
            private List<?> reply_list;
            private String review_content;
            private int review_count;
            private long review_id;
            private String review_time;
            /**
             * review_time and review_time_format are two stored strings; this class never derives
             * one from the other.
             */
            private String review_time_format;
            /**
             * is_praise and support_count are independent, just as in the outer bean, so a caller
             * must change both when it toggles support.
             */
            private boolean is_praise;
            private int support_count;

            public String getHead_img() {
                return head_img;
            }

            public boolean isIs_hot() {
                return is_hot;
            }

            public boolean isIs_praise() {
                return is_praise;
            }

            public int getSupport_count() {
                return support_count;
            }

            public boolean isIs_self() {
                return is_self;
            }

            public String getNick_name() {
                return nick_name;
            }

            public List<?> getReply_list() {
                return reply_list;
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

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public void setIs_hot(boolean is_hot) {
                this.is_hot = is_hot;
            }

            public void setIs_praise(boolean is_praise) {
                this.is_praise = is_praise;
            }

            public void setSupport_count(int support_count) {
                this.support_count = support_count;
            }

            public void setIs_self(boolean is_self) {
                this.is_self = is_self;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public void setReply_list(List<?> reply_list) {
                this.reply_list = reply_list;
            }

            public void setReview_content(String review_content) {
                this.review_content = review_content;
            }

            public void setReview_count(int review_count) {
                this.review_count = review_count;
            }

            public void setReview_id(long review_id) {
                this.review_id = review_id;
            }

            public void setReview_time(String review_time) {
                this.review_time = review_time;
            }

            public void setReview_time_format(String review_time_format) {
                this.review_time_format = review_time_format;
            }
        }
    }

    /**
     * The only behaviour beyond accessors is getItemType, which returns MORE or VIDEO and nothing
     * else.
     */
    public static class RelatedVideoListBean implements MultiItemEntity {
        /**
         * MORE is 1 and VIDEO is 2; these are the two values getItemType can produce, for a "more"
         * entry and a normal video entry.
         */
        public static final int MORE = 1;//more选项
        public static final int VIDEO = 2;//正常item

        private boolean is_try_share; //是否分享
        private String batch_no;
        private String description; //简介
        private String format;
        private int is_certification;
        /**
         * share_link and summary start as "" while the other strings start as null, so their
         * getters return "" unless a setter or a deserializer stores null over them.
         */
        private String share_link = "";
        private String video_size;

        /**
         * This getter is declared above its field; it reads the isRelationShipChanging flag, which
         * stays false until setRelationShipChanging is called.
         */
        public boolean isRelationShipChanging() {
            return isRelationShipChanging;
        }

        /**
         * When true, the relationship value has changed; when false, it has not.
         */
        private boolean isRelationShipChanging;//关系是否改变，true:改变 false.没有改变

        private String author;
        private String head_img_url;
        private boolean is_praise;
        /**
         * member_id is a long here but an int in VideoDetail, so copying this value into
         * VideoDetail needs a narrowing cast.
         */
        private long member_id;
        private String member_name;
        private long news_id;
        private int play_count;
        private int praise_count;
        private String release_time;
        private long release_timestamp;
        private int review_count;
        private String summary = "";
        private List<String> thumbs;
        private String title;
        private String video_url;
        /**
         * duration has no matching field in VideoDetail, so it is lost when data moves from this
         * bean to the outer class.
         */
        private int duration;
        private List<RelationSubjectsItem> relation_subjects;
        private int relationship;
        private ArrayList<VideoNews.VideoUrlListBean> video_urls;

        private boolean is_favorite;
        private boolean is_tread;
        /**
         * The field is named isIs_review, while its accessors are isIs_review and setIs_review.
         */
        private boolean isIs_review;

        public int getIs_certification() {
            return is_certification;
        }

        public void setIs_certification(int is_certification) {
            this.is_certification = is_certification;
        }

        public List<RelationSubjectsItem> getRelation_subjects() {
            return relation_subjects;
        }

        /**
         * Works the same way as the outer getFirstRelationSubjects: it returns null for a null or
         * empty list and otherwise the element at index 0.
         */
        public RelationSubjectsItem getFirstRelationSubjects() {
            if (null == relation_subjects || relation_subjects.isEmpty()) {
                return null;
            }
            return relation_subjects.get(0);
        }

        public void setRelation_subjects(List<RelationSubjectsItem> relation_subjects) {
            this.relation_subjects = relation_subjects;
        }

        public int getRelationship() {
            return relationship;
        }

        public void setRelationship(int relationship) {
            this.relationship = relationship;
        }

        public String getBatch_no() {
            return batch_no;
        }

        public void setBatch_no(String batch_no) {
            this.batch_no = batch_no;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getShare_link() {
            return share_link;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }

        public String getVideo_size() {
            return video_size;
        }

        public void setVideo_size(String video_size) {
            this.video_size = video_size;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getHead_img_url() {
            return head_img_url;
        }

        public void setHead_img_url(String head_img_url) {
            this.head_img_url = head_img_url;
        }

        public boolean isIs_praise() {
            return is_praise;
        }

        public void setIs_praise(boolean is_praise) {
            this.is_praise = is_praise;
        }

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

        public long getNews_id() {
            return news_id;
        }

        public void setNews_id(long news_id) {
            this.news_id = news_id;
        }

        public int getPlay_count() {
            return play_count;
        }

        public void setPlay_count(int play_count) {
            this.play_count = play_count;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }

        /**
         * Only this setter changes the flag that isRelationShipChanging reports.
         */
        public void setRelationShipChanging(boolean relationShipChanging) {
            isRelationShipChanging = relationShipChanging;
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

        public int getReview_count() {
            return review_count;
        }

        public void setReview_count(int review_count) {
            this.review_count = review_count;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public List<String> getThumbs() {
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

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public boolean isIs_try_share() {
            return is_try_share;
        }

        public void setIs_try_share(boolean is_try_share) {
            this.is_try_share = is_try_share;
        }

        public boolean isIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(boolean is_favorite) {
            this.is_favorite = is_favorite;
        }

        public boolean isIs_tread() {
            return is_tread;
        }

        public void setIs_tread(boolean is_tread) {
            this.is_tread = is_tread;
        }

        public boolean isIs_review() {
            return isIs_review;
        }

        public void setIs_review(boolean is_review) {
            isIs_review = is_review;
        }

        public ArrayList<VideoNews.VideoUrlListBean> getVideo_urls() {
            return video_urls;
        }

        public void setVideo_urls(ArrayList<VideoNews.VideoUrlListBean> video_urls) {
            this.video_urls = video_urls;
        }

        @Override
        public int getItemType() {
            // Only a strictly positive news_id gives VIDEO. A new bean with news_id still at its
            // default 0 gives MORE, and so does a negative id; an id of 123 gives VIDEO. A "more"
            // row is therefore just a bean whose news_id was never set.
            return news_id > 0 ? VIDEO : MORE;
        }


    }
}
