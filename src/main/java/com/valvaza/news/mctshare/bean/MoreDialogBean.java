/*
 * Carries what the more menu needs about one item, built through a chain of constructors. The base
 * constructor sets the share content, newsId and favorite. The others wrap title, text, image URL
 * and link in a ShareRequestBean, then add newsType and, last, authorId. All other fields start at
 * null, 0 or false and are filled only by their setters.
 */
package com.valvaza.news.mctshare.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What the "more" menu of an article, video or post works on: the share content, the item
 * (newsId, newsType, the type of the original of a forward) and whether it is a favorite; the
 * author, commentator and forward texts for forwarding.
 */
public class MoreDialogBean implements Serializable {

    /**
     * Null only when a caller passes null to the first constructor; getTitle and getImageUrl then
     * return null instead of throwing.
     */
    private ShareRequestBean shareRequest;
    private long newsId;
    private int newsType;
    /**
     * Set only by its setter; 0 when never set.
     */
    private int originalNewsType;
    private boolean favorite;
    private boolean outerChain;
    private long authorId;
    private String authorName;
    private String commentator;
    private String forwardContent;
    private String forwordTitle;
    /**
     * Because the class is Serializable, writing it fails with NotSerializableException unless
     * shareRequest and this list, when not null, are serializable too.
     */
    private List<String> forwardMemberNickNameList;

    public MoreDialogBean(ShareRequestBean shareRequest, long newsId, boolean favorite) {
        this.shareRequest = shareRequest;
        this.newsId = newsId;
        this.favorite = favorite;
    }

    /**
     * Example: passing a title, text, image URL and link gives a ShareRequestBean holding those
     * four, with newsType and authorId left at 0.
     */
    public MoreDialogBean(String title, String text, String imageUrl, String link, long newsId, boolean favorite) {
        this(new ShareRequestBean(title, text, imageUrl, link), newsId, favorite);
    }

    public MoreDialogBean(String title, String text, String imageUrl, String link, long newsId, int newsType,
                          boolean favorite) {
        // this() must be the first statement, so newsType is set after the chained constructor
        // returns.
        this(new ShareRequestBean(title, text, imageUrl, link), newsId, favorite);
        this.newsType = newsType;
    }

    /** An item with its author, whom a short video's favorite names. */
    public MoreDialogBean(String title, String text, String imageUrl, String link, long newsId, int newsType,
                          boolean favorite, long authorId) {
        // Builds everything through the newsType constructor, then adds authorId, which stays 0
        // under every other constructor.
        this(title, text, imageUrl, link, newsId, newsType, favorite);
        this.authorId = authorId;
    }

    public long getAuthorId() {
        return authorId;
    }

    public ShareRequestBean getShareRequest() {
        return shareRequest;
    }

    public String getTitle() {
        return shareRequest == null ? null : shareRequest.getTitle();
    }

    public String getImageUrl() {
        return shareRequest == null ? null : shareRequest.getImageUrl();
    }

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public int getOriginalNewsType() {
        return originalNewsType;
    }

    public void setOriginalNewsType(int originalNewsType) {
        this.originalNewsType = originalNewsType;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * outerChain is false unless set, as no constructor takes it.
     */
    public boolean isOuterChain() {
        return outerChain;
    }

    public void setOuterChain(boolean outerChain) {
        this.outerChain = outerChain;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getCommentator() {
        return commentator;
    }

    public void setCommentator(String commentator) {
        this.commentator = commentator;
    }

    public String getForwardContent() {
        return forwardContent;
    }

    public void setForwardContent(String forwardContent) {
        this.forwardContent = forwardContent;
    }

    public String getForwordTitle() {
        return forwordTitle;
    }

    public void setForwordTitle(String forwordTitle) {
        this.forwordTitle = forwordTitle;
    }

    public List<String> getForwardMemberNickNameList() {
        return forwardMemberNickNameList;
    }

    public void setForwardMemberNickNameList(List<String> forwardMemberNickNameList) {
        this.forwardMemberNickNameList = forwardMemberNickNameList;
    }
}
