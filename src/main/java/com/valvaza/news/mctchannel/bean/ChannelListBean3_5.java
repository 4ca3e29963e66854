/*
 * Holds one entry of a channel's feed list and decides which list layout shows it. Fields are
 * filled through setters or the convenience constructors. getItemType, the multi-item entity
 * method of the adapter library, reads is_top, title, content_type, card_type, news_type,
 * cover_type and thumbs to pick one of the layout constants declared at the top.
 * getItemTypeExcludeTop repeats that decision without the pin check. The nested ImageEntity,
 * VideoUrls and CardData types carry image, video-address and card-entry data that the bean keeps
 * in lists, and getShare_link and getAccountCertificationDesc replace a missing value instead of
 * returning null.
 */
package com.valvaza.news.mctchannel.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.socks.library.KLog;
import com.valvaza.news.mctnews.detail.model.RelationSubjectsItem;
import com.valvaza.news.mctnews.detail.model.SubjectInfos;
import com.valvaza.news.mvvm.common.data.model.Topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter library's multi-item entity so a multi-type list adapter can ask each
 * bean for its layout code through getItemType. Serializable lets the bean and its lists go
 * through Java serialization, provided every referenced object is itself serializable.
 */
public class ChannelListBean3_5 implements MultiItemEntity, Serializable {

    /**
     * Returned when the title is exactly "RP"; its value 99 differs from every other layout code
     * below.
     */
    public static final int REFRESH_POINT = 99;//刷新点

    /**
     * Layout codes the two type methods choose from. All nineteen values, REFRESH_POINT included,
     * are distinct, so a new code must avoid the numbers already in use.
     */
    public static final int TOP = 17;
    public static final int CHOSEN = 20;
    public static final int AD = 8;
    public static final int DRAW = 12;
    public static final int DYNAMIC = 7;
    public static final int GALLERY = 5;
    public static final int GALLERY_BIG_IMAGE = 14;
    public static final int HOT_TOPIC = 16;
    public static final int NOVEL = 6;
    public static final int TEXT_IMAGE = 1;
    public static final int TEXT_MULTI_IMAGE = 9;
    public static final int TEXT_NEWS_BIG_IMAGE = 13;
    public static final int TEXT_ONLY = 2;
    public static final int TOPIC = 11;
    public static final int VIDEO = 4;
    public static final int VIDEO_BIG_IMAGE = 15;
    public static final int VLOG = 10;
    public static final int VLOG_BIG_IMAGE = 18;

    /**
     * Each id-taking constructor writes the same id here and into news_id; their setters change
     * them independently afterwards.
     */
    private long item_id; //news_id
    private long index;
    private int item_type;
    private String category;
    private String format;
    private String tags;
    private String summary;
    private String content;
    private String head_img_url; //头像地址
    private String member_name; //昵称
    private String release_time;
    private String title;
    private long click_count;
    /**
     * Under content_type 0, with no matching card_type or news_type and cover_type 0, the count
     * here picks the text layout: null or empty gives TEXT_ONLY, one or two gives TEXT_IMAGE,
     * three or more gives TEXT_MULTI_IMAGE.
     */
    private ArrayList<String> thumbs;
    private String list_tag;
    /**
     * A value of 1 makes getItemType return TOP before any other field is looked at; every other
     * value lets the normal decision run.
     */
    private int is_top; //是否置顶
    /**
     * When content_type is 0 this wins over news_type: 1 or 2 gives VLOG_BIG_IMAGE, 3 gives
     * HOT_TOPIC and 4 gives CHOSEN in getItemType.
     */
    private int card_type;
    /**
     * Values 2, 3, 4, 6 and 8 select the gallery, video, NOVEL, AD and VLOG_BIG_IMAGE layouts; any
     * other value, including the default 0, falls through to the text layouts.
     */
    private int news_type;
    /**
     * Top-level switch of both type methods: 0 runs the card, news and cover decision, 2, 3 and 4
     * give DYNAMIC, TOPIC and DRAW, and every other value uses the big-image variants.
     */
    private int content_type;
    private long news_id;
    private long member_id;
    private List<RelationSubjectsItem> relation_subjects;
    private String video_size;//视频大小
    private String video_url;//视频地址
    private int duration;
    private String definition;
    /**
     * Separate from showType further down; each has its own getter and setter, and neither reads
     * the other.
     */
    private int show_type;
    private int news_feature;
    private String accountCertificationDesc; //账户认证描述
    /**
     * Filled by the constructor that takes the release time as a long; the String-taking
     * constructor leaves it 0.
     */
    private long release_timestamp;
    private String batch_no;

