/*
 * Exercises the News tab of MainActivity against the test server held by AppRule: its channel
 * strip, its feed and cache, row taps, likes, menus, paging and the home entrances. @Before stores
 * English, opens the device session, builds MainActivity and waits with AppRule.settle until the
 * visible feed's adapter holds data; @After takes the activity down. home(), feed(), list() and
 * adapter() each return null as soon as a link in the chain is missing, so settle conditions can
 * poll them before the views exist. row() finds an item by news_id and returns its bound row,
 * scrolling to it when it is not bound yet. byText() and tap() find a view by its exact text and
 * click the nearest clickable view at or above it.
 */
package com.valvaza.news.mctnews.list;

import static com.valvaza.news.launch.AppRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.channel.adapter.NewsListAdapter;
import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctchannel.activity.ChannelActivity;
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5;
import com.valvaza.news.mctnews.detail.activity.MainActivity;
import com.valvaza.news.mctnews.detail.activity.NewsDetailActivity;
import com.valvaza.news.mctnews.list.fragment.HomeFragment;
import com.valvaza.news.mctnews.list.fragment.NewsListFragment;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.newspro.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Jobs 8, 9, 10, 11, 12 and 15 from the News tab of the main screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobsTest {
    @Rule
    public final AppRule appRule = new AppRule();

    /**
     * The application comes from Robolectric and is shared with the rule for preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    @Before
    public void openNewsTab() throws Exception {
        SpUtils.putString(app, "lan_code", "en");
        // Opens the device session the app expects before MainActivity starts.
        DeviceSession.syncWelcome(); // the device session that Splash opens
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main = controller.get();
        // Waits until the visible feed has at least one item, so every test starts with a loaded
        // list.
        settle(() -> adapter() != null && adapter().getData().size() > 0);
    }

    @org.junit.After
    public void close() {
        // Runs pause, stop and destroy in lifecycle order, so the fragments unregister before the
        // next test.
        controller.pause().stop().destroy(); // its fragments leave the event bus
    }


    private HomeFragment home() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragment) return (HomeFragment) f;
        return null;
    }

    private NewsListFragment feed() {
        if (home() == null) return null;
        for (Fragment f : home().getChildFragmentManager().getFragments()) {
            // Other NewsListFragments may exist for neighbouring pages. Only the resumed one with
            // a view is the page on screen.
            if (f instanceof NewsListFragment && f.isResumed() && f.getView() != null) return (NewsListFragment) f;
        }
        return null;
    }

    private RecyclerView list() {
        return feed() == null ? null : (RecyclerView) feed().getView().findViewById(R.id.rv_news);
    }

    private NewsListAdapter adapter() {
        return list() == null ? null : (NewsListAdapter) list().getAdapter();
    }

    private String title(int i) {
        // Every adapter item is cast to ChannelListBean3_5.
        return ((ChannelListBean3_5) adapter().getData().get(i)).getTitle();
    }

    private long articles() {
        // Items without a title or with news_type 5 are left out; the loaded feed counts 7.
        return adapter().getData().stream().filter(o -> ((ChannelListBean3_5) o).getTitle() != null && ((ChannelListBean3_5) o).getNews_type() != 5).count();
    }

    private String toast() {
        // Reads the toast's own layout, through R.id.tv_text, rather than a plain toast text.
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_text)).getText().toString();
    }

    @Test
    public void newsTabShowsTheServersChannelsAndFeedAndCachesIt() {
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0);
        // The strip holds six channel tabs.
        assertEquals(6, strip.getChildCount());
        assertEquals("River festival opens in the capital", title(0));
        assertEquals(7, articles());
        assertTrue(SpUtils.getCacheString(app, "news_cache", "news_list_bean_json_1", "").contains("River festival"));
        // Asks for the next page at the end of the list; the count stays 7 afterwards.
        feed().onLoadMoreRequested(); // the end of the list: the server has no older items
        // A condition that is never true makes settle run its full wait.
        settle(() -> false);
        assertEquals(7, articles());
    }

    @Test
    public void tappingAnArticleRowOpensItsDetail() {
        // Header rows come first, so the first data row sits at the position equal to the header
        // count.
        list().findViewHolderForAdapterPosition(adapter().getHeaderLayoutCount()).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101L, next.getLongExtra("detail_id", 0));
    }

    private static View byText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        // The instanceof check in the loop condition stops the search at views that are not
        // ViewGroups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void tap(View root, String text) {
        View v = byText(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        settle(() -> false);
    }

    private View dynamicRow(RecyclerView list) {
        // Item 120 is the dynamic item whose row carries the praise button.
        return row(list, 120);
    }

    private View row(RecyclerView list, long newsId) {
        NewsListAdapter a = (NewsListAdapter) list.getAdapter();
        for (int i = 0; a != null && i < a.getData().size(); i++) {
            if (((ChannelListBean3_5) a.getData().get(i)).getNews_id() == newsId) {
                // The adapter position is the data index plus the header count.
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i + a.getHeaderLayoutCount());
                // An unbound row is scrolled into view and null is returned, so a polling caller
                // tries again in its next round.
                if (h == null) list.scrollToPosition(i + a.getHeaderLayoutCount());
                return h == null ? null : h.itemView;
            }
        }
        return null;
    }

    private long serverPraises() {
        // Reads the praise_count of news 120 from the server's records.
        return com.valvaza.news.server.LoggedIn.records(appRule.server, "news").stream()
                .filter(n -> n.get("news_id").getAsLong() == 120).findFirst().get().get("praise_count").getAsLong();
    }

    @Test
    public void likingADynamicRowCountsOnTheServerAndAFastSecondTapIsIgnored() { // job 10
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(2); // Sports: its dynamic row has the like button
        RecyclerView sports = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).requireView().findViewById(R.id.rv_news);
        settle(() -> dynamicRow(sports) != null);
        com.valvaza.news.mctutils.AppUtils.lastClickTime = 0;
        // The second tap comes at once and is ignored, so the count goes from 2 to 3 only once.
        // After two looper seconds, a third tap takes the like back to 2.
        dynamicRow(sports).findViewById(R.id.rlPraise).performClick();
        dynamicRow(sports).findViewById(R.id.rlPraise).performClick();
        settle(() -> false);
        assertEquals(3, serverPraises());
        View count = ((ViewGroup) dynamicRow(sports).findViewById(R.id.lvPraise)).getChildAt(1);
        assertEquals("3", ((android.widget.TextView) count).getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // a later tap takes the like back
        dynamicRow(sports).findViewById(R.id.rlPraise).performClick();
        settle(() -> false);
        assertEquals(2, serverPraises());
    }

    @Test
    public void aDynamicRowsPhotoOnMobileDataKeepsTheChosenImageMode() { // the test device is on mobile data
        // Mode 1 is stored before the rows rebind.
        SpUtils.putInt(app, "not_wifi_image_mode", 1); // no pictures, as chosen in the settings
        adapter().notifyDataSetChanged();
        // Rebinds and waits until row 120 has laid out at least one photo.
        settle(() -> row(list(), 120) != null && ((RecyclerView) row(list(), 120).findViewById(R.id.rcvPhotos)).getChildCount() > 0);
        // Binding the photos on mobile data must leave the stored mode at 1; the default of 3
        // would show that it had been removed.
        assertEquals(1, SpUtils.getInt(app, "not_wifi_image_mode", 3));
    }

    @Test
    public void theEndOfALongChannelLoadsItsOlderPageWithoutRepeats() { // paging
        java.util.List<com.google.gson.JsonObject> news = com.valvaza.news.server.LoggedIn.records(appRule.server, "news");
        // Adds eight copies of item 2 with ids 901 to 908, each a millisecond older than the one
        // before. Sports then holds a first page of 10 and one more item after it.
        for (int i = 1; i <= 8; i++) {
            com.google.gson.JsonObject n = news.get(2).deepCopy(); // the cup final, in Sports
            n.addProperty("news_id", 900 + i);
            n.addProperty("release_timestamp", 1765000000000L - i);
            news.add(n);
        }
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        NewsListFragment sports = (NewsListFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        NewsListAdapter a = (NewsListAdapter) ((RecyclerView) sports.requireView().findViewById(R.id.rv_news)).getAdapter();
        settle(() -> a.getData().size() == 10);
        sports.onLoadMoreRequested();
        settle(() -> a.getData().size() > 10);
        assertEquals(11, a.getData().size());
        // Eleven distinct ids mean the older page added no repeats.
        assertEquals(11, a.getData().stream().map(o -> ((ChannelListBean3_5) o).getNews_id()).distinct().count());
    }

    @Test
    public void homeEntrancesLoggedOutAskToLogInAndTheClosedInviteEntranceStaysHiddenThatDay() { // job 15
        View invite = main.findViewById(R.id.rl_invite_entrance);
        // Waits until both entrances are shown before tapping them.
        settle(() -> invite.getVisibility() == View.VISIBLE && main.findViewById(R.id.rl_small_entrance).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.iv_invite_entrance).performClick();
        assertEquals(com.valvaza.news.mvvm.module.login.SmsLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        feed().requireView().findViewById(R.id.tv_go_check_in).performClick(); // the feed's sign-in tips
        assertEquals(com.valvaza.news.mvvm.module.login.SmsLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_small_entrance).performClick();
        // The small entrance starts a life item whose URL ends with "smallEntrance".
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra(com.valvaza.news.mctlife.activity.LifeItemActivity.KEY_LIFE_ITEM_URL).endsWith("smallEntrance"));
        main.findViewById(R.id.ibtn_close_invite_entrance).performClick();
        assertEquals(View.GONE, invite.getVisibility());
        // Closing stores today's date under closeDateInviteEntrance, and that date keeps the
        // entrance hidden for the rest of the day.
        assertEquals(com.valvaza.news.mctutils.TimeUtils.getTodayDate(), SpUtils.readString(app, "closeDateInviteEntrance"));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.valvaza.news.events.LogoutEvent()); // the home asks again
        settle(() -> false);
        assertEquals(View.GONE, invite.getVisibility());
    }

    @Test
    public void itemMenuNotInterestedDropsTheRowAndTheServerKeepsItOut() {
        // Opens the item menu of the first article row, item 101.
        list().findViewHolderForAdapterPosition(adapter().getHeaderLayoutCount()).itemView.findViewById(R.id.ivDelete).performClick();
        settle(() -> false);
        // The menu is the feed's first child fragment, shown as a DialogFragment.
        View menu = ((androidx.fragment.app.DialogFragment) feed().getChildFragmentManager().getFragments().get(0)).requireView();
        assertNotNull(byText(menu, "Report"));
        tap(menu, "Not interested");
        tap(menu, "Duplicate content");
        // The dropped row takes the article count from 7 to 6.
        assertEquals(6, articles());
        // Refreshes channel "1" through its event, as a pull would, and the server's answer must
        // leave 101 out.
        feed().onRefreshEvent(new com.valvaza.news.events.ChannelRefreshEvent("1")); // a pull: the server leaves it out
        settle(() -> false);
        assertEquals(6, articles());
        assertTrue(adapter().getData().stream().noneMatch(o -> ((ChannelListBean3_5) o).getNews_id() == 101));
    }

    @Test
    public void reportingADynamicListsTheReasonsForDynamicsAndSendsTheChosenOne() { // job 11
        settle(() -> row(list(), 120) != null);
        row(list(), 120).findViewById(R.id.ivMore).performClick();
        settle(() -> false);
        View menu = ((androidx.fragment.app.DialogFragment) feed().getChildFragmentManager().getFragments().get(0)).requireView();
        tap(menu, "Report");
        tap(menu, "Harassment");
        // The chosen reason is carried in the body of the first report the server records.
        assertTrue(com.valvaza.news.server.LoggedIn.records(appRule.server, "reports").get(0).get("body").getAsString().contains("Harassment"));
    }

    @Test
    public void anExternalLinkRowOpensItsPageInTheOuterChainScreen() { // job 22
        settle(() -> row(list(), 104) != null);
        row(list(), 104).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(com.valvaza.news.mvvm.module.news.OuterChainActivity.class.getName(), next.getComponent().getClassName());
        // The outer-chain screen receives the server's content page for 104.
        assertEquals(appRule.server.baseUrl() + "news/content/104", next.getStringExtra("outer_chain_url"));
    }

    @Test
    public void anExternalLinkRowWithoutPicturesOpensItsPageToo() { // job 22
        settle(() -> row(list(), 104) != null);
        // Empties item 104's thumbnails in the adapter data before the click, so the click is
        // handled for an item with no pictures.
        for (Object o : adapter().getData()) if (((ChannelListBean3_5) o).getNews_id() == 104) ((ChannelListBean3_5) o).setThumbs(new java.util.ArrayList<>());
        row(list(), 104).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(com.valvaza.news.mvvm.module.news.OuterChainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theWebChannelsTabLoadsItsPageFromTheServer() { // job 13
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.viewPager);
        // The tab at index 5 is the web channel.
        pager.setCurrentItem(5);
        settle(() -> false);
        Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(5);
        String loaded = shadowOf((android.webkit.WebView) page.requireView().findViewById(R.id.webView_content)).getLastLoadedUrl();
        // The loaded URL is passed as the failure message.
        assertTrue(loaded, loaded.startsWith(appRule.server.baseUrl() + "weather?"));
    }

    @Test
    public void channelButtonOpensTheManagerAndLongPressMovesTabs() {
        main.findViewById(R.id.iv_channel).performClick();
        assertEquals(ChannelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0);
        // Long-pressing the tab at index 1 and asking to move it first is answered with the
        // already_first toast.
        strip.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_move_first).performClick();
        assertEquals(app.getString(R.string.already_first), toast());
        strip.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_move_last).performClick();
        settle(() -> false);
        View last = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(5);
        // After moving the same tab last, the tab at index 5 reads "World".
        assertEquals("World", ((android.widget.TextView) last).getText().toString());
    }
}
