package com.valvaza.news.mctshare.bean;

/**
 * Body of the share report: the shared news and the target app (1 Facebook, 2 Google, 3 Twitter,
 * 4 Line, 5 Moments, 6 WeChat, 7 QQ, 8 QZone, 9 Messenger, 10 system).
 */
public class ShareParam {
    private long newsId;
    private int target;

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