    /**
     * Kept apart from originalImageList; the setters store whatever list they are given, so
     * replacing one leaves the other unchanged.
     */
    private List<ImageEntity> imageList;

    public List<ImageEntity> getOriginalImageList() {
        return originalImageList;
    }

    public void setOriginalImageList(List<ImageEntity> originalImageList) {
        this.originalImageList = originalImageList;
    }

    private List<ImageEntity> originalImageList;//原始的没经过处理过的图片列表数据


    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    /**
     * Starts at 0 for every new bean and changes only through setIsLock.
     */
    private int isLock = 0;

    private String ad_share_pic;

    public boolean isLastTopBeans() {
        return isLastTopBeans;
    }

    public void setIsLastTopBeans(boolean lastTopBeans) {
        isLastTopBeans = lastTopBeans;
    }

    /**
     * False until setIsLastTopBeans is called; no layout decision in this class depends on it.
     */
    private boolean isLastTopBeans;

    /**
     * getItemType never reads this list and decides on card_type alone, so a card with an empty or
     * null list still gets its card layout.
     */
    private List<CardData> card_data;

    /**
     * Walks a fixed priority: pin flag, then the "RP" title, then content_type, then card_type,
     * news_type, cover_type and thumbs. Example: is_top 0, title "News", content_type 0, card_type
     * 0, news_type 1, cover_type 0 and two thumbs reach the last text branch and return
     * TEXT_IMAGE. A third thumb turns the result into TEXT_MULTI_IMAGE. The stored item_type field
     * is never consulted.
     */
    @Override
    public int getItemType() {
        // Checked first, so a pinned item returns TOP even when its title is "RP".
        if (is_top == 1) {//置顶
            return TOP;
        }
        // Calling equals on the literal keeps a null title from throwing; a null title simply
        // skips this case.
        if ("RP".equals(title)) {
            return REFRESH_POINT;
        }
        // card_type is tested before news_type, so card_type 4 with news_type 3 returns CHOSEN,
        // not VIDEO.
        if (content_type == 0) {
            if (card_type == 2 || card_type == 1) {
                return VLOG_BIG_IMAGE;
            } else if (card_type == 3) {
                return HOT_TOPIC;
            } else if (card_type == 4) {
                return CHOSEN;
            } else if (news_type == 2) {//图集
                // Any non-zero cover_type counts here, so 1 and 5 both give GALLERY_BIG_IMAGE.
                if (cover_type == 0) {
                    return GALLERY;
                } else {
                    return GALLERY_BIG_IMAGE;
                }
            } else if (news_type == 3) {//视频
                return VIDEO;
            } else if (news_type == 4) {//小说
                return NOVEL;
            } else if (news_type == 6) {//广告
                return AD;
            } else if (news_type == 8) {
                return VLOG_BIG_IMAGE;
            } else {//图文
                // Every news_type other than 2, 3, 4, 6 and 8 reaches this branch, the default 0
                // included.
                if (cover_type == 0) {
                    // Null and empty lists both count as no images, so a bean built without thumbs
                    // shows TEXT_ONLY.
                    if (thumbs == null || thumbs.isEmpty()) {
                        return TEXT_ONLY;
                    } else if (thumbs.size() >= 3) {
                        return TEXT_MULTI_IMAGE;
                    } else {
                        return TEXT_IMAGE;
                    }
                } else {
                    // A non-zero cover_type gives the big-image text layout whatever the thumbs
                    // count, even with no thumbs at all.
                    return TEXT_NEWS_BIG_IMAGE;
                }
            }
        } else if (content_type == 2) {
            return DYNAMIC;//动态
        } else if (content_type == 3) {
            return TOPIC;//话题
        } else if (content_type == 4) {
            return DRAW;
        } else {
            // Reached for content_type 1, values above 4 and negatives. Here card_type, cover_type
            // and thumbs are ignored, a gallery is always GALLERY_BIG_IMAGE, and a video gets
            // VIDEO_BIG_IMAGE rather than VIDEO.
            if (news_type == 2) {
                return GALLERY_BIG_IMAGE;// 图集
            } else if (news_type == 3) {
                return VIDEO_BIG_IMAGE; // 视频
            } else if (news_type == 4) {
                return NOVEL;
            } else if (news_type == 6) {
                return AD;
            } else if (news_type == 8) {
                return VLOG_BIG_IMAGE;
            } else {
                return TEXT_NEWS_BIG_IMAGE;
            }
        }
    }

