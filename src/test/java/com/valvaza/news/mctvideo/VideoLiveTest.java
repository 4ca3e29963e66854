/*
 * Robolectric tests of the live-stream detail screen, VideoLiveDetailActivity. The first two tests
 * start a bare FragmentActivity and call startVideoLive on it, then build the detail activity from
 * the intent that the shadow recorded. The third test reaches the same start through the Video
 * tab, hosted by VideoScreens.host. Loads answer asynchronously, so texts are awaited with
 * VideoScreens.waitFor, which idles the main looper between checks. The like is also checked on
 * the server, through ApiManager's video API.
 */
package com.valvaza.news.mctvideo;

import static com.valvaza.news.mctvideo.VideoScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctvideo.activity.VideoLiveDetailActivity;
import com.valvaza.news.mctvideo.entity.VideoLiveDetailCount;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 30: watch a live stream with its counts; a like reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveTest {
    @Rule public final com.valvaza.news.launch.AppRule appRule = new com.valvaza.news.launch.AppRule();

    @Test
    public void liveShowsItsTitleAndCountsAndTakesALike() throws Exception {
        Activity list = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        VideoLiveDetailActivity.startVideoLive(list, 201L, "video/live.m3u8", 4, "Dara", "Live: boat race final", 1765790000000L, 15, 1);
        // getNextStartedActivity returns the intent that startVideoLive fired, so the activity
        // gets exactly the extras set above.
        VideoLiveDetailActivity a = Robolectric.buildActivity(VideoLiveDetailActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        View header = a.getHeaderView(); // the live's title and counts, above its comments
        waitFor(header, "Live: boat race final");
        View like = header.findViewById(R.id.tv_like_count);
        // The like count reads 5 before the tap; after the tap the view is selected and reads 6.
        waitFor(like, "5");
        like.performClick();
        assertTrue(like.isSelected());
        waitFor(like, "6");
        // The pause gives the like request time to reach the server before the counts for id 201
        // are read back.
        Thread.sleep(300);
        VideoLiveDetailCount count = ApiManager.getInstance().getVideoApi().getVideoLiveDetailCount(201).blockingFirst().getResult();
        assertEquals(6, count.getLikeCount());
        assertTrue(count.getLike());
    }

    @Test
    public void closingALiveWhoseCountsFailedDoesNotCrash() throws Exception {
        Activity list = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        VideoLiveDetailActivity.startVideoLive(list, 299L, "video/live.m3u8", 4, "Dara", "Live: gone", 1765790000000L, 15, 1);
        org.robolectric.android.controller.ActivityController<VideoLiveDetailActivity> c = Robolectric.buildActivity(VideoLiveDetailActivity.class, Shadows.shadowOf(list).getNextStartedActivity()).setup();
        // Twenty rounds of a 20 ms sleep plus up to 100 ms of looper time let the counts answer
        // arrive and be handled before the close; the test passes when nothing throws.
        for (int i = 0; i < 20; i++) { Thread.sleep(20); org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); }
        c.pause().stop().destroy();
    }

    @Test
    public void videoTabOfAFreshStartShowsTheLiveAndOpensIt() throws Exception {
        androidx.fragment.app.FragmentActivity tab = VideoScreens.host(new com.valvaza.news.mctvideo.fragment.VideoFragment(), "Live: boat race final");
        androidx.recyclerview.widget.RecyclerView list = tab.findViewById(R.id.vp_content).findViewById(R.id.rv_video_news);
        list.getChildAt(0).performClick(); // the live, above the channel's videos
        android.content.Intent started = Shadows.shadowOf(tab).getNextStartedActivity();
        assertEquals(VideoLiveDetailActivity.class.getName(), started.getComponent().getClassName());
        // The row hands over the same id, 201, that the first test passes to startVideoLive.
        assertEquals(201L, started.getLongExtra("newsId", 0));
    }
}
