/*
 * An immutable, Serializable jump-link record: text and image fields are nullable and default to
 * null, while every numeric field must be passed.
 */
package com.valvaza.news.mctnews.detail.model

import java.io.Serializable

/**
 * As a data class, equality, hashing and copy cover all nineteen constructor fields.
 */
data class JumpLinkItem(
    val configId: Long,
    val description: String? = null,
    val imageType: Int,
    val imageUrl: String? = null,
    val level1: Int,
    val level2: Int,
    val level3: Int,
    val nativeRedirect: Int,
    val newsId: Int,
    val newsType: Int,
    val originalImage: String? = null,
    val pageType: Int,
    val sourceType: Int,
    val thumb: String? = null,
    val title: String? = null,
    val type: Int,
    val url: String? = null,
    val click_count: Int,
    val gallery_image_count: Int
) : Serializable