    /**
     * Same decision as getItemType with two differences: is_top is not checked, and card_type 4
     * has no CHOSEN case but falls through to the news_type tests. Example: content_type 0,
     * card_type 4 and news_type 3 give CHOSEN from getItemType but VIDEO here, and a pinned item
     * gets its normal layout. Since the branches are duplicated, a change to one method's mapping
     * leaves the other unchanged.
     */
    public int getItemTypeExcludeTop() {
        // An "RP" title still wins over every other field here; pin state plays no part since it
        // is never read.
        if ("RP".equals(title)) {
            return REFRESH_POINT;
        }
        if (content_type == 0) {
            if (card_type == 2 || card_type == 1) {
                return VLOG_BIG_IMAGE;
            } else if (card_type == 3) {
                return HOT_TOPIC;
            } else if (news_type == 2) {//图集
                if (cover_type == 0) {
                    return GALLERY;
                } else {
                    return GALLERY_BIG_IMAGE;
                }
            } else if (news_type == 3) {//视频
                return VIDEO;
            } else if (news_type == 4) {//小说
                return NOVEL;
            } else if (news_type == 6) {//广告
                return AD;
            } else if (news_type == 8) {
                return VLOG_BIG_IMAGE;
            } else {//图文
                if (cover_type == 0) {
                    if (thumbs == null || thumbs.isEmpty()) {
                        return TEXT_ONLY;
                    } else if (thumbs.size() >= 3) {
                        return TEXT_MULTI_IMAGE;
                    } else {
                        return TEXT_IMAGE;
                    }
                } else {
                    return TEXT_NEWS_BIG_IMAGE;
                }
            }
        } else if (content_type == 2) {
            return DYNAMIC;//动态
        } else if (content_type == 3) {
            return TOPIC;//话题
        } else if (content_type == 4) {
            return DRAW;
        } else {
            if (news_type == 2) {
                return GALLERY_BIG_IMAGE;// 图集
            } else if (news_type == 3) {
                return VIDEO_BIG_IMAGE; // 视频
            } else if (news_type == 4) {
                return NOVEL;
            } else if (news_type == 6) {
                return AD;
            } else if (news_type == 8) {
                return VLOG_BIG_IMAGE;
            } else {
                return TEXT_NEWS_BIG_IMAGE;
            }
        }
    }


    /**
     * Returns null both when the list is null and when it is empty, so callers need only a null
     * check. It reads through getRelation_subjects rather than the field.
     */
    public RelationSubjectsItem getFirstRelationSubject() {
        if (getRelation_subjects() != null && !(getRelation_subjects().isEmpty())) {
            return getRelation_subjects().get(0);
        } else {
            return null;
        }
    }

    /**
     * The originalNews fields are only stored and returned; the type methods and constructors
     * never touch them.
     */
    private String originalNewsTitle;
    private String originalNewsAuthor;
    private List<String> originalNewsThumbs;
    private int originalNewsType;
    private long originalNewsAuthorId;
    /**
     * 0 keeps GALLERY and the thumbs-count text layouts; any other value switches them to
     * GALLERY_BIG_IMAGE or TEXT_NEWS_BIG_IMAGE. Only read when content_type is 0.
     */
    private int cover_type; /*封面类型*/
    private boolean is_hot;/*是否热门帖*/
    private boolean is_tread;/*	是否已踩*/
    private int showType;/*	数据展示类型*/
    private boolean is_original;/*是否是原创*/
    private int relationship;/*创作方关系*/
    private int gallery_image_count;/*	图集图片数量	*/
    private int is_certification;/*是否认证作者*/
    private boolean is_favorite;/*是否收藏*/
    private boolean is_praise;/*	是否已赞*/
    private String preload_page_url;//H5 h5页面预加载地址
    /**
     * Starts at 0; the bean stores whatever int the setter gives and never interprets it.
     */
    private int expandState = 0;//展开状态
    /**
     * isCollect is a separate flag from is_favorite; setting one leaves the other unchanged.
     */
    private boolean isCollect;
    private boolean isChanging;

