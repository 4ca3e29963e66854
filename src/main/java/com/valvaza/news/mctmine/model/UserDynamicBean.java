/*
 * Holds a user's dynamic feed: the page owner's head data and a list of DynamicListBean rows. Each
 * row is either a parsed row or a divider built locally. A row decides its own list row type from
 * its title and action_type. It also offers two helpers: one turns the forwarders into @-mention
 * models, the other turns topics into a "#...#" string. Rows are Serializable, but expandState is
 * transient. Serializing a row therefore drops the expand state, and the copy comes back as 0,
 * collapsed.
 */
package com.valvaza.news.mctmine.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mvvm.common.data.model.Topic;
import com.valvaza.news.mvvm.module.hottopics.entity.AtUserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户动态 (user/get_user_dynamic_channel): the user's head data and the list of their dynamics, replies and
 * forwards.
 */
public class UserDynamicBean {
    private String member_name;
    private String nick_name;
    private String head_img;
    /**
     * media_status is a String here but an int on each row.
     */
    private String media_status;
    private int is_certification;
    private List<DynamicListBean> dynamic_list;

    public String getMember_name() {
        return member_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getMedia_status() {
        return media_status;
    }

    public int getIs_certification() {
        return is_certification;
    }

    /**
     * May be null; nothing here substitutes an empty list.
     */
    public List<DynamicListBean> getDynamic_list() {
        return dynamic_list;
    }

    /**
     * One row. Its row type is 99 for the refresh divider (title "RP"), else 4096 + action_type: 1 dynamic,
     * 2 forwarded dynamic, 4 news reply, 5 video, 6 video reply, 8 vlog reply (UserDynamicAdapter).
     */
    public static class DynamicListBean implements MultiItemEntity, Serializable {
        /**
         * 99 lies below 4096, so for any non-negative action_type the divider cannot share a row
         * type with an action row.
         */
        private static final int REFRESH_POINT = 99;

        private String title;
        private long news_id;
        private int news_type;
        private String news_title;
        private String thumb;
        private String share_link;
        private long member_id;
        private String member_name;
        private String head_img;
        private int media_status;
        private String target_nick_name;
        private int action_type;
        private long dynamic_action_id;
        private String action_time;
        private long action_timestamp;
        private long dynamic_id;
        private int dynamic_type;
        private String dynamic_content;
        private List<String> dynamic_thumbArr;
        private List<ImageBean> imageList;
        private int width;
        private int height;
        private int index;
        /**
         * The initializer runs through the no-argument constructor. A row whose JSON lacks
         * is_approve keeps ChannelListBean.CHECKING_SUCCESS, and so does a locally built row such
         * as the divider.
         */
        private int is_approve = ChannelListBean.CHECKING_SUCCESS;
        private int is_dynamic;
        private long review_id;
        private String review_content;
        private int review_count;
        private int praise_count;
        /**
         * Plain booleans read false when the key is missing.
         */
        private boolean is_praise;
        private boolean collect;
        private long play_count;
        private long video_duration;
        private String author_name;
        private String commentator;
        /**
         * Parallel to forwardMemberNickNameList: the id at index i belongs to the name at index i,
         * the way getAtNameList pairs them.
         */
        private List<Long> forwardMemberList;
        private List<String> forwardMemberNickNameList;
        private List<Topic> topicList;
        /**
         * The original* fields form a second set of news data beside the row's own news_ fields,
         * with their own ids, images and topics.
         */
        private long originalNewsId;
        private int originalNewsType;
        private int originalShowType;
        private int originalState;
        private int originalReviewCount;
        private String originalNewsTitle;
        private String originalNewsAuthor;
        private String originalSourceUrl;
        private List<String> originalNewsThumbs;
        private List<ImageBean> originalImageList;
        private List<ImageBean> originalNewsGalleryImageList;
        private List<Topic> originalTopicList;
        /** 0 collapsed, 1 expanded; kept on the row only. */
        private transient int expandState;

        public DynamicListBean() {
        }

        /**
         * Builds a local row with only a title. With "RP" it becomes the refresh divider. The
         * title is copied into news_title too, so code reading either field sees it.
         */
        public DynamicListBean(String title) {
            this.title = title;
            this.news_title = title;
        }

        @Override
        public int getItemType() {
            // Examples: title "RP" gives 99 whatever action_type is; otherwise action_type 5 gives
            // 4101, and a row parsed without action_type gives 4096.
            return "RP".equals(title) ? REFRESH_POINT : 4096 + action_type;
        }

        /** The forwarders as "@name" marks with their ids, in order; names without an id are left out. */
        public List<AtUserModel> getAtNameList(List<Long> memberIds, List<String> nickNames) {
            // A new list on each call, so the caller may change it freely.
            List<AtUserModel> list = new ArrayList<>();
            // If either list is null, the result is an empty list rather than an exception.
            if (memberIds == null || nickNames == null) {
                return list;
            }
            // Stops at the shorter list. Ids [7, 8] with names ["a"] give one model, "@a" with id
            // 7. Any extra id or name is dropped.
            for (int i = 0; i < Math.min(memberIds.size(), nickNames.size()); i++) {
                list.add(new AtUserModel("@" + nickNames.get(i), memberIds.get(i)));
            }
            return list;
        }

        /** "#A# #B# " for topics A and B, "" for none. */
        public String getTopicListStr(List<Topic> topics) {
            StringBuilder sb = new StringBuilder();
            // A null list gives "", the same as an empty one.
            if (topics != null) {
                for (Topic topic : topics) {
                    // Titles are not escaped, so a title containing '#' appears inside the marks
                    // as it is, and a null title prints as "null".
                    sb.append('#').append(topic.getTitle()).append("# ");
                }
            }
            // When any topic exists the result ends in a space, so text can follow it directly.
            return sb.toString();
        }

        public String getTitle() {
            return title;
        }

        public long getNews_id() {
            return news_id;
        }

        public void setNews_id(long news_id) {
            this.news_id = news_id;
        }

        public int getNews_type() {
            return news_type;
        }

        public void setNews_type(int news_type) {
            this.news_type = news_type;
        }

        public String getNews_title() {
            return news_title;
        }

        public String getThumb() {
            return thumb;
        }

        public String getShare_link() {
            return share_link;
        }

        public long getMember_id() {
            return member_id;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public int getMedia_status() {
            return media_status;
        }

        public String getTarget_nick_name() {
            return target_nick_name;
        }

        public int getAction_type() {
            return action_type;
        }

        public long getDynamic_action_id() {
            return dynamic_action_id;
        }

        public String getAction_time() {
            return action_time;
        }

        public long getAction_timestamp() {
            return action_timestamp;
        }

        public long getDynamic_id() {
            return dynamic_id;
        }

        public int getDynamic_type() {
            return dynamic_type;
        }

        public String getDynamic_content() {
            return dynamic_content;
        }

        public List<String> getDynamic_thumbArr() {
            return dynamic_thumbArr;
        }

        public void setDynamic_thumbArr(List<String> dynamic_thumbArr) {
            this.dynamic_thumbArr = dynamic_thumbArr;
        }

        public List<ImageBean> getImageList() {
            return imageList;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Named getIsApprove rather than after the snake_case field; it only reads is_approve.
         */
        public int getIsApprove() {
            return is_approve;
        }

        public int getIs_dynamic() {
            return is_dynamic;
        }

        public void setIs_dynamic(int is_dynamic) {
            this.is_dynamic = is_dynamic;
        }

        public long getReview_id() {
            return review_id;
        }

        public String getReview_content() {
            return review_content;
        }

        public void setReview_content(String review_content) {
            this.review_content = review_content;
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

        /**
         * The getter name follows the bean rule for a boolean field named is_praise.
         */
        public boolean isIs_praise() {
            return is_praise;
        }

        public void setIs_praise(boolean is_praise) {
            this.is_praise = is_praise;
        }

        public boolean isCollect() {
            return collect;
        }

        public void setCollect(boolean collect) {
            this.collect = collect;
        }

        public long getPlay_count() {
            return play_count;
        }

        public long getVideo_duration() {
            return video_duration;
        }

        public String getAuthor_name() {
            return author_name;
        }

        public void setAuthor_name(String author_name) {
            this.author_name = author_name;
        }

        public String getCommentator() {
            return commentator;
        }

        public void setCommentator(String commentator) {
            this.commentator = commentator;
        }

        public List<Long> getForwardMemberList() {
            return forwardMemberList;
        }

        public List<String> getForwardMemberNickNameList() {
            return forwardMemberNickNameList;
        }

        public void setForwardMemberNickNameList(List<String> forwardMemberNickNameList) {
            this.forwardMemberNickNameList = forwardMemberNickNameList;
        }

        public List<Topic> getTopicList() {
            return topicList;
        }

        public long getOriginalNewsId() {
            return originalNewsId;
        }

        public int getOriginalNewsType() {
            return originalNewsType;
        }

        public void setOriginalNewsType(int originalNewsType) {
            this.originalNewsType = originalNewsType;
        }

        public int getOriginalShowType() {
            return originalShowType;
        }

        public int getOriginalState() {
            return originalState;
        }

        public int getOriginalReviewCount() {
            return originalReviewCount;
        }

        public String getOriginalNewsTitle() {
            return originalNewsTitle;
        }

        public String getOriginalNewsAuthor() {
            return originalNewsAuthor;
        }

        public String getOriginalSourceUrl() {
            return originalSourceUrl;
        }

        public List<String> getOriginalNewsThumbs() {
            return originalNewsThumbs;
        }

        public List<ImageBean> getOriginalImageList() {
            return originalImageList;
        }

        public List<ImageBean> getOriginalNewsGalleryImageList() {
            return originalNewsGalleryImageList;
        }

        public List<Topic> getOriginalTopicList() {
            return originalTopicList;
        }

        public int getExpandState() {
            return expandState;
        }

        /**
         * Changes only this row object; a freshly loaded row starts at 0.
         */
        public void setExpandState(int expandState) {
            this.expandState = expandState;
        }
    }

    /** A picture of a dynamic with its size. */
    public static class ImageBean implements Serializable {
        /**
         * width and height are ints and read 0 when the server omits them, so code that sizes by
         * their ratio must guard against zero.
         */
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
