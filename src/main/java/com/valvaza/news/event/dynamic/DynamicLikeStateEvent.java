package com.valvaza.news.event.dynamic;

/**
 * A dynamic (post) was liked or unliked on its own page; the feed updates the row it opened.
 */
public class DynamicLikeStateEvent {
    private final boolean liked;

    public DynamicLikeStateEvent(boolean liked) {
        this.liked = liked;
    }

    public boolean isLiked() {
        return liked;
    }
}