    private List<Topic> topicList;//话题列表
    private String share_link;//分享链接地址
    /**
     * Fallback for getShare_link when share_link is null or empty; only the value of the first
     * entry its iterator yields is used.
     */
    private Map<String, String> share_map; //分享url
    private ArrayList<VideoUrls> video_urls; //视频数组
    private long play_count; //播放量

    private SubjectInfos subject_infos; // 作者专辑
    private String source_url;//来源
    /**
     * Separate from source_url above; each has its own accessors and neither falls back to the
     * other.
     */
    private String sourceUrl;
    private String ad_link;//跳转地址


    /**
     * Returns the stored list itself, or null if none was set; getFirstRelationSubject reads
     * through this getter.
     */
    public List<RelationSubjectsItem> getRelation_subjects() {
        return relation_subjects;
    }

    public void setRelation_subjects(List<RelationSubjectsItem> relation_subjects) {
        this.relation_subjects = relation_subjects;
    }


    public List<CardData> getCard_data() {
        return card_data;
    }

    public void setCard_data(List<CardData> card_data) {
        this.card_data = card_data;
    }

    public SubjectInfos getSubject_infos() {
        return subject_infos;
    }

    public void setSubject_infos(SubjectInfos subject_infos) {
        this.subject_infos = subject_infos;
    }


    public int getCover_type() {
        return cover_type;
    }

    public void setCover_type(int cover_type) {
        this.cover_type = cover_type;
    }

    public String getPreload_page_url() {
        return preload_page_url;
    }

    public void setPreload_page_url(String preload_page_url) {
        this.preload_page_url = preload_page_url;
    }

    public String getList_tag() {
        return list_tag;
    }

    public void setList_tag(String list_tag) {
        this.list_tag = list_tag;
    }

    /**
     * Writes id to both item_id and news_id, and item_type to both item_type and news_type. Since
     * getItemType reads news_type, passing 3 here with the other fields at their defaults yields
     * VIDEO. The time goes to release_timestamp and release_time stays null.
     */
    public ChannelListBean3_5(long id, int item_type, String title, long releaseTime, String author) {
        this.item_id = id;
        this.news_id = id;
        this.news_type = item_type;
        this.item_type = item_type;
        this.title = title;
        this.release_timestamp = releaseTime;
        this.author = author;
    }

    /**
     * Same as the long-time constructor except the time is kept as text in release_time and
     * release_timestamp stays 0.
     */
    public ChannelListBean3_5(long id, int item_type, String title, String release_time, String author) {
        this.item_id = id;
        this.news_id = id;
        this.news_type = item_type;
        this.item_type = item_type;
        this.title = title;
        this.release_time = release_time;
        this.author = author;
    }

    /**
     * Leaves every field at its default: all int codes 0 and thumbs null, so getItemType returns
     * TEXT_ONLY until fields are set.
     */
    public ChannelListBean3_5() {
    }


    /**
     * Only the title is set, so passing "RP" builds a bean for which getItemType returns
     * REFRESH_POINT.
     */
    public ChannelListBean3_5(String title) {
        this.title = title;
    }

    /**
     * news_type and item_type stay 0, so getItemType picks a text layout from the thumbs count;
     * three thumbs, for example, give TEXT_MULTI_IMAGE.
     */
    public ChannelListBean3_5(long id, String title, ArrayList<String> thumbs) {
        this.item_id = id;
        this.news_id = id;
        this.title = title;
        this.thumbs = thumbs;
    }

