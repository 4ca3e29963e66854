/*
 * Drives the static NewsChannelCache helpers with the Robolectric application context, whose
 * shared preferences Robolectric gives each test fresh. One test reads cache expiry from a stored
 * request time. Another shows the pinned-news cursor for a channel being cleared when a new
 * version's extra data is saved. The last counts how many refreshed items come before the first
 * one already shown.
 */
package com.valvaza.news.mctnews.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.valvaza.news.mctchannel.bean.ChannelListBean3_5;
import com.valvaza.news.mctnews.bean.ExtraNewsTopData;
import com.valvaza.news.mctutils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The channel list rules: cache expiry, the pinned-news cursor, and how many refreshed items are new. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsChannelCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets only the id and the pinned flag, the two fields the insert-position count looks at.
     */
    private static ChannelListBean3_5 item(long id, int top) {
        ChannelListBean3_5 b = new ChannelListBean3_5();
        b.setNews_id(id);
        b.setIs_top(top);
        return b;
    }

    @Test
    public void aLoadedListExpiresAfterHalfAnHour() {
        assertFalse(NewsChannelCache.hasCachedChannel(context, "7"));
        // Marking a request finished records the current time, and hasCachedChannel still answers
        // false for it.
        NewsChannelCache.markRequestFinished(context, "7");
        assertFalse(NewsChannelCache.hasCachedChannel(context, "7"));
        // Backdating the stored key "news_channel_request_time_" plus the channel id to one
        // millisecond past EXPIRE_MILLIS turns the answer to true.
        SpUtils.putLong(context, "news_channel_request_time_7", System.currentTimeMillis() - NewsChannelCache.EXPIRE_MILLIS - 1);
        assertTrue(NewsChannelCache.hasCachedChannel(context, "7"));
    }

    @Test
    public void shownPinnedNewsAreSentBackUntilTheirVersionChanges() {
        // Ids are kept in call order and joined with commas, giving "11,12".
        NewsChannelCache.addTopNews(9, 11);
        NewsChannelCache.addTopNews(9, 12);
        assertEquals("11,12", NewsChannelCache.getRequestCursor(9));
        ExtraNewsTopData extra = new ExtraNewsTopData();
        extra.setVersion(3);
        // Saving extra data with version 3 makes it the request extra for channel 9 and empties
        // that channel's cursor.
        NewsChannelCache.saveExtraData(9, extra);
        assertEquals(3, NewsChannelCache.getRequestExtra(9));
        assertEquals("", NewsChannelCache.getRequestCursor(9));
    }

    @Test
    public void newItemsAreCountedUpToTheFirstOneShown() {
        // The old list starts with 3; the new list has pinned 1, then 5 and 4 before 3, so the
        // count is 2 and the pinned item is left out.
        assertEquals(2, NewsChannelCache.findFirstInsertPosition(
                Arrays.asList(item(1, 1), item(5, 0), item(4, 0), item(3, 0)),
                Arrays.asList(item(3, 0), item(2, 0))));
        // When the first new item is the one already shown, nothing is new and the result is 0.
        assertEquals(0, NewsChannelCache.findFirstInsertPosition(
                Arrays.asList(item(3, 0)), Arrays.asList(item(3, 0))));
    }
}
