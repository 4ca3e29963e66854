/*
 * Walks the app's start paths under Robolectric with the AppRule: the first launch from privacy
 * consent to language and interest tags, the tag pick reaching the server, the splash ad shown on
 * a second launch, and a push opened from the tray through splash and main screen to an article.
 * Each step builds the activity the previous one started, from the Intent it was started with, and
 * nextStarted waits for that start while the server answers. Tests that skip the first-launch
 * steps store first_show_privacy as false and lan_code en first.
 */
package com.valvaza.news.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.google.android.flexbox.FlexboxLayout;

import com.valvaza.news.SplashActivity;
import com.valvaza.news.mctmine.activity.ChooseLanguageActivity;
import com.valvaza.news.mctnews.detail.activity.MainActivity;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mvvm.module.channel.ChooseTagActivity;
import com.valvaza.news.server.StubServer;
import com.valvaza.newspro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

/** Jobs 1, 2, 3 and 74: the first launch (privacy consent, language choice, interest tags), the splash ad, and a push opened from the tray, up to the article it names. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    @org.junit.Rule
    public final com.valvaza.news.launch.AppRule appRule = new com.valvaza.news.launch.AppRule();


    /** Runs the main looper (and lets the server answer) until an activity is started, for up to 5 s. */
    private static Intent nextStarted(Activity from) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Looks on the activity first, then on the application, so starts made from either
            // context are seen.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            // The sleep gives the server's answers, which arrive off the main thread, time to come
            // in between idles.
            Thread.sleep(20);
        }
        // Null when nothing started in time.
        return null;
    }

    @Test
    public void firstLaunchAsksConsentThenLanguageThenInterestTags() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The privacy dialog is the first thing a fresh install shows.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tv_privacy_agree).performClick();
        // Agreeing stores first_show_privacy as false; the default read here is true.
        assertFalse(SpUtils.getBoolean(appRule.app, "first_show_privacy", true));

        Intent language = nextStarted(splash);
        assertEquals(ChooseLanguageActivity.class.getName(), language.getComponent().getClassName());
        // Built with the Intent the splash started, as Android would start it.
        ChooseLanguageActivity chooser = Robolectric.buildActivity(ChooseLanguageActivity.class, language).setup().get();
        // Choosing English stores lan_code en.
        chooser.findViewById(R.id.tv_language_english).performClick();
        assertEquals("en", SpUtils.getString(appRule.app, "lan_code"));
        // a device that has not chosen its interest tags yet is asked for them (the welcome answer's openInterestTags)
        assertEquals(ChooseTagActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedInterestTagsGoToTheServerThenMainOpens() throws Exception {
        ChooseTagActivity chooser = Robolectric.buildActivity(ChooseTagActivity.class).setup().get();
        FlexboxLayout tags = chooser.findViewById(R.id.fl_tags);
        // Polls for the tags the server sends, up to 50 rounds.
        for (int i = 0; i < 50 && tags.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(tags.getChildCount() > 0);
        ((CheckBox) tags.getChildAt(0)).performClick();
        // The first tag is checked, then Done sends the pick.
        chooser.findViewById(R.id.tv_tag_done).performClick();
        Intent main = nextStarted(chooser);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The store keeps the ids as a comma-framed list, here tag 1 as ",1,".
        assertNotNull(appRule.server.record("user_tags", "ids", ",1,")); // the server keeps the pick
    }

    /** Job 1: the first launch downloads the server's start-page ad; the next launch shows it with its Skip countdown. */
    @Test
    public void theServersSplashAdShowsWithSkipOnTheNextLaunch() throws Exception {
        // Consent and language are already given, so the launch goes past the first-launch
        // screens.
        SpUtils.putBoolean(appRule.app, "first_show_privacy", false);
        SpUtils.putString(appRule.app, "lan_code", "en");
        java.io.File ads = new java.io.File(appRule.app.getFilesDir() + "ad_pic"); // SplashADFileTask's folder
        // The first launch is only driven until it starts the next screen; what matters is the ad
        // download it begins.
        nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Waits until the download has put a file in the folder.
        com.valvaza.news.launch.AppRule.settle(() -> ads.list() != null && ads.list().length > 0);
        // visible() attaches the window, so isShown can become true.
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        android.widget.TextView skip = next.findViewById(R.id.tv_skip);
        com.valvaza.news.launch.AppRule.settle(() -> skip.isShown());
        // The Skip label is followed by its countdown in parentheses; the assertion message shows
        // the actual text if it fails.
        assertTrue(skip.getText().toString(), skip.isShown() && skip.getText().toString().startsWith(appRule.app.getString(R.string.skip) + "("));
        skip.performClick();
        // Skipping goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOpenedPushStartsTheAppWithItsPayload() throws Exception {
        SpUtils.putBoolean(appRule.app, "first_show_privacy", false);
        SpUtils.putString(appRule.app, "lan_code", "en");
        // JPush is initialised so it can open the notification.
        JPushInterface.init(appRule.app);
        Bundle push = new Bundle();
        push.putInt("native_redirect", 16); // an article (NavigationUtils.dispatchNewsItem)
        push.putInt("news_type", 1);
        push.putLong("news_id", 101);
        // Opening the push starts the splash with the payload.
        assertTrue(JPushInterface.openNotification(appRule.app, push));
        Intent launch = shadowOf(appRule.app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The splash hands the payload on in the key_bundle extra.
        Bundle payload = main.getBundleExtra("key_bundle");
        assertNotNull(payload);
        assertEquals(101, payload.getLong("news_id"));
        org.robolectric.android.controller.ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent article = nextStarted(shell.get()); // the main screen opens what the push names
        // The screen is torn down here, since it was built outside the rule.
        shell.pause().stop().destroy();
        assertEquals(com.valvaza.news.mctnews.detail.activity.NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article screen gets the pushed news_id as detail_id.
        assertEquals(101L, article.getLongExtra("detail_id", 0));
    }
}
