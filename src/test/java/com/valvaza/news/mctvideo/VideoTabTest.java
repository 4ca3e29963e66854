package com.valvaza.news.mctvideo;

import static com.valvaza.news.mctvideo.VideoScreens.host;
import static com.valvaza.news.mctvideo.VideoScreens.shows;
import static com.valvaza.news.mctvideo.VideoScreens.waitFor;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctvideo.fragment.VideoFragment;
import com.valvaza.newspro.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 27 and 28: the Video tab, its channels and a channel's video list. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    @Rule public final com.valvaza.news.launch.AppRule appRule = new com.valvaza.news.launch.AppRule();

    @Before
    public void session() throws Exception {
        VideoScreens.session();
    }

    @Test
    public void videoTabShowsShortVideosThenTheServersChannelsAndOpensOnTheFirstChannelsVideos() throws Exception {
        FragmentActivity a = host(new VideoFragment(), "Video");
        assertTrue(shows(a.findViewById(R.id.tab_channel), a.getString(R.string.title_short_video)));
        assertTrue(SpUtils.getString(a, "video_channel_bean_json_" + LanguageUtils.getLanguageIndex()).contains("\"channel_id\":4"));
        waitFor(a.findViewById(R.id.vp_content), "Video: cooking fish amok"); // job 28: channel 4's videos
    }
}
