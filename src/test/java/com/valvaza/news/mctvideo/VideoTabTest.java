/*
 * Robolectric tests of the Video tab: VideoFragment hosted through VideoScreens.host, its channel
 * strip tab_channel, and the channel list inside the pager vp_content. Answers come from the
 * rule's server, and a test may change its records through LoggedIn.records before a refresh. The
 * channel list is also saved in SpUtils under a key that ends in the language index. Loads and
 * refreshes finish later, so checks wait through waitFor or AppRule.settle, mostly until the
 * refresh layout is back in RefreshState.None. tapTab drives the strip, and titles reads the
 * adapter's rows with the ads left out.
 */
package com.valvaza.news.mctvideo;

import static com.valvaza.news.mctvideo.VideoScreens.host;
import static com.valvaza.news.mctvideo.VideoScreens.shows;
import static com.valvaza.news.mctvideo.VideoScreens.waitFor;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctvideo.entity.VideoNewsAD;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.news.video.adapter.VideoNewsAdapter;

import com.valvaza.news.mctreceiver.NetWorkStateReceiver;

import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctvideo.fragment.VideoFragment;
import com.valvaza.news.mvvm.module.video.VideoChannelViewModel;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs 27 and 28: the Video tab, its channels and a channel's video list; the mobile-data tip. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    @Rule public final com.valvaza.news.launch.AppRule appRule = new com.valvaza.news.launch.AppRule();

    @Test
    public void videoTabShowsShortVideosThenTheServersChannelsAndOpensOnTheFirstChannelsVideos() throws Exception {
        FragmentActivity a = host(new VideoFragment(), "Video");
        assertTrue(shows(a.findViewById(R.id.tab_channel), a.getString(R.string.title_short_video)));
        // The saved channel JSON must name channel 4, the channel whose video the next line waits
        // for.
        assertTrue(SpUtils.getString(a, "video_channel_bean_json_" + LanguageUtils.getLanguageIndex()).contains("\"channel_id\":4"));
        waitFor(a.findViewById(R.id.vp_content), "Video: cooking fish amok"); // job 28: channel 4's videos
        assertTrue(shows(a.findViewById(R.id.vp_content), "Sokha") && shows(a.findViewById(R.id.vp_content), "210")); // author, plays
    }

    @Test
    public void videoChannelViewModelLoadsTheServersChannels() {
        androidx.lifecycle.LiveData<?> channels = new VideoChannelViewModel().loadVideoChannels();
        // The LiveData holds null until the load answers, so the test waits for a value.
        AppRule.settle(() -> channels.getValue() != null);
        // Only the string form is checked: a Success wrapping a list whose first element is a
        // VideoChannelsBean.
        assertTrue(String.valueOf(channels.getValue()).startsWith("Success([com.valvaza.news.mctvideo.entity.VideoChannel$VideoChannelsBean"));
    }

    @Test
    public void mobileDataShowsTheNoWifiTipOnce() throws Exception {
        FragmentActivity a = host(new VideoFragment(), "Video: cooking fish amok");
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a connected network of type TYPE_MOBILE, and the no-Wi-Fi tip is
        // expected for it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The receiver is called directly with the connectivity action, not through a broadcast.
        new NetWorkStateReceiver().onReceive(a, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.no_wifi_play_tips), ShadowToast.getTextOfLatestToast());
        // The toast count is kept so the second call can be shown to add none.
        int shown = ShadowToast.shownToastCount();
        new NetWorkStateReceiver().onReceive(a, new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // once per install
        ShadowLooper.idleMainLooper();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void aSecondPullToRefreshKeepsOneRefreshMarkerAndEveryVideo() throws Exception {
        FragmentActivity a = host(new VideoFragment(), "Live: boat race final");
        // deepCopy keeps the first live's record unchanged while the copy gets a new id and title.
        JsonObject live = LoggedIn.records(appRule.server, "lives").get(0).deepCopy(); // a second live starts: the block above the list grows
        live.addProperty("id", 202);
        live.addProperty("title", "Live: night market");
        LoggedIn.records(appRule.server, "lives").add(live);
        SmartRefreshLayout pull = a.findViewById(R.id.vp_content).findViewById(R.id.refresh_layout);
        VideoNewsAdapter rows = (VideoNewsAdapter) ((RecyclerView) a.findViewById(R.id.vp_content).findViewById(R.id.rv_video_news)).getAdapter();
        for (int refresh = 1; refresh <= 2; refresh++) { // each pull inserts the channel's 2 videos and the "RP" marker below the lives
            AppRule.settle(() -> pull.getState() == RefreshState.None);
            assertTrue(pull.autoRefresh());
            // The first load showed one copy of each video, so pull 1 expects 2 copies and pull 2
            // expects 3.
            int videos = refresh + 1;
            // The new live's row title carries two leading spaces, as the expected list below
            // shows.
            AppRule.settle(() -> titles(rows).stream().filter("Video: cooking fish amok"::equals).count() == videos
                    && titles(rows).contains("  Live: night market") && pull.getState() == RefreshState.None); // the lives come after the videos
        }
        // Nine rows: both lives, then the newest pull's two videos, then a single RP marker, then
        // the two older pairs of videos.
        assertEquals(Arrays.asList("  Live: boat race final", "  Live: night market", "Video: cooking fish amok", "Video: rice harvest", "RP",
                "Video: cooking fish amok", "Video: rice harvest", "Video: cooking fish amok", "Video: rice harvest"), titles(rows));
    }

    @Test
    public void changingChannelLeavesTheListAsItIsAndATapOnTheCurrentChannelRefreshesIt() throws Exception {
        FragmentActivity a = host(new VideoFragment(), "Video: cooking fish amok");
        SmartRefreshLayout pull = a.findViewById(R.id.vp_content).findViewById(R.id.refresh_layout);
        VideoNewsAdapter rows = (VideoNewsAdapter) ((RecyclerView) a.findViewById(R.id.vp_content).findViewById(R.id.rv_video_news)).getAdapter();
        AppRule.settle(() -> pull.getState() == RefreshState.None);
        tapTab(a, a.getString(R.string.title_short_video)); // to the short videos and back: the pager settles on each
        tapTab(a, "Video");
        // The pause lets a reload, if the switch started one, arrive before the count is checked.
        Thread.sleep(300);
        AppRule.settle(() -> pull.getState() == RefreshState.None);
        // One copy means that moving away and back kept the list without a reload.
        assertEquals(1, titles(rows).stream().filter("Video: cooking fish amok"::equals).count());
        tapTab(a, "Video"); // the current channel again: its list refreshes
        AppRule.settle(() -> titles(rows).stream().filter("Video: cooking fish amok"::equals).count() == 2 && pull.getState() == RefreshState.None);
        assertEquals(2, titles(rows).stream().filter("Video: cooking fish amok"::equals).count());
    }

    private static void tapTab(FragmentActivity a, String title) {
        android.view.ViewGroup strip = (android.view.ViewGroup) ((android.view.ViewGroup) a.findViewById(R.id.tab_channel)).getChildAt(0);
        // Every strip child whose text equals the title exactly is clicked.
        for (int i = 0; i < strip.getChildCount(); i++)
            if (((android.widget.TextView) strip.getChildAt(i)).getText().toString().equals(title)) strip.getChildAt(i).performClick();
        for (int i = 0; i < 20; i++) ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // the pager's scroll runs to its end
    }

    private static List<String> titles(VideoNewsAdapter rows) { // the rows but the ads
        // The ads are dropped, so the compared lists hold only lives, videos and the RP marker.
        return rows.getData().stream().filter(n -> !(n instanceof VideoNewsAD)).map(n -> n.getTitle()).collect(Collectors.toList());
    }
}
