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

import com.valvaza.news.mctreceiver.NetWorkStateReceiver;

import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctvideo.fragment.VideoFragment;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 27 and 28: the Video tab, its channels and a channel's video list; the mobile-data tip. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    @Rule public final com.valvaza.news.launch.AppRule appRule = new com.valvaza.news.launch.AppRule();

    @Test
    public void videoTabShowsShortVideosThenTheServersChannelsAndOpensOnTheFirstChannelsVideos() throws Exception {
        FragmentActivity a = host(new VideoFragment(), "Video");
        assertTrue(shows(a.findViewById(R.id.tab_channel), a.getString(R.string.title_short_video)));
        assertTrue(SpUtils.getString(a, "video_channel_bean_json_" + LanguageUtils.getLanguageIndex()).contains("\"channel_id\":4"));
        waitFor(a.findViewById(R.id.vp_content), "Video: cooking fish amok"); // job 28: channel 4's videos
        assertTrue(shows(a.findViewById(R.id.vp_content), "Sokha") && shows(a.findViewById(R.id.vp_content), "210")); // author, plays
    }

    @Test
    public void mobileDataShowsTheNoWifiTipOnce() throws Exception {
        FragmentActivity a = host(new VideoFragment(), "Video: cooking fish amok");
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        new NetWorkStateReceiver().onReceive(a, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(a.getString(R.string.no_wifi_play_tips), ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        new NetWorkStateReceiver().onReceive(a, new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // once per install
        ShadowLooper.idleMainLooper();
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
