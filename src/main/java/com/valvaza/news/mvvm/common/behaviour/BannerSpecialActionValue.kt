package com.valvaza.news.mvvm.common.behaviour

/**
 * Value of "clickIntoSpecialDetail" from a banner: the entrance code (3 life/hot banner, 13 topic
 * list banner) and the banner's id.
 */
data class BannerSpecialActionValue(var entrance: Int, var id: Long?)
