/*
 * Four tests of the short-video feed and its players against AppRule's server. VideoScreens.host
 * puts ShortVideoFragment in an activity and waits for a seeded title. A card tap is checked
 * through the next intent the tab started, and that intent is replayed to build
 * ShortVideoDetailActivity. Other tests cover the play record and play icon across pause and
 * resume, the comment dialog's like toggle on the server's marks, and pull-to-refresh turning load
 * more back on. Waits are bounded loops of real sleeps and main-looper idling, or AppRule.settle
 * and VideoScreens.waitFor.
 */
package com.valvaza.news.mctvideo;

import static com.valvaza.news.mctvideo.VideoScreens.host;
import static com.valvaza.news.mctvideo.VideoScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.mvvm.module.shortvideo.ShortVideoCommentDialogFragment;
import com.valvaza.news.mvvm.module.shortvideo.ShortVideoDetailActivity;
import com.valvaza.news.mvvm.module.shortvideo.ShortVideoFragment;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Jobs 31 and 32: the short-video feed of the Video tab opens the tapped video in the swipe player; its comments. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoPlayerTest {
    @Rule public final com.valvaza.news.launch.AppRule appRule = new com.valvaza.news.launch.AppRule();

    @Test
    public void tappedShortVideoPlaysInTheSwipePlayer() throws Exception {
        FragmentActivity tab = host(ShortVideoFragment.Companion.newInstance(true, -22, 9), "Sunset on the coast");
        RecyclerView feed = tab.findViewById(R.id.rv_short_video_list);
        // The second card is tapped; the player must then show its title and its author's name
        // with an "@" in front.
        feed.getChildAt(1).performClick();
        // Robolectric records started activities instead of launching them, so the captured intent
        // is replayed to build the player with the same extras.
        Intent started = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals(ShortVideoDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(ShortVideoDetailActivity.class, started).setup().get();
        waitFor(player.getWindow().getDecorView(), "Sunset on the coast");
        waitFor(player.getWindow().getDecorView(), "@Dara");
    }

    @Test
    public void swipePlayerPlaysTheVideoAndSurvivesLeavingAndComingBack() throws Exception {
        FragmentActivity tab = host(ShortVideoFragment.Companion.newInstance(true, -22, 9), "Sunset on the coast");
        ((RecyclerView) tab.findViewById(R.id.rv_short_video_list)).getChildAt(0).performClick();
        ActivityController<ShortVideoDetailActivity> c = Robolectric.buildActivity(ShortVideoDetailActivity.class,
                Shadows.shadowOf(tab).getNextStartedActivity()).setup();
        // Polls up to 100 times until the server holds a play record.
        for (int i = 0; i < 100 && LoggedIn.records(appRule.server, "video_logs").isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, LoggedIn.records(appRule.server, "video_logs").size()); // the first frame's play record
        View play = c.get().findViewById(R.id.iv_play_short_video);
        // While the video plays the play icon is gone; stopping the screen shows it, and resuming
        // hides it again within one looper pass.
        assertEquals(View.GONE, play.getVisibility());
        c.pause().stop();
        assertEquals(View.VISIBLE, play.getVisibility());
        c.restart().start().resume();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, play.getVisibility());
        // The controller runs through destroy so the player's teardown also runs inside the test.
        c.pause().stop().destroy();
    }

    @Test
    public void commentDialogListsTheShortVideosCommentsAndPraisesOneAndTakesItBack() throws Exception { // job 32
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The arguments 301L, 8, false and true are passed as they stand; the dialog then loads
        // that video's comments.
        ShortVideoCommentDialogFragment dialog = ShortVideoCommentDialogFragment.ShortVideoCommentDialogFragmentFactory.newInstance(301L, 8, false, true);
        dialog.show(a.getSupportFragmentManager(), "comments");
        // Running the pending transactions makes the dialog show now, so getDialog below returns
        // it.
        a.getSupportFragmentManager().executePendingTransactions();
        waitFor(dialog.getDialog().getWindow().getDecorView(), "Looks tasty.");
        RecyclerView rows = dialog.getDialog().findViewById(R.id.rv_comment);
        // findViewById returns the first matching descendant, the like count of the first comment
        // row.
        View like = rows.findViewById(R.id.tv_like_count);
        com.valvaza.news.comment.adapter.CommentAdapter adapter = (com.valvaza.news.comment.adapter.CommentAdapter) rows.getAdapter();
        // The first pass expects one mark after the tap, the second expects none, so the same view
        // toggles the like.
        for (int on = 1; on >= 0; on--) { // small_video/review/praise/404/1, then /-1
            like.performClick();
            // The lambda needs an effectively final copy of the loop counter.
            int want = on;
            // a like tap is taken only once the previous one's answer has come back (the list's reply target cleared)
            com.valvaza.news.launch.AppRule.settle(() -> LoggedIn.records(appRule.server, "marks").size() == want && !adapter.isReplyEnabled());
            // Only marks whose key ends in "|404" are counted, so other marks do not change the
            // result.
            assertEquals(on, LoggedIn.records(appRule.server, "marks").stream().filter(m -> m.get("key").getAsString().endsWith("|404")).count());
        }
    }

    @Test
    public void pullToRefreshEndsAndTurnsLoadMoreBackOn() throws Exception { // job 31's feed
        FragmentActivity tab = host(ShortVideoFragment.Companion.newInstance(true, -22, 9), "Sunset on the coast");
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> feed = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) tab.findViewById(R.id.rv_short_video_list)).getAdapter();
        com.scwang.smart.refresh.layout.SmartRefreshLayout pull = tab.findViewById(R.id.refreshLayout);
        boolean refreshing = false; // "Refreshing…", then closed once the answer is in
        // Stops once a refresh has been seen and the layout is back at None, or after 100 passes.
        for (int i = 0; i < 100 && !(refreshing && pull.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None); i++) {
            if (!refreshing && pull.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None) pull.autoRefresh(); // held off while a load more runs
            // The |= keeps the flag set once Refreshing is seen, so a later None means the refresh
            // ended rather than never began.
            refreshing |= pull.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing;
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(refreshing);
        assertEquals(com.scwang.smart.refresh.layout.constant.RefreshState.None, pull.getState());
        // After the refresh ends the feed adapter's load more is enabled again.
        assertTrue(feed.isLoadMoreEnable());
    }
}
