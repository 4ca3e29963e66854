package com.valvaza.news.mctnews.bean

/**
 * A pinned (top) news item that ExtraNewsTopData lists beside a channel page.
 */
class ExtendTopNews(var news_id: Long = 0)
