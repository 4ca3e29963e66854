/*
 * Holds one item of a video feed list: text, counters, flags, several video URLs and a live
 * status, each with a plain getter and setter. Through the MultiItemEntity interface of the
 * BaseRecyclerViewAdapterHelper library, getItemType tells a multi-type list adapter which row
 * kind to draw. A title of exactly "RP" gives REFRESH_POINT, a LIVE videoType gives
 * VIDEO_LIVE_NEWS, and anything else gives VIDEO_NEWS. The nested VideoUrlListBean holds one named
 * URL with its size, and video_urls keeps a list of them.
 */
package com.valvaza.news.mctvideo.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoNews implements MultiItemEntity {
    private long news_id;

    private String head_img_url;

    /**
     * Release time in text form. release_timestamp keeps a numeric form beside it, and the two are
     * set independently, so nothing here keeps them in agreement.
     */
    private String release_time;

    private String title;

    private String author;

    private String video_url;

    private String source_url;

    private String video_size;

    private String format;

    private String tags;

    /**
     * The counters start at 0 and change only through their setters. Nothing here keeps them
     * non-negative or consistent with each other.
     */
    private int praise_count;

    private int review_count;

    private int play_count;

    private int click_count;

    private String member_name;

    private int member_id;

    /**
     * Stored as an int rather than a boolean, unlike is_praise, is_favorite and is_tread below, so
     * reading it needs a numeric comparison.
     */
    private int is_certification;

    private int news_type;

    private int is_top;

    private String list_tag;

    /**
     * Three more URL fields stored beside video_url. Each is independent of the others and stays
     * null unless its setter runs.
     */
    private String video_url_high;

    private String video_url_super;

    private String video_url_stand;

    /**
     * batch_no, summary and share_link start as empty strings, so their getters give "" rather
     * than null until a setter stores something else, null included.
     */
    private String batch_no = "";

    private String summary = "";

    /**
     * Has no default, so it is null until setVideoType runs, and getItemType then treats the item
     * as VIDEO_NEWS.
     */
    private VideoType videoType;

    /**
     * Starts at WAIT, so an item whose live status is never set still reports one.
     */
    private VideoLiveStatus videoLiveStatus = VideoLiveStatus.WAIT;

    private boolean is_praise;

    private boolean is_favorite;

    private boolean is_tread;

    /**
     * Null unless set. The getter hands back this same list object, so a caller's changes to it
     * show up here.
     */
    private ArrayList<String> thumbs;

    private String share_link = "";

    private long release_timestamp;

    private int index;

    private int show_type;

    private int duration;

    private boolean isTryShare;

    /**
     * Null unless set, and returned by reference like thumbs.
     */
    private ArrayList<VideoUrlListBean> video_urls;

    public String getAuthor() {
        return author;
    }

    public String getBatch_no() {
        return batch_no;
    }

    public int getClick_count() {
        return click_count;
    }

    public int getDuration() {
        return duration;
    }

    public String getFormat() {
        return format;
    }

    public String getHead_img_url() {
        return head_img_url;
    }

    public int getIndex() {
        return index;
    }

    public int getIs_certification() {
        return is_certification;
    }

    public int getIs_top() {
        return is_top;
    }

    /**
     * The title check runs first, so a LIVE item titled "RP" still becomes REFRESH_POINT.
     * Examples: title "RP" gives 99. Title "Match" with videoType LIVE gives 2. The same title
     * with PLAY, AD or a null type gives 1.
     */
    @Override
    public int getItemType() {
        if ("RP".equals(this.title)) {
            return REFRESH_POINT;
        }
        return (VideoType.LIVE == videoType) ? VIDEO_LIVE_NEWS : VIDEO_NEWS;
    }

    public String getList_tag() {
        return list_tag;
    }

    public int getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public long getNews_id() {
        return news_id;
    }

    public int getNews_type() {
        return news_type;
    }

    public int getPlay_count() {
        return play_count;
    }

    public int getPraise_count() {
        return praise_count;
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

    public String getShare_link() {
        return share_link;
    }

    public int getShow_type() {
        return show_type;
    }

    public String getSource_url() {
        return source_url;
    }

    public String getSummary() {
        return summary;
    }

    public String getTags() {
        return tags;
    }

    public ArrayList<String> getThumbs() {
        return thumbs;
    }

    public String getTitle() {
        return title;
    }

    public VideoLiveStatus getVideoLiveStatus() {
        return videoLiveStatus;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    /**
     * Never returns null: an unset or null size reads as "0", and any stored text, such as "12.5",
     * comes back unchanged.
     */
    public String getVideo_size() {
        return video_size == null ? "0" : video_size;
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

    public ArrayList<VideoUrlListBean> getVideo_urls() {
        return video_urls;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public boolean isIs_praise() {
        return is_praise;
    }

    public boolean isIs_tread() {
        return is_tread;
    }

    public boolean isTryShare() {
        return isTryShare;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBatch_no(String batch_no) {
        this.batch_no = batch_no;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHead_img_url(String head_img_url) {
        this.head_img_url = head_img_url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIs_certification(int is_certification) {
        this.is_certification = is_certification;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_praise(boolean is_praise) {
        this.is_praise = is_praise;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setIs_tread(boolean is_tread) {
        this.is_tread = is_tread;
    }

    public void setList_tag(String list_tag) {
        this.list_tag = list_tag;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setNews_id(long news_id) {
        this.news_id = news_id;
    }

    public void setNews_type(int new_type) {
        this.news_type = new_type;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public void setRelease_timestamp(long release_timestamp) {
        this.release_timestamp = release_timestamp;
    }

    public void setReview_count(int review_count) {
        this.review_count = review_count;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setThumbs(ArrayList<String> thumbs) {
        this.thumbs = thumbs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTryShare(boolean tryShare) {
        isTryShare = tryShare;
    }

    public void setVideoLiveStatus(VideoLiveStatus videoLiveStatus) {
        this.videoLiveStatus = videoLiveStatus;
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public void setVideo_size(String video_size) {
        this.video_size = video_size;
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

    public void setVideo_urls(ArrayList<VideoUrlListBean> video_urls) {
        this.video_urls = video_urls;
    }

    public static final int AD_TYPE = 19;
    /**
     * VIDEO_NEWS, VIDEO_LIVE_NEWS and REFRESH_POINT are the three values getItemType can return.
     */
    public static final int VIDEO_NEWS = 1;
    public static final int VIDEO_LIVE_NEWS = 2;
    public static final int REFRESH_POINT = 99;

    /**
     * One selectable stream: an id, a display name, its URL and its size. Because it implements
     * Serializable, instances can be put into a Bundle or an Intent extra.
     */
    public static class VideoUrlListBean implements Serializable {
        private int id;

        private String name;

        private String video_size;

        private String video_url;

        /**
         * Leaves every field at its default: id is 0, name and video_url are null, and
         * getVideo_size reads "0" until the setters run.
         */
        public VideoUrlListBean() {

        }

        /**
         * The arguments take video_url before video_size, which is the reverse of the field order,
         * so callers must pass them in that order.
         */
        public VideoUrlListBean(int id, String name, String video_url, String video_size) {
            this.id = id;
            this.name = name;
            this.video_url = video_url;
            this.video_size = video_size;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Uses the same null guard as the outer getVideo_size: a null size becomes "0".
         */
        public String getVideo_size() {
            return video_size == null ? "0" : video_size;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVideo_size(String video_size) {
            this.video_size = video_size;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    /**
     * Only LIVE changes the result of getItemType; PLAY and AD both map to VIDEO_NEWS.
     */
    public enum VideoType {
        PLAY,
        LIVE,
        AD;
    }
}
