package com.valvaza.news.mctchannel.bean;

/**
 * Answer of news/v2/get_vlog_card_data (NewsApi.getVlogCardData); no screen reads its fields.
 */
public class VlogCardDataEntity {
}
