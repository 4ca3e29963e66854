package com.valvaza.news.video.event;

import org.greenrobot.eventbus.EventBus;

/** Carries a video's latest play count back to the lists that show it. */
public class UpdateVideoPlayTimesEvent {
    private final int playCount;
    private final long newsId;

    public UpdateVideoPlayTimesEvent(int playCount, long newsId) {
        this.playCount = playCount;
        this.newsId = newsId;
    }

    public static void post(int playCount, long newsId) {
        EventBus.getDefault().post(new UpdateVideoPlayTimesEvent(playCount, newsId));
    }

    public int getPlayCount() {
        return playCount;
    }

    public long getNewsId() {
        return newsId;
    }
}
