/*
 * Robolectric tests of the hot-topic tab and of the pages reached from it or from NavigationUtils.
 * These cover topic rank and detail, hot events, the fish game, life pages with their links and
 * payment bridge, translate, and customer service. Before each test the language is set to en and
 * the user is logged out; tests log in with LoggedIn.as and change the rule's server records
 * through LoggedIn.records. Helpers settle for a fixed time, flatten visible texts, find a row by
 * its exact title and read the next started intent. hotTab opens MainActivity and taps rlLife.
 */
package com.valvaza.news.mvvm.module.hottopics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mcthotevent.activity.HotEventActivity;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mctnews.detail.activity.MainActivity;
import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mvvm.module.fishgame.FishGameActivity;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Jobs 35 to 44 (hot topics, ranking, hot events, fish game, life pages, pay, translate, customer service) from their entries. */
@RunWith(RobolectricTestRunner.class)
public class TopicsJobsTest {
    @Rule
    public final AppRule appRule = new AppRule();

    @Before
    public void setUp() {
        // The en code shows up again as lan=en in the life page URL checked below.
        SpUtils.putString(appRule.app, "lan_code", "en");
        com.valvaza.news.mctutils.UserUtils.logout(); // the app's user store outlives a test's application
    }

    private static void settle() throws InterruptedException {
        // Unlike a wait on a condition, this always runs all 40 rounds, each with 20 ms of sleep
        // and up to 100 ms of looper time.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE yields nothing, children included, so hidden parts of a
        // screen drop out.
        if (v.getVisibility() != View.VISIBLE) return "";
        // The bar after each text lets a check find neighbours in order, as with Weather|Fish
        // game|Hot topic rank.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // A start made through the application context is recorded on the application's shadow, so
        // that shadow is read when the activity has none; null means neither started anything.
        return i != null ? i : shadowOf(a.getApplication()).getNextStartedActivity();
    }

    private MainActivity hotTab() throws InterruptedException {
        // visible() attaches the window, so the screen is laid out before the taps.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // A tap on rlLife brings up the hot tab, whose posts the tests then read.
        main.findViewById(R.id.rlLife).performClick();
        settle();
        return main;
    }

