package com.valvaza.news.video.event;

/** Posted when a comment was sent. */
public class CommentPostedEvent {
}
