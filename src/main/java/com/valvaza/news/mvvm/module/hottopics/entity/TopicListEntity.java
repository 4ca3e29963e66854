/*
 * Holds one feed row as read from its fields and answers what rows and TopicListAdapter ask of it:
 * the row type, the id that actions go by, and the display strings for forwarders and topics. The
 * forwarding post's own fields (author, counts, topics) sit beside the original* fields, which
 * describe the forwarded post. getItemType checks isForward first and only then reads one of the
 * two types. The praise, review and play counts and the relationship have setters, so a row can be
 * changed in place, and TopicListViewModel.follow writes relationship and isRelationShipChanging
 * on this object.
 */
package com.valvaza.news.mvvm.module.hottopics.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctmine.model.UserDynamicBean;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mvvm.common.data.model.Topic;
import com.valvaza.news.mvvm.module.hottopics.topiclist.TopicListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One post of a topic feed (special_subject/list): a dynamic, news, video, vlog or gallery of its author, or a
 * forward of one (isForward 1, the original* fields). Its row type in TopicListAdapter follows from news_type and,
 * for a forward, from the original's type. expandState, isCollect and isRelationShipChanging are kept on the row.
 */
public class TopicListEntity implements MultiItemEntity {
    /**
     * The dynamic's own id; getIdValue prefers it over news_id only when news_type is 5 and the id
     * is above 0.
     */
    private long id;
    private long news_id;
    private int news_type;
    private int showType;
    private String title;
    private String summary;
    private String content;
    private String author;
    private long author_id;
    private String head_img_url;
    private int is_certification;
    private String accountCertificationDesc;
    private long release_timestamp;
    private List<String> thumbs;
    private List<UserDynamicBean.ImageBean> imageList;
    private int gallery_image_count;
    private String vedioPath;
    private int duration;
    private int play_count;
    private int review_count;
    private int praise_count;
    private int is_praise;
    private int is_top;
    /**
     * Starts as ChannelListBean.CHECKING_SUCCESS and has no setter in this class, so it keeps that
     * value unless the fields are filled by other means.
     */
    private int is_approve = ChannelListBean.CHECKING_SUCCESS;
    private int relationship;
    private String share_link;
    private String sourceUrl;
    private long showHeatValue;
    private List<Topic> topicList;
    /**
     * 1 marks a forward; any other value, 0 included, makes getItemType use news_type.
     */
    private int isForward;
    /**
     * Paired by index with forwardMemberNickNameList when getAtNameList builds the @ marks.
     */
    private List<Long> forwardMemberList;
    private List<String> forwardMemberNickNameList;
    private long originalNewsId;
    private int originalNewsType;
    private int originalShowType;
    private int originalState;
    private String originalNewsTitle;
    private String originalNewsAuthor;
    private long originalNewsAuthorId;
    private List<String> originalNewsThumbs;
    private List<UserDynamicBean.ImageBean> originalImageList;
    private List<UserDynamicBean.ImageBean> originalNewsGalleryImageList;
    private List<Topic> originalTopicList;
    private String originalVideoUrl;
    private String originalSourceUrl;
    private long originalReviewCount;

    /**
     * These fields are transient, so Java serialization leaves them out; they hold row state set
     * through the setters at the end, not feed data.
     */
    private transient int expandState;
    private transient boolean isCollect;
    private transient boolean isRelationShipChanging;

    /** The row of TopicListAdapter: by the post's type, or by the original's type for a forward. */
    @Override
    public int getItemType() {
        // A forward is typed by what it forwards, and news_type is not read: isForward 1,
        // originalNewsType 3 and news_type 5 give TYPE_VIDEO_REPLY, not TYPE_DYNAMIC_REPLY.
        if (isForward == 1) {
            switch (originalNewsType) {
                case 2:
                    return TopicListAdapter.TYPE_GALLERY_REPLY;
                case 3:
                    return TopicListAdapter.TYPE_VIDEO_REPLY;
                case 8:
                    return TopicListAdapter.TYPE_VLOG_REPLY;
                case 5:
                    return TopicListAdapter.TYPE_DYNAMIC_REPLY;
                // Any original type outside 2, 3, 5 and 8 shows as a forwarded news row.
                default:
                    return TopicListAdapter.TYPE_NEWS_REPLY;
            }
        }
        switch (news_type) {
            case 2:
                return TopicListAdapter.TYPE_GALLERY;
            case 3:
                return TopicListAdapter.TYPE_VIDEO;
            case 8:
                return TopicListAdapter.TYPE_VLOG;
            case 5:
                return TopicListAdapter.TYPE_DYNAMIC;
            // Likewise, any own type outside 2, 3, 5 and 8, such as 1, shows as TYPE_NEWS.
            default:
                return TopicListAdapter.TYPE_NEWS;
        }
    }

    /** What a tap on the row opens: the row type (4097 a dynamic, 4103 a vlog, ...). */
    public int getClickItemType() {
        // Gives the same value as getItemType for every post, forwards included.
        return getItemType();
    }

