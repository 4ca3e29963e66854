/*
 * Runs the news detail screen against AppRule's server, logged in as member 2 with the reading
 * threshold lowered. The read helper opens an article, pumps the main looper, fires the WebView
 * client's page-finished callback by hand, then pumps for about three seconds more. Credits are
 * counted as the server's coin log rows for the read task and member 2. The test expects one
 * credit worth 5 coins for a first read, nothing for the same id again, and nothing once the
 * task's daily limit is 1.
 */
package com.valvaza.news.mctnews.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctnews.detail.activity.NewsDetailActivity;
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

/** Job 21: reading an article long enough credits the read task's coins once a news item, up to the daily limit. */
@RunWith(RobolectricTestRunner.class)
public class ReadCoinsTest {
    @Rule
    public final AppRule appRule = new AppRule();

    @Before
    public void member() throws Exception {
        LoggedIn.as(appRule.server, appRule.app, 2);
        // The settings record is changed on the server before any screen opens, so the activity
        // reads the lowered threshold.
        LoggedIn.records(appRule.server, "settings").get(0).addProperty("read_seconds", 1); // one second of reading earns
    }

    /** Reads the article for about three seconds, as the app's timers count them. */
    private void read(long id) throws InterruptedException {
        Intent intent = new Intent(appRule.app, NewsDetailActivity.class).putExtra("detail_id", id).putExtra("news_type", 1);
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().visible().get();
        // Each pass sleeps 20 ms of real time and then runs 100 ms of looper time, so background
        // answers can land and their main-thread work run before the page is marked loaded.
        for (int i = 0; i < 20; i++) { Thread.sleep(20); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); }
        WebView web = a.findViewById(R.id.webView);
        // Robolectric's WebView does not finish pages by itself, so the client's onPageFinished is
        // called with the last URL loaded before the longer wait.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // 60 passes of a 50 ms sleep, each with 100 ms of looper time, make up the three seconds.
        for (int i = 0; i < 60; i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); }
    }

    private int readCredits() {
        int n = 0;
        // Only rows whose task is "read" and whose member_id is 2 are counted.
        for (JsonObject o : LoggedIn.records(appRule.server, "coin_log")) if ("read".equals(o.get("task").getAsString()) && o.get("member_id").getAsInt() == 2) n++;
        return n;
    }

    @Test
    public void readingCreditsCoinsOnceANewsItemAndStopsAtTheDailyLimit() throws Exception {
        // The starting balance is read first, so the credit is checked as a difference of 5.
        int coins = LoggedIn.find(appRule.server, "users", "member_id", "2").get("coins").getAsInt();
        read(101);
        assertEquals(1, readCredits());
        assertEquals(coins + 5, LoggedIn.find(appRule.server, "users", "member_id", "2").get("coins").getAsInt());
        read(101); // the same news again: nothing more
        assertEquals(1, readCredits());
        // The limit is lowered only after one credit exists, so reading 102, a new id, finds the
        // day's quota already used.
        LoggedIn.find(appRule.server, "tasks", "code", "read").addProperty("daily_limit", 1);
        read(102); // over the daily limit
        assertEquals(1, readCredits());
    }
}
