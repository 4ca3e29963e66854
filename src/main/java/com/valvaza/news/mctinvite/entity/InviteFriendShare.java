package com.valvaza.news.mctinvite.entity;

/**
 * 类描述:邀请好友分享文本, the text and picture shared with the user's invite link.
 */
public class InviteFriendShare {

    private String title;
    private String content;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
