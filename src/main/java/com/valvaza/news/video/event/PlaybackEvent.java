package com.valvaza.news.video.event;

/** Posted by the news video player when playback starts (true) or stops (false). */
public class PlaybackEvent {
    private final boolean playing;

    public PlaybackEvent(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }
}
