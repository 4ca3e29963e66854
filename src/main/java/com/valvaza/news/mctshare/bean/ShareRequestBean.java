package com.valvaza.news.mctshare.bean;

import java.io.Serializable;
import java.util.Locale;

/**
 * What a share sends: title, text, picture and link. The link that leaves the app names where it
 * was shared to (share_channel), so that visits can be counted per channel.
 */
public class ShareRequestBean implements Serializable {

    /** The places a link is shared to. */
    public enum ShareChanel {
        WECHAT, COPY
    }

    private String title;
    private String text;
    private String imageUrl;
    private String link;

    public ShareRequestBean() {
    }

    public ShareRequestBean(String title, String text, String imageUrl, String link) {
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    /** The link with its channel added; null or empty links stay as they are. */
    public static String withChannel(String link, ShareChanel channel) {
        if (link == null || link.isEmpty()) return link;
        return link + (link.contains("?") ? "&" : "?") + "share_channel=" + channel.name().toLowerCase(Locale.US);
    }

    /** The link as it is copied. */
    public static String getShareLink(String link) {
        return withChannel(link, ShareChanel.COPY);
    }

    public String getLink(ShareChanel channel) {
        return withChannel(link, channel);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
