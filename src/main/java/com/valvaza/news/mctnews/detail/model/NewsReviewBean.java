package com.valvaza.news.mctnews.detail.model;

/**
 * Answer bean of the first comments of an article (NewsApi.getNewsDetailReview); no screen reads its fields.
 */
public class NewsReviewBean {
}