    /** Job 35: the hot tab shows the server's topic posts (hot first) and its life menu; job 37: the menu opens the rank. */
    @Test
    public void hotTabShowsTheServersTopicPostsAndMenu() throws Exception {
        MainActivity main = hotTab();
        String screen = texts(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Football team wins the cup"));
        // The three menu entries must appear next to each other, in this order.
        assertTrue(screen, screen.contains("#Cup final#") && screen.contains("Weather|Fish game|Hot topic rank"));
        main.findViewById(R.id.rlLife).performClick(); // re-tap: back to the top and refreshed
        settle();
        ShadowLooper.idleMainLooper();
        // The label is found by its exact text, then the loop climbs to its nearest clickable
        // ancestor, which holds the click listener.
        View row = findText(main.getWindow().getDecorView(), "Hot topic rank");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        assertEquals(HotTopicRankActivity.class.getName(), next(main).getComponent().getClassName());
    }

    private static View findText(View v, String text) {
        // contentEquals compares against the CharSequence as shown, so styled text matches too;
        // the match is exact.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Job 36: following a post's author needs a login, then changes the server's follow list. */
    @Test
    public void followingAnAuthorNeedsLoginThenReachesTheServer() throws Exception {
        MainActivity main = hotTab();
        View follow = rowOf(main, "Football team wins the cup").findViewById(R.id.btn_follow_state);
        // performClick is true when a listener handled the click.
        assertTrue(follow.performClick());
        ShadowLooper.idleMainLooper();
        // While logged out, the follow goes to the SMS login instead.
        assertEquals(SmsLoginActivity.class.getName(), next(main).getComponent().getClassName());
        LoggedIn.as(appRule.server, appRule.app, 2);
        follow.performClick();
        settle();
        // Once logged in as member 2, the server's marks must hold the follow key that the test
        // spells out.
        assertTrue(LoggedIn.records(appRule.server, "marks").stream().anyMatch(m -> m.get("key").getAsString().equals("follow|member:2|3")));
    }

    /** Job 36: a row opens its post; a row under review (the server's is_approve 0) only says it can't be shown. */
    @Test
    public void rowsOpenTheirPostUnlessUnderReview() throws Exception {
        MainActivity main = hotTab();
        rowOf(main, "Football team wins the cup").performClick();
        assertEquals(com.valvaza.news.mctnews.detail.activity.NewsDetailActivity.class.getName(), next(main).getComponent().getClassName());
        // The server now marks news 103 as under review; the re-tap below refreshes the tab, so
        // the row takes the change.
        LoggedIn.records(appRule.server, "news").stream().filter(n -> n.get("news_id").getAsLong() == 103).findFirst().get().addProperty("is_approve", 0);
        main.findViewById(R.id.rlLife).performClick();
        settle();
        rowOf(main, "Football team wins the cup").performClick();
        // check_can_be_show is the toast for a row under review.
        assertEquals(main.getString(R.string.check_can_be_show), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The toast is the only answer: no activity starts.
        assertEquals(null, next(main));
    }

    private static View rowOf(Activity a, String title) {
        View v = findText(a.getWindow().getDecorView(), title);
        // A missing title fails here by name; the loop then climbs to the view whose parent is the
        // RecyclerView, the whole row, so a click lands on the row.
        assertNotNull(title, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The ranking, brought back after the app's process ended, closes cleanly when it is closed before it shows. */
    @Test
    public void aRestoredRankingClosedBeforeItShowsClosesCleanly() {
        android.os.Bundle state = new android.os.Bundle();
        // The first build runs the full lifecycle and saves its state into the bundle.
        Robolectric.buildActivity(HotTopicRankActivity.class).setup().pause().stop().saveInstanceState(state).destroy();
        // The second build is created from that state and destroyed at once, never started or
        // resumed; the test passes when destroy completes.
        assertTrue(Robolectric.buildActivity(HotTopicRankActivity.class).create(state).destroy().get().isDestroyed());
    }

    /** Job 37: a topic's page lists only the posts that carry the topic. */
    @Test
    public void topicDetailListsOnlyThePostsOfTheTopic() throws Exception {
        Intent intent = new Intent(appRule.app, TopicDetailListActivity.class).putExtra("topic_id", 501L).putExtra("topic_title", "#Water festival#");
        Activity a = Robolectric.buildActivity(TopicDetailListActivity.class, intent).setup().visible().get();
        settle();
        String screen = texts(a.getWindow().getDecorView());
        assertTrue(screen, screen.contains("#Water festival#") && screen.contains("River festival opens in the capital"));
        assertFalse(screen, screen.contains("Football team wins the cup"));
    }

    /** Job 38: popular events list the server's events; an event opens its news. */
    @Test
    public void hotEventsShowTheServersEventsAndOpenTheirNews() throws Exception {
        Activity a = Robolectric.buildActivity(HotEventActivity.class).setup().visible().get();
        settle();
        String screen = texts(a.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Bridge opening") && screen.contains("Cup final"));
        rowOf(a, "Bridge opening").performClick();
        Intent news = next(a);
        assertEquals(com.valvaza.news.mctnews.detail.activity.NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        // Bridge opening leads to news 102 under detail_id.
        assertEquals(102L, news.getLongExtra("detail_id", 0));
    }

    /** Job 39: a fish-game item opens the game page on its link. */
    @Test
    public void fishGameItemOpensTheGameOnItsLink() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String link = appRule.server.baseUrl() + "fishGame";
        // The item's arguments are passed as they stand; with them the dispatch starts the fish
        // game, and its intent builds the activity below.
        NavigationUtils.dispatchNewsItem(host, 0, link, 10, 0, 0, 0, "Fish game", "Fish game", "", "", false, 99, -1, null);
        Intent intent = next(host);
        Activity game = Robolectric.buildActivity(FishGameActivity.class, intent).setup().get();
        // The game's WebView must load the link unchanged.
        assertEquals(link, shadowOf((WebView) game.findViewById(R.id.webview_game)).getLastLoadedUrl());
    }

    /** Job 40: a life page opens on the server's page; a login-only link logged out opens the login, which reopens it after. */
    @Test
    public void lifePagesOpenOnTheServerAndLoginOnlyLinksAskForLogin() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String weather = appRule.server.baseUrl() + "weather";
        NavigationUtils.dispatchNewsItem(host, 0, weather, 2, 0, 0, 0, "Weather", "Weather", "", "", false, 99, -1, null);
        LifeItemActivity life = Robolectric.buildActivity(LifeItemActivity.class, next(host)).setup().get();
        String loaded = shadowOf((WebView) life.findViewById(R.id.webView_life_item_content)).getLastLoadedUrl();
        // The served page is loaded with the language added as a query.
        assertTrue(loaded, loaded.startsWith(weather + "?lan=en"));

        // With no user logged in, this link starts the SMS login instead of a page.
        NavigationUtils.dispatchNewsItem(host, 0, "/billList", 2, 0, 0, 0, "Bill", "Bill", "", "", false, 99, -1, null);
        Intent login = next(host);
        assertEquals(SmsLoginActivity.class.getName(), login.getComponent().getClassName());
        // key_from_tag carries the link after UrlActivity_, the page the login is to reopen.
        assertEquals("UrlActivity_/billList", login.getStringExtra("key_from_tag"));
    }

    /** Job 40: a link in a life page to the page's own site loads in the page; a link to another site opens in the browser. */
    @Test
    public void lifePageLinksToAnotherSiteOpenInTheBrowser() throws Exception {
        String page = appRule.server.baseUrl() + "weather", outside = "http://outside.example/page";
        Intent intent = new Intent(appRule.app, LifeItemActivity.class).putExtra(LifeItemActivity.KEY_LIFE_ITEM_URL, page);
        LifeItemActivity life = Robolectric.buildActivity(LifeItemActivity.class, intent).setup().get();
        WebView web = life.findViewById(R.id.webView_life_item_content);
        // The client is called as the WebView would call it on a navigation.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, outside);
        assertNotEquals(outside, shadowOf(web).getLastLoadedUrl());
        // The outside link is not loaded; it is started as an intent that carries it as data.
        assertEquals(outside, next(life).getDataString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page + "/more");
        // A link under the page's own address loads in the WebView.
        assertEquals(page + "/more", shadowOf(web).getLastLoadedUrl());
    }

    /** Job 41: a payment started from a page answers unpaid back to the page; a page's login-needed state opens the login. */
    @Test
    public void paymentFromAPageReportsUnpaid() throws Exception {
        Intent intent = new Intent(appRule.app, LifeItemActivity.class).putExtra(LifeItemActivity.KEY_LIFE_ITEM_URL, "rechargeIndex");
        LifeItemActivity life = Robolectric.buildActivity(LifeItemActivity.class, intent).setup().get();
        WebView web = life.findViewById(R.id.webView_life_item_content);
        // JsBridge is an inner class, so it is made through this activity instance, and its
        // methods are called directly.
        LifeItemActivity.JsBridge bridge = life.new JsBridge();
        // The payment JSON holds state 1 and a result that is itself a JSON string with orderAmt
        // and outOrderNo.
        bridge.startPayment(3, "{\"state\":1,\"result\":\"{\\\"orderAmt\\\":\\\"1.00\\\",\\\"outOrderNo\\\":\\\"A1\\\"}\"}");
        settle();
        // The page hears back through a javascript: URL that calls payCallback with 1 first.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:payCallback(1,"));
        // A state 1010 answer opens the login instead.
        bridge.startPayment(3, "{\"state\":1010}");
        assertEquals(SmsLoginActivity.class.getName(), next(life).getComponent().getClassName());
    }

    /** Job 43: a text is translated from the service's phrases; a text it doesn't hold gets its message. */
    @Test
    public void translateShowsTheTranslationOrTheServicesMessage() throws Exception {
        Activity a = Robolectric.buildActivity(com.valvaza.news.mctTranslate.activity.TranslateActivity.class).setup().visible().get();
        TextView input = a.findViewById(R.id.edit_input_content);
        // A text that the service's phrases hold.
        input.setText("你好");
        a.findViewById(R.id.tv_translate).performClick();
        settle();
        // The result area must hold the expected translation.
        assertTrue(texts(a.findViewById(R.id.ll_translate_result)), texts(a.findViewById(R.id.ll_translate_result)).contains("សួស្តី"));
        // A text the service does not hold; its message comes as a toast.
        input.setText("再见");
        a.findViewById(R.id.tv_translate).performClick();
        settle();
        assertEquals("No translation for this text", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Jobs 43 and 44: translate opens from the Mine tab's served Discover entry (action 1); customer service needs a login, then opens the chat. */
    @Test
    public void translateOpensAndCustomerServiceNeedsLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.rlMine).performClick();
        settle();
        ((RecyclerView) main.findViewById(R.id.recycler_discover)).getChildAt(0).performClick(); // "Translate"
        assertEquals(com.valvaza.news.mctTranslate.activity.TranslateActivity.class.getName(), next(main).getComponent().getClassName());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Action 8 with no user starts the login; the same call after LoggedIn.as starts the chat.
        NavigationUtils.dispatchAction(host, 8, 0, false, null);
        assertEquals(SmsLoginActivity.class.getName(), next(host).getComponent().getClassName());
        LoggedIn.as(appRule.server, appRule.app, 2);
        NavigationUtils.dispatchAction(host, 8, 0, false, null);
        assertEquals(com.valvaza.news.mctOnlineService.ui.ChatActivity.class.getName(), next(host).getComponent().getClassName());
    }
}
