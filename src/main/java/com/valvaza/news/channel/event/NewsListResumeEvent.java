package com.valvaza.news.channel.event;

/**
 * Posted by NewsListFragment when a channel list resumes; HomeFragment waits for it before it
 * shows its guide popups.
 */
public class NewsListResumeEvent {
}
