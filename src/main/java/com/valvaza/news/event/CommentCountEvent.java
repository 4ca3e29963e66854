package com.valvaza.news.event;

/**
 * The number of comments (replies) that the comment list has loaded from the server; the comment
 * detail sheets show it in their title.
 */
public class CommentCountEvent {
	private int count;

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
