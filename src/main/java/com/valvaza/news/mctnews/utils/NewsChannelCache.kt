package com.valvaza.news.mctnews.utils

import android.content.Context
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5
import com.valvaza.news.mctnews.bean.ExtraNewsTopData
import com.valvaza.news.mctutils.SpUtils

/**
 * Per-channel state of the news lists between requests:
 * - the pinned news the user has been shown, sent back as the cursor (topList) so the server
 *   leaves them out, and the pinned-list version of the last page (stickVersion);
 * - when each channel's list was last loaded: a list older than [EXPIRE_MILLIS] is stale, and
 *   coming back to it reloads it;
 * - whether any list has been loaded, which lets the home tab ask for its refresh tip.
 */
object NewsChannelCache {

    /** How long a loaded channel list counts as fresh. */
    const val EXPIRE_MILLIS = 30 * 60 * 1000L

    private const val KEY_FINISHED = "news_channel_request_time_"

    private val topNews = HashMap<Int, LinkedHashSet<Long>>()
    private val stickVersions = HashMap<Int, Int>()
    private val requested = HashSet<Int>()

    @JvmStatic
    var channelType: Int = 0

    @JvmStatic
    fun addTopNews(channelId: Int, newsId: Long) {
        synchronized(topNews) {
            topNews.getOrPut(channelId) { LinkedHashSet() }.add(newsId)
        }
    }

    /** The ids of the pinned news already shown in the channel, comma-separated ("" for none). */
    @JvmStatic
    fun getRequestCursor(channelId: Int): String = synchronized(topNews) {
        topNews[channelId]?.joinToString(",") ?: ""
    }

    /** The pinned-list version of the channel's last page (0 before the first). */
    @JvmStatic
    fun getRequestExtra(channelId: Int): Int = synchronized(topNews) { stickVersions[channelId] ?: 0 }

    @JvmStatic
    fun markRequested(channelId: Int) {
        synchronized(topNews) { requested.add(channelId) }
    }

    /** Keeps the version of the page's pinned list; a new version lets the pinned news come again. */
    @JvmStatic
    fun saveExtraData(channelId: Int, extraData: ExtraNewsTopData?) {
        if (extraData == null) return
        synchronized(topNews) {
            if (stickVersions[channelId] != extraData.version) {
                topNews.remove(channelId)
            }
            stickVersions[channelId] = extraData.version
        }
    }

    /**
     * The position in [refreshed] of the first item that [current] already shows, i.e. the number of
     * new items on top; pinned items do not count. 0 when nothing is new.
     */
    @JvmStatic
    fun findFirstInsertPosition(refreshed: List<ChannelListBean3_5>, current: List<ChannelListBean3_5>): Int {
        val shown = current.map { it.news_id }.toHashSet()
        var count = 0
        for (item in refreshed) {
            if (item.isIs_top == 1) continue
            if (shown.contains(item.news_id)) break
            count++
        }
        return count
    }

    /** Whether a channel list has been loaded since the app started. */
    @JvmStatic
    fun shouldShowRefreshTip(): Boolean = synchronized(topNews) { requested.isNotEmpty() }

    @JvmStatic
    fun markRequestFinished(context: Context?, channelId: String) {
        if (context == null) return
        SpUtils.putLong(context, KEY_FINISHED + channelId, System.currentTimeMillis())
    }

    /** Whether the channel's list was loaded before and has been kept longer than [EXPIRE_MILLIS]. */
    @JvmStatic
    fun hasCachedChannel(context: Context?, channelId: String): Boolean {
        if (context == null) return false
        val finished = SpUtils.getLong(context, KEY_FINISHED + channelId, 0L)
        return finished > 0 && System.currentTimeMillis() - finished >= EXPIRE_MILLIS
    }
}
