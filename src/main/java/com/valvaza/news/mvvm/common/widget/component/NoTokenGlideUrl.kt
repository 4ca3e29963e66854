/*
 * A Glide URL whose cache key is the URL with its token query parameter cut out, so images that
 * differ only by token share one cache entry.
 */
package com.valvaza.news.mvvm.common.widget.component

import com.bumptech.glide.load.model.GlideUrl

class NoTokenGlideUrl(private val url: String) : GlideUrl(url) {

    /**
     * Example: for "a?x=1&token=t&y=2" this returns "token=t&", and getCacheKey gives "a?x=1&y=2".
     * When the token is last, as in "a?x=1&token=t", it returns "&token=t".
     */
    private fun deleteToken(): String {
        val startIndex = url.indexOf("?token=")
        val tokenIndex = url.indexOf(if (startIndex >= 0) "?token=" else "&token=")
        return if (tokenIndex != -1) {
            val endIndex = url.indexOf("&", tokenIndex + 1)
            if (endIndex != -1) {
                url.substring(tokenIndex + 1, endIndex + 1)
            } else url.substring(tokenIndex)
        } else {
            ""
        }
    }

    /**
     * The cache key is the URL with the token parameter removed.
     */
    override fun getCacheKey(): String {
        return url.replace(deleteToken(), "")
    }
}
