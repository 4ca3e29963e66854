package com.valvaza.news.home.event;

import org.greenrobot.eventbus.EventBus;

/**
 * An article of a list was liked or unliked (with its new like count); other lists that show it
 * update their rows.
 */
public class PraiseEvent {
    private final long newsId;
    private final long praiseCount;
    private final boolean praised;

    public PraiseEvent(long newsId, long praiseCount, boolean praised) {
        this.newsId = newsId;
        this.praiseCount = praiseCount;
        this.praised = praised;
    }

    public static void post(long newsId, long praiseCount, boolean praised) {
        EventBus.getDefault().post(new PraiseEvent(newsId, praiseCount, praised));
    }

    public long getNewsId() {
        return newsId;
    }

    public long getPraiseCount() {
        return praiseCount;
    }

    public boolean isPraised() {
        return praised;
    }
}
