package com.valvaza.news.home.event;

import org.greenrobot.eventbus.EventBus;

/**
 * An item (article, dynamic) was liked or unliked on one page, with its new like count; the lists
 * that show it update their rows.
 */
public class DynamicPraiseStatusEvent {
    private final long newsId;
    private final boolean praise;
    private final long praiseCount;

    public DynamicPraiseStatusEvent(long newsId, boolean praise, long praiseCount) {
        this.newsId = newsId;
        this.praise = praise;
        this.praiseCount = praiseCount;
    }

    public static void post(long newsId, boolean praise, long praiseCount) {
        EventBus.getDefault().post(new DynamicPraiseStatusEvent(newsId, praise, praiseCount));
    }

    public long getNewsId() {
        return newsId;
    }

    /** The same id, as the dynamic lists name it. */
    public long getDynamicId() {
        return newsId;
    }

    public boolean isPraised() {
        return praise;
    }

    public boolean isPraise() {
        return praise;
    }

    public long getPraiseCount() {
        return praiseCount;
    }
}