    /** The id that praise, collect and the detail go by: the dynamic's own id for a dynamic (type 5), else the news id. */
    public long getIdValue() {
        // news_type 5, id 42 and news_id 9 give 42; the same with id 0 gives 9; news_type 2 gives
        // news_id whatever id holds.
        return news_type == 5 && id > 0 ? id : news_id;
    }

    public String getAuthorName() {
        return author;
    }

    public String getAuthorHeadImgStr() {
        return head_img_url;
    }

    public String getTimeStr() {
        return TimeUtils.formatDynamicTime(release_timestamp);
    }

    /** The forwarders as "@name" marks with their ids, in order. */
    public List<AtUserModel> getAtNameList(List<Long> memberIds, List<String> nickNames) {
        // Builds a new list on each call; a null list on either side returns it empty.
        List<AtUserModel> list = new ArrayList<>();
        if (memberIds == null || nickNames == null) {
            return list;
        }
        // Stops at the shorter list: ids [11, 12, 13] with names [a, b] give @a (11) and @b (12),
        // and id 13 is dropped.
        for (int i = 0; i < memberIds.size() && i < nickNames.size(); i++) {
            list.add(new AtUserModel("@" + nickNames.get(i), memberIds.get(i)));
        }
        return list;
    }

    /** "#A# #B# " for topics A and B, "" for none. */
    public String getTopicListStr(List<Topic> topics) {
        // Reads the topics passed in rather than this post's topicList, so either topicList or
        // originalTopicList can be passed. Each title is followed by a space, so a non-empty
        // result ends with one.
        StringBuilder sb = new StringBuilder();
        if (topics != null) {
            for (Topic topic : topics) {
                sb.append('#').append(topic.getTitle()).append("# ");
            }
        }
        return sb.toString();
    }

    public long getId() {
        return id;
    }

    public long getNews_id() {
        return news_id;
    }

    public int getNews_type() {
        return news_type;
    }

    public int getShowType() {
        return showType;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * The user id that TopicListViewModel.follow sends with the relationship request.
     */
    public long getAuthor_id() {
        return author_id;
    }

    public int getIs_certification() {
        return is_certification;
    }

    public String getAccountCertificationDesc() {
        return accountCertificationDesc;
    }

    public long getRelease_timestamp() {
        return release_timestamp;
    }

    public List<String> getThumbs() {
        return thumbs;
    }

    public List<UserDynamicBean.ImageBean> getImageList() {
        return imageList;
    }

    public int getGallery_image_count() {
        return gallery_image_count;
    }

    public String getVedioPath() {
        return vedioPath;
    }

    public int getDuration() {
        return duration;
    }

    public int getPlay_count() {
        return play_count;
    }

    /**
     * The count setters change only this object's value; nothing here sends them anywhere.
     */
    public void setPlay_count(int play_count) {
        this.play_count = play_count;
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

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getIs_top() {
        return is_top;
    }

    public int getIsApprove() {
        return is_approve;
    }

    /**
     * Read and written by TopicListViewModel.follow, which moves it between 0, 1, 2 and 3 only
     * after the server answers.
     */
    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public String getShare_link() {
        return share_link;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public long getShowHeatValue() {
        return showHeatValue;
    }

    /**
     * On a topic screen, TopicListViewModel keeps a post only if one of these topics has that
     * topic's id; a null list counts as no topics.
     */
    public List<Topic> getTopicList() {
        return topicList;
    }

    public int getIsForward() {
        return isForward;
    }

    public List<Long> getForwardMemberList() {
        return forwardMemberList;
    }

    public List<String> getForwardMemberNickNameList() {
        return forwardMemberNickNameList;
    }

    public long getOriginalNewsId() {
        return originalNewsId;
    }

    public int getOriginalNewsType() {
        return originalNewsType;
    }

    public int getOriginalShowType() {
        return originalShowType;
    }

    public int getOriginalState() {
        return originalState;
    }

    public String getOriginalNewsTitle() {
        return originalNewsTitle;
    }

    public String getOriginalNewsAuthor() {
        return originalNewsAuthor;
    }

    public long getOriginalNewsAuthorId() {
        return originalNewsAuthorId;
    }

    public List<String> getOriginalNewsThumbs() {
        return originalNewsThumbs;
    }

    public List<UserDynamicBean.ImageBean> getOriginalImageList() {
        return originalImageList;
    }

    public List<UserDynamicBean.ImageBean> getOriginalNewsGalleryImageList() {
        return originalNewsGalleryImageList;
    }

    public List<Topic> getOriginalTopicList() {
        return originalTopicList;
    }

    public String getOriginalVideoUrl() {
        return originalVideoUrl;
    }

    public String getOriginalSourceUrl() {
        return originalSourceUrl;
    }

    public long getOriginalReviewCount() {
        return originalReviewCount;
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

    /**
     * True while a follow request for this post is pending. TopicListViewModel.follow skips a
     * second request until the flag turns false again, on success or on failure.
     */
    public boolean isRelationShipChanging() {
        return isRelationShipChanging;
    }

    public void setRelationShipChanging(boolean relationShipChanging) {
        isRelationShipChanging = relationShipChanging;
    }
}
