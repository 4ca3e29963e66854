/*
 * Parses one page of the user's messages into MessageListBean rows that a multi-type list adapter
 * can show directly. The field names are the snake_case keys of the answer, and the getters keep
 * them, so no naming strategy is needed. Only getters exist, so the JSON parser fills the rows and
 * the app only reads them.
 */
package com.valvaza.news.mctmine.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 消息通知: one page of the messages to the user (likes, comments and replies, system messages).
 */
public class NotificationBean {
    /**
     * May be null when the answer has no list; nothing here turns null into an empty list.
     */
    private List<MessageListBean> message_list;

    public List<MessageListBean> getMessage_list() {
        return message_list;
    }

    /**
     * One message. msg_type: 1 a like, 2 a comment or reply, 10 a system message; the adapter
     * draws each by it. For is_dynamic 1 the object_ fields describe the post, else the news_ ones.
     */
    public static class MessageListBean implements MultiItemEntity {
        private long review_id;
        private long news_id;
        private int msg_type;
        private String msg_content;
        private long msg_timestamp;
        private String action_nick_name;
        private String action_head_img;
        private int is_certification;
        private int news_type;
        private String news_title;
        private String thumb;
        private int is_dynamic;
        private String object_title;
        /**
         * object_thumbs is a single String, not a list.
         */
        private String object_thumbs;
        private int source_type;
        private String review_content;
        private String reply_content;

        public long getReview_id() {
            return review_id;
        }

        public long getNews_id() {
            return news_id;
        }

        public int getMsg_type() {
            return msg_type;
        }

        public String getMsg_content() {
            return msg_content;
        }

        public long getMsg_timestamp() {
            return msg_timestamp;
        }

        public String getAction_nick_name() {
            return action_nick_name;
        }

        public String getAction_head_img() {
            return action_head_img;
        }

        public int getIs_certification() {
            return is_certification;
        }

        public int getNews_type() {
            return news_type;
        }

        public String getNews_title() {
            return news_title;
        }

        public String getThumb() {
            return thumb;
        }

        public int getIs_dynamic() {
            return is_dynamic;
        }

        public String getObject_title() {
            return object_title;
        }

        public String getObject_thumbs() {
            return object_thumbs;
        }

        public int getSource_type() {
            return source_type;
        }

        public String getReview_content() {
            return review_content;
        }

        public String getReply_content() {
            return reply_content;
        }

        @Override
        public int getItemType() {
            // Returns msg_type unchanged, with no offset, so the adapter's type keys must equal
            // the server's codes; any new server value reaches the adapter as it is.
            return msg_type;
        }
    }
}
