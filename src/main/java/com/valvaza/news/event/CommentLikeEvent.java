package com.valvaza.news.event;

/** Posted when a comment was liked or unliked in the detail of a comment. */
public class CommentLikeEvent {
    private boolean liked;

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isPraise() {
        return liked;
    }
}
