/*
 * Checks that the channel carrying a link becomes an H5AdFragment page in the pager. Once attached
 * and run, that page's web view loads the link with the stored language added as a query.
 */
package com.valvaza.news.channel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valvaza.news.channel.adapter.ChannelPagerAdapter;
import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctchannel.bean.ChannelBean;
import com.valvaza.news.mctnews.list.fragment.H5AdFragment;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.server.StubServer;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** Job 13: a channel of channel_type 1 is a web page: its pager page is the H5 fragment loading the channel's link. */
@RunWith(RobolectricTestRunner.class)
public class WebChannelTest {
    @Rule
    public final AppRule appRule = new AppRule();

    @Test
    public void webChannelPageLoadsTheChannelLinkInTheAppsLanguage() {
        // The stored language code "en" must reach the url as lan=en-US.
        SpUtils.putString(appRule.app, "lan_code", "en");
        String link = StubServer.running().baseUrl() + "help";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Page 1 is the second bean, the one holding the stub server's link; the first bean has a
        // null link.
        ChannelPagerAdapter pages = new ChannelPagerAdapter(host.getSupportFragmentManager(), Arrays.asList(
                new ChannelBean(1, "Recommend", 1, 0, 0, null, 1), new ChannelBean(9, "Life", 0, 0, 1, link, 2)));
        Fragment page = pages.getItem(1);
        assertTrue(page instanceof H5AdFragment);
        // The fragment has a view, and loads its url, only once it is attached and the main looper
        // has run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        WebView web = page.requireView().findViewById(R.id.webView_content);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // startsWith leaves room for more query parameters after the language; the assertion
        // message shows the loaded url if it fails.
        assertTrue(loaded, loaded.startsWith(link + "?lan=en-US&"));
    }
}
