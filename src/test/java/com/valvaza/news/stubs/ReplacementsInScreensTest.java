package com.valvaza.news.stubs;

import static com.valvaza.news.launch.AppRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.valvaza.news.channel.adapter.NewsListAdapter;
import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5;
import com.valvaza.news.mctnews.detail.activity.MainActivity;
import com.valvaza.news.mctnews.detail.activity.NewsDetailActivity;
import com.valvaza.news.mctnews.list.fragment.HomeFragment;
import com.valvaza.news.mctnews.list.fragment.NewsListFragment;
import com.valvaza.news.mctsearch.activity.SearchActivity;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.newspro.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



/**
 * The working stand-ins of stubs/ doing their job in the screens that use them: StateView's retry in the news feed, TagFlowLayout and ConsecutiveScrollerLayout in an article,
 * BGARefreshLayout's pull in the works manager.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplacementsInScreensTest {
    /**
     * Gives each test its app and its server.
     */
    @Rule
    public final AppRule appRule = new AppRule();
    @Before
    public void session() throws Exception {
        SpUtils.putString(appRule.app, "lan_code", "en");
        // Opens the device session first, because the screens reached directly here skip the
        // splash screen that would do it.
        DeviceSession.syncWelcome(); // the device session that Splash opens
    }



    /**
     * Looks through the home fragment's children for a news list that is resumed and has a view;
     * null while the home page has not built one.
     */
    private static NewsListFragment feed(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof HomeFragment)) continue;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof NewsListFragment && c.isResumed() && c.getView() != null) return (NewsListFragment) c;
            }
        }
        return null;
    }

    private static RecyclerView list(MainActivity main) {
        // feed is called twice; both calls must find the same fragment, which holds while the
        // screen does not change between them.
        return feed(main) == null ? null : (RecyclerView) feed(main).getView().findViewById(R.id.rv_news);
    }

    private static NewsListAdapter adapter(MainActivity main) {
        RecyclerView list = list(main);
        return list == null ? null : (NewsListAdapter) list.getAdapter();
    }

    /**
     * Unlike the other byText helpers, this one skips any subtree that is not VISIBLE, so a hidden
     * retry view counts as absent.
     */
    private static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private MainActivity newsTab() {
        MainActivity main = appRule.open(MainActivity.class, new Intent(appRule.app, MainActivity.class));
        settle(() -> adapter(main) != null && adapter(main).getData().size() > 0);
        return main;
    }

    @Test
    public void newsFeedOfflineShowsRetryAndTheRetryTapLoadsIt() {
        // The network info is saved before it is cleared, so the same connection can be put back
        // before the retry.
        ConnectivityManager cm = (ConnectivityManager) appRule.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = appRule.open(MainActivity.class, new Intent(appRule.app, MainActivity.class));
        // With no active network the feed shows its retry text instead of loading, and the test
        // waits for that text.
        settle(() -> feed(main) != null && byText(feed(main).getView(), appRule.app.getString(R.string.news_tap_to_retry)) != null);
        View retry = byText(feed(main).getView(), appRule.app.getString(R.string.news_tap_to_retry));
        assertNotNull(retry);
        shadowOf(cm).setActiveNetworkInfo(online);
        while (!retry.isClickable()) retry = (View) retry.getParent();
        retry.performClick();
        settle(() -> adapter(main).getData().size() > 0);
        assertEquals("River festival opens in the capital", ((ChannelListBean3_5) adapter(main).getData().get(0)).getTitle());
        // After a successful load the retry text is hidden, so the visibility-aware lookup finds
        // nothing.
        assertNull(byText(feed(main).getView(), appRule.app.getString(R.string.news_tap_to_retry)));
    }

    private NewsDetailActivity article() {
        // Opens article 101 with news type 1 in channel "2"; the test server is what answers for
        // those values.
        Intent intent = new Intent(appRule.app, NewsDetailActivity.class).putExtra("detail_id", 101L).putExtra("news_type", 1).putExtra("channel_id", "2");
        NewsDetailActivity a = appRule.open(NewsDetailActivity.class, intent);
        settle(() -> false);
        WebView web = a.findViewById(R.id.webView);
        // The shadow WebView renders nothing, so its client's page-finished callback is invoked by
        // hand with the last loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        settle(() -> false);
        return a;
    }

    @Test
    public void articleTagsAreLaidOutAndATappedTagIsSearched() {
        NewsDetailActivity a = article();
        // The tag is searched for only inside the tag layout, so a "festival" elsewhere in the
        // article cannot match.
        View tag = byText(a.findViewById(R.id.flowLayout), "festival");
        assertNotNull(tag);
        tag.performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("festival", search.getStringExtra("keyword"));
    }

    @Test
    public void articleCommentIconScrollsToTheCommentsAndBack() {
        NewsDetailActivity a = article();
        ConsecutiveScrollerLayout scroller = a.findViewById(R.id.scrollerLayout);
        View comments = a.findViewById(R.id.title_comment);
        // A first tap on the bottom bar's comment icon scrolls down, a second tap scrolls back to
        // the top.
        a.findViewById(R.id.fl_bottom_bar_comment).performClick();
        assertEquals(comments, scroller.k());
        assertTrue(scroller.getScrollY() > 0);
        a.findViewById(R.id.fl_bottom_bar_comment).performClick();
        assertEquals(0, scroller.getScrollY());
    }
    @Test
    public void worksManagerNoticesArePulledToRefresh() {
        com.valvaza.news.server.LoggedIn.as(appRule.server, appRule.app, 2);
        android.app.Activity works = appRule.open(com.valvaza.news.mctmine.activity.WorksManagerActivity.class, null);
        settle(() -> false);
        RecyclerView notices = works.findViewById(R.id.recycler_notice);
        // The list starts empty, so a notice shown later can only come from the refresh.
        assertEquals(0, notices.getAdapter().getItemCount()); // the server holds none yet
        com.valvaza.news.server.LoggedIn.add(appRule.server, "notices", "id", 1, "title", "Payouts move to Friday", "pushTime", "2026-12-16");
        // The pull-to-refresh layout is the list's direct parent, and it receives the touch
        // events.
        View refresh = (View) notices.getParent();
        long t = android.os.SystemClock.uptimeMillis();
        // A press at y 10, moves to 60 and 1500, and a release at 1500, all at x 100, form one
        // long downward pull that triggers a refresh.
        for (float[] e : new float[][]{{android.view.MotionEvent.ACTION_DOWN, 10}, {android.view.MotionEvent.ACTION_MOVE, 60},
                {android.view.MotionEvent.ACTION_MOVE, 1500}, {android.view.MotionEvent.ACTION_UP, 1500}}) {
            // Every event shares down time and event time t, and metaState is 0.
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        }
        settle(() -> byText(notices, "Payouts move to Friday") != null);
        assertNotNull(byText(notices, "Payouts move to Friday"));
    }
}
