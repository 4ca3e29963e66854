package com.valvaza.news.mctnews.detail.model;

/**
 * Answer bean of the result of a submitted vote (NewsApi.submitNewsVote); no screen reads its fields.
 */
public class VoteSubmitResultBean {
}