    /**
     * Like the three-argument form but also copies item_type into news_type. Item_type 2 with the
     * default cover_type 0 therefore gives GALLERY, whatever the thumbs.
     */
    public ChannelListBean3_5(long id, int item_type, String title, ArrayList<String> thumbs) {
        this.item_id = id;
        this.item_type = item_type;
        this.news_id = id;
        this.news_type = item_type;
        this.title = title;
        this.thumbs = thumbs;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBatch_no() {
        return batch_no;
    }

    public void setBatch_no(String batch_no) {
        this.batch_no = batch_no;
    }

    public long getItem_id() {
        return item_id;
    }

    public void setItem_id(long item_id) {
        this.item_id = item_id;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHead_img_url() {
        return head_img_url;
    }

    public void setHead_img_url(String head_img_url) {
        this.head_img_url = head_img_url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getRelease_time() {
        return release_time;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getClick_count() {
        return click_count;
    }

    public void setClick_count(long click_count) {
        this.click_count = click_count;
    }

    /**
     * Returns the stored list, not a copy, so adding or removing entries through it changes the
     * thumbs-count check in the type methods.
     */
    public ArrayList<String> getThumbs() {
        return thumbs;
    }

    public void setThumbs(ArrayList<String> thumbs) {
        this.thumbs = thumbs;
    }

    /**
     * Returns the raw int despite the is prefix; getItemType treats only 1 as pinned.
     */
    public int isIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }


    /**
     * Returns item_type exactly as a constructor or setter stored it; this differs from the layout
     * code getItemType computes, which never reads this field.
     */
    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public long getNews_id() {
        return news_id;
    }

    public void setNews_id(long news_id) {
        this.news_id = news_id;
    }

    public long getMember_id() {
        return member_id;
    }


    public void setMember_id(long member_id) {
        this.member_id = member_id;
    }

    public String getVideo_size() {
        return video_size;
    }

    public void setVideo_size(String video_size) {
        this.video_size = video_size;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public ArrayList<VideoUrls> getVideo_urls() {
        return video_urls;
    }

    public void setVideo_urls(ArrayList<VideoUrls> video_urls) {
        this.video_urls = video_urls;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }


    public int getExpandState() {
        return expandState;
    }

    public void setExpandState(int expandState) {
        this.expandState = expandState;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }


    public boolean isChanging() {
        return isChanging;
    }

    public void setChanging(boolean changing) {
        isChanging = changing;
    }

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public List<ImageEntity> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageEntity> imageList) {
        this.imageList = imageList;
    }

    public String getOriginalNewsTitle() {
        return originalNewsTitle;
    }

    public void setOriginalNewsTitle(String originalNewsTitle) {
        this.originalNewsTitle = originalNewsTitle;
    }

    public String getOriginalNewsAuthor() {
        return originalNewsAuthor;
    }

    public void setOriginalNewsAuthor(String originalNewsAuthor) {
        this.originalNewsAuthor = originalNewsAuthor;
    }

    public List<String> getOriginalNewsThumbs() {
        return originalNewsThumbs;
    }

    public void setOriginalNewsThumbs(List<String> originalNewsThumbs) {
        this.originalNewsThumbs = originalNewsThumbs;
    }

    public long getOriginalNewsAuthorId() {
        return originalNewsAuthorId;
    }

    public void setOriginalNewsAuthorId(long originalNewsAuthorId) {
        this.originalNewsAuthorId = originalNewsAuthorId;
    }

    public int getOriginalNewsType() {
        return originalNewsType;
    }

    public void setOriginalNewsType(int originalNewsType) {
        this.originalNewsType = originalNewsType;
    }


    public int getNews_type() {
        return news_type;
    }

    public void setNews_type(int news_type) {
        this.news_type = news_type;
    }

    public boolean isIs_original() {
        return is_original;
    }

    public void setIs_original(boolean is_original) {
        this.is_original = is_original;
    }

    public int getGallery_image_count() {
        return gallery_image_count;
    }

    public void setGallery_image_count(int gallery_image_count) {
        this.gallery_image_count = gallery_image_count;
    }

    public int getIs_certification() {
        return is_certification;
    }

    public void setIs_certification(int is_certification) {
        this.is_certification = is_certification;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }


    public boolean isIs_hot() {
        return is_hot;
    }

    public void setIs_hot(boolean is_hot) {
        this.is_hot = is_hot;
    }


    public boolean isIs_tread() {
        return is_tread;
    }

    public void setIs_tread(boolean is_tread) {
        this.is_tread = is_tread;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public boolean isIs_praise() {
        return is_praise;
    }

    public void setIs_praise(boolean is_praise) {
        this.is_praise = is_praise;
    }


    public long getRelease_timestamp() {
        return release_timestamp;
    }

    public void setRelease_timestamp(long release_timestamp) {
        this.release_timestamp = release_timestamp;
    }


    public long getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(long praise_count) {
        this.praise_count = praise_count;
    }

    public long getReview_count() {
        return review_count;
    }

    public void setReview_count(long review_count) {
        this.review_count = review_count;
    }

    public long getShare_count() {
        return share_count;
    }

    public void setShare_count(long share_count) {
        this.share_count = share_count;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }


    public long getPlay_count() {
        return play_count;
    }

    public void setPlay_count(long play_count) {
        this.play_count = play_count;
    }

    /**
     * Returns share_link, or the first value of share_map when share_link is empty.
     */
    public String getShare_link() {
        // Any exception thrown inside is logged through KLog and the method falls through to
        // return "", so the result is never null.
        try {
            // TextUtils.isEmpty treats null and "" alike, so an empty share_link still goes on to
            // share_map.
            if (!TextUtils.isEmpty(share_link))
                return share_link;
            if (share_map != null && !share_map.isEmpty()) {
                // Takes whichever entry the map's own iterator yields first; with several entries
                // that order depends on the Map implementation. Example: share_link "" and a map
                // holding one entry with value "x" returns "x".
                return share_map.entrySet().iterator().next().getValue();
            }
        } catch (Exception e) {
            KLog.e(e);
        }
        // Reached when share_link and share_map are both null or empty, or after a logged
        // exception.
        return "";
    }


    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
    public int getNews_feature() {
        return news_feature;
    }

    public void setNews_feature(int news_feature) {
        this.news_feature = news_feature;
    }

    /**
     * Null becomes "", so callers can put the result straight into text; a non-null value, empty
     * or not, comes back unchanged.
     */
    public String getAccountCertificationDesc() {
        return accountCertificationDesc == null ? "" : accountCertificationDesc;
    }

    public void setAccountCertificationDesc(String accountCertificationDesc) {
        this.accountCertificationDesc = accountCertificationDesc;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public List<Topic> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<Topic> topicList) {
        this.topicList = topicList;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getCard_label() {
        return card_label;
    }

    public void setCard_label(String card_label) {
        this.card_label = card_label;
    }

    /**
     * Stored and returned unchanged; neither type method reads it.
     */
    private String card_label;

    /**
     * Written by the two five-argument constructors; the other constructors leave it null.
     */
    private String author;
    private long review_count; /*评论数*/
    private long share_count; /*分享量*/
    private long praise_count; /*赞的数量*/
    /**
     * Paired with ad_link; both are only stored here, and no method in this class acts on them, so
     * an AD layout does not require either to be set.
     */
    private int ad_open_method;//广告点击跳转方式
    public String getAd_link() {
        return ad_link;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public int getAd_open_method() {
        return ad_open_method;
    }

    public void setAd_open_method(int ad_open_method) {
        this.ad_open_method = ad_open_method;
    }

    public String getAd_share_pic() {
        return ad_share_pic;
    }

    public void setAd_share_pic(String ad_share_pic) {
        this.ad_share_pic = ad_share_pic;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing bean and can only be
     * created through one. It holds three address strings for one image plus its size and two ids.
     * Its fields are package-private, so code in this package can reach them without the
     * accessors.
     */
    public class ImageEntity implements Serializable {

        String originalImage;
        String standardImage;
        String compressionImage;
        /**
         * width and height are plain ints, 0 until set.
         */
        int width;
        long id;
        int height;
        long objectId;

        public String getCompressionImage() {
            return compressionImage;
        }

        public int getHeight() {
            return height;
        }

        public long getId() {
            return id;
        }

        public long getObjectId() {
            return objectId;
        }

        public String getOriginalImage() {
            return originalImage;
        }

        public String getStandardImage() {
            return standardImage;
        }

        public int getWidth() {
            return width;
        }

        public void setCompressionImage(String compressionImage) {
            this.compressionImage = compressionImage;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setObjectId(long objectId) {
            this.objectId = objectId;
        }

        public void setOriginalImage(String originalImage) {
            this.originalImage = originalImage;
        }

        public void setStandardImage(String standardImage) {
            this.standardImage = standardImage;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Non-static inner class holding one entry of video_urls: a name, an address, a size string
     * and an id. Like ImageEntity, it needs an enclosing bean instance to be created.
     */
    public class VideoUrls implements Serializable {
        private String name; /*name*/
        private String video_url; /*地址*/
        private String video_size; /*大小*/
        private long id; /*id*/

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getVideo_size() {
            return video_size;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setId(long id) {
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
     * Static nested class, creatable without an outer bean, holding one entry of card_data. It
     * repeats many outer fields under the same names, but adds id beside item_id and uses
     * newsType, relationSubjects, adLink and adOpenMethod where the outer class has news_type,
     * relation_subjects, ad_link and ad_open_method. Copying values between the two therefore
     * means matching names by hand.
     */
    public static class CardData implements Serializable {
        private String list_tag;
        private String batch_no;
        private long release_timestamp;
        private String format;
        private long click_count;
        private String content;
        private String head_img_url;
        private long member_id;
        private long play_count;
        private long praise_count;
        private boolean is_hot;
        private boolean is_praise;
        private String member_name;
        private long id;
        private int relationship;
        private String release_time;
        private long review_count;
        private long share_count;
        private String summary;
        private String tags;
        private int item_type;
        private String title;
        private boolean is_tread;
        private String category;
        private long index;
        private boolean is_favorite;
        private List<String> thumbs;
        private String share_link;
        private List<RelationSubjectsItem> relationSubjects;
        /**
         * Its elements are VideoUrls, the inner class of the outer bean, so creating them still
         * needs an outer instance even though CardData itself does not.
         */
        private List<VideoUrls> video_urls; //视频数组
        private String video_url;//视频地址
        private String video_size;//视频大小
        private String definition;
        private String preload_page_url;//H5 h5页面预加载地址
        private long item_id; //news_id
        /**
         * Has setIs_top and the int-returning isIs_top like the outer bean, but CardData makes no
         * layout decision from it.
         */
        private int is_top; //是否置顶
        private int gallery_image_count;/*	图集图片数量	*/
        private boolean is_original;/*是否是原创*/
        private String author;
        private int is_certification;/*是否认证作者*/
        private int showType;/*	数据展示类型*/

        private int duration;
        /**
         * An int, 0 unless set; CardData only stores and returns it.
         */
        private int showHeatValue;//是否显示热度

        public String getAdLink() {
            return adLink;
        }

        public void setAdLink(String adLink) {
            this.adLink = adLink;
        }

        public int getAdOpenMethod() {
            return adOpenMethod;
        }

        public void setAdOpenMethod(int adOpenMethod) {
            this.adOpenMethod = adOpenMethod;
        }

        private String adLink;//跳转地址
        private int adOpenMethod;//广告点击跳转方式

        public boolean isMoreCard() {
            return isMoreCard;
        }

        public void setMoreCard(boolean moreCard) {
            isMoreCard = moreCard;
        }

        /**
         * False by default; changes only through setMoreCard.
         */
        private boolean isMoreCard;


        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setIs_top(int is_top) {
            this.is_top = is_top;
        }

        public List<VideoUrls> getVideo_urls() {
            return video_urls;
        }

        public void setVideo_urls(List<VideoUrls> video_urls) {
            this.video_urls = video_urls;
        }

        public int getGallery_image_count() {
            return gallery_image_count;
        }

        public void setGallery_image_count(int gallery_image_count) {
            this.gallery_image_count = gallery_image_count;
        }

        public boolean isIs_original() {
            return is_original;
        }

        public void setIs_original(boolean is_original) {
            this.is_original = is_original;
        }

        public int getShowHeatValue() {
            return showHeatValue;
        }

        public void setShowHeatValue(int showHeatValue) {
            this.showHeatValue = showHeatValue;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getNewsType() {
            return newsType;
        }

        public void setNewsType(int newsType) {
            this.newsType = newsType;
        }

        /**
         * Camel-case counterpart of the outer news_type. CardData has no news_type field, so
         * values must be copied between the two names explicitly.
         */
        private int newsType;
        private int news_feature;/*   资讯特征*/


        /**
         * Returns the raw int, like the outer bean's isIs_top.
         */
        public int isIs_top() {
            return is_top;
        }

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }

        public String getVideo_size() {
            return video_size;
        }

        public void setVideo_size(String video_size) {
            this.video_size = video_size;
        }

        public int getNews_feature() {
            return news_feature;
        }

        public void setNews_feature(int news_feature) {
            this.news_feature = news_feature;
        }

        /**
         * Unlike the outer getShare_link, this returns the field as stored, null included, with no
         * map fallback.
         */
        public String getShare_link() {
            return share_link;
        }

        public void setShare_link(String share_link) {
            this.share_link = share_link;
        }




        public String getList_tag() {
            return list_tag;
        }

        public void setList_tag(String list_tag) {
            this.list_tag = list_tag;
        }


        public long getItem_id() {
            return item_id;
        }

        public void setItem_id(long item_id) {
            this.item_id = item_id;
        }


        public String getBatch_no() {
            return batch_no;
        }

        public void setBatch_no(String batch_no) {
            this.batch_no = batch_no;
        }

        public long getRelease_timestamp() {
            return release_timestamp;
        }

        public void setRelease_timestamp(long release_timestamp) {
            this.release_timestamp = release_timestamp;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public long getClick_count() {
            return click_count;
        }

        public void setClick_count(long click_count) {
            this.click_count = click_count;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHead_img_url() {
            return head_img_url;
        }

        public void setHead_img_url(String head_img_url) {
            this.head_img_url = head_img_url;
        }

        public long getMember_id() {
            return member_id;
        }

        public void setMember_id(long member_id) {
            this.member_id = member_id;
        }

        public long getPlay_count() {
            return play_count;
        }

        public void setPlay_count(long play_count) {
            this.play_count = play_count;
        }

        public long getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(long praise_count) {
            this.praise_count = praise_count;
        }

        public boolean isIs_hot() {
            return is_hot;
        }

        public void setIs_hot(boolean is_hot) {
            this.is_hot = is_hot;
        }

        public boolean isIs_praise() {
            return is_praise;
        }

        public void setIs_praise(boolean is_praise) {
            this.is_praise = is_praise;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getRelationship() {
            return relationship;
        }

        public void setRelationship(int relationship) {
            this.relationship = relationship;
        }

        public String getRelease_time() {
            return release_time;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }

        public long getReview_count() {
            return review_count;
        }

        public void setReview_count(long review_count) {
            this.review_count = review_count;
        }

        public long getShare_count() {
            return share_count;
        }

        public void setShare_count(long share_count) {
            this.share_count = share_count;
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

        public int getItem_type() {
            return item_type;
        }

        public void setItem_type(int item_type) {
            this.item_type = item_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isIs_tread() {
            return is_tread;
        }

        public void setIs_tread(boolean is_tread) {
            this.is_tread = is_tread;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public long getIndex() {
            return index;
        }

        public void setIndex(long index) {
            this.index = index;
        }

        public boolean isIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(boolean is_favorite) {
            this.is_favorite = is_favorite;
        }

        /**
         * Typed as List rather than the outer ArrayList, so a value from here needs a cast or copy
         * before it can go into the outer setThumbs.
         */
        public List<String> getThumbs() {
            return thumbs;
        }

        public void setThumbs(List<String> thumbs) {
            this.thumbs = thumbs;
        }

        /**
         * Returns the stored list or null; the outer bean keeps the same kind of data under
         * relation_subjects.
         */
        public List<RelationSubjectsItem> getRelationSubjects() {
            return relationSubjects;
        }

        public void setRelationSubjects(List<RelationSubjectsItem> relationSubjects) {
            this.relationSubjects = relationSubjects;
        }

        public int getShowType() {
            return showType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public String getPreload_page_url() {
            return preload_page_url;
        }

        public void setPreload_page_url(String preload_page_url) {
            this.preload_page_url = preload_page_url;
        }

        /**
         * An int, 0 until set, like the outer bean's duration.
         */
        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getIs_certification() {
            return is_certification;
        }

        public void setIs_certification(int is_certification) {
            this.is_certification = is_certification;
        }
    }
}
