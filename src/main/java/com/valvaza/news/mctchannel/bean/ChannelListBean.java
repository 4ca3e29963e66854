package com.valvaza.news.mctchannel.bean;

import com.valvaza.news.mctnews.detail.model.RelationSubjectsItem;
import com.valvaza.news.mvvm.common.data.model.FollowRelation;
import com.valvaza.news.mvvm.common.data.model.Topic;

import java.util.List;

/**
 * One entry of a news list as the older screens (favorites, history, dynamics, comments, search, notifications) read
 * it: the feed item of {@link ChannelListBean3_5} plus its approval state, channel, the dynamic's and the forward's
 * fields, and the shared-news link of show type 3.
 */
public class ChannelListBean extends ChannelListBean3_5 {
    /** is_approve: under review, approved, rejected. */
    public static final int CHECKING = 0;
    public static final int CHECKING_SUCCESS = 1;
    public static final int CHECK_FAIL = 2;

    private int is_approve = CHECKING_SUCCESS;
    private int channel_id;
    private int dynamic_type;
    private int up_count;
    private int width;
    private int height;
    private String thumb;
    private String page_url;
    private String nick_name;
    private int media_status;
    private long timestamp;
    private String commentator;
    private List<String> forwardMemberNickNameList;
    private List<FollowRelation> members;

    public ChannelListBean() {
    }

    public ChannelListBean(long id, int itemType, String title, long releaseTime, String author) {
        super(id, itemType, title, releaseTime, author);
    }

    public int getIsApprove() {
        return is_approve;
    }

    public int getChannelId() {
        return channel_id;
    }

    public void setChannelId(int channelId) {
        this.channel_id = channelId;
    }

    public int getDynamic_type() {
        return dynamic_type;
    }

    public void setDynamic_type(int dynamic_type) {
        this.dynamic_type = dynamic_type;
    }

    public int getUp_count() {
        return up_count;
    }

    public void setUp_count(int up_count) {
        this.up_count = up_count;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPage_url() {
        return page_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getMedia_status() {
        return media_status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCommentator() {
        return commentator;
    }

    public void setCommentator(String commentator) {
        this.commentator = commentator;
    }

    public List<String> getForwardMemberNickNameList() {
        return forwardMemberNickNameList;
    }

    public void setForwardMemberNickNameList(List<String> forwardMemberNickNameList) {
        this.forwardMemberNickNameList = forwardMemberNickNameList;
    }

    /** The subjects (专题) that the news belongs to. */
    public List<RelationSubjectsItem> getRelationSubjects() {
        return getRelation_subjects();
    }

    /** The users of a user-search result row. */
    public List<FollowRelation> getMembers() {
        return members;
    }

    /** "#A# #B# " for topics A and B, "" for none. */
    public String getTopicListStr(List<Topic> topics) {
        StringBuilder sb = new StringBuilder();
        if (topics != null) {
            for (Topic topic : topics) {
                sb.append('#').append(topic.getTitle()).append("# ");
            }
        }
        return sb.toString();
    }

    /** The news that a shared-link item (show type 3) points at, as JSON in ad_link. */
    public static class ShareLinkNews {
        private long newsId;
        private int newsType;
        private long topicId;
        private String title;

        public long getNewsId() {
            return newsId;
        }

        public int getNewsType() {
            return newsType;
        }

        public long getTopicId() {
            return topicId;
        }

        public String getTitle() {
            return title;
        }
    }
}
