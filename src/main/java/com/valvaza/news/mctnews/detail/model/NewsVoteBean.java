package com.valvaza.news.mctnews.detail.model;

/**
 * Answer bean of the vote of an article (NewsApi.getNewsVote); no screen reads its fields.
 */
public class NewsVoteBean {
}
