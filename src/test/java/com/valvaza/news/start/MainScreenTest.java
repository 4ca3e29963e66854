/*
 * Drives MainActivity under Robolectric with the AppRule and checks what a user sees: the selected
 * tab and double back to exit, a maintenance dialog served by a local HTTP server, the
 * push-article, update and task pop-ups, a link delivered to the running screen, receiver cleanup
 * on destroy, and the feed's language. Asynchronous answers are awaited by idling the main looper
 * in a loop or with AppRule.settle until a condition holds. English is stored as the chosen
 * language before each test; one test switches to Khmer.
 */
package com.valvaza.news.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sun.net.httpserver.HttpServer;
import com.valvaza.news.mctbase.ApiUrlProvider;
import com.valvaza.news.mctnews.detail.activity.MainActivity;
import com.valvaza.news.mctnews.widget.EmergencyDialog;
import com.valvaza.news.mctutils.SpUtils;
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
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** Jobs 2, 4, 5, 6 and 7: the feed's language, the main shell (tabs, double back to exit), the update offer, the maintenance notice, the pop-ups. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @org.junit.Rule
    public final com.valvaza.news.launch.AppRule appRule = new com.valvaza.news.launch.AppRule();

    @Before
    public void setUp() {
        // Stored before each test, so the screens open in English unless a test stores another
        // language.
        SpUtils.putString(appRule.app, "lan_code", "en");
    }

    @Test
    public void mainShellOpensOnNewsAndExitsOnASecondBackWithinTwoSeconds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted work so the first tab's selection is in place before it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.rlHome).isSelected());
        main.findViewById(R.id.rlMine).performClick();
        assertTrue(main.findViewById(R.id.rlMine).isSelected());
        // The first back only shows the exit toast and leaves the screen open.
        main.onBackPressed();
        assertEquals(appRule.app.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second back right after, inside the two-second window, finishes it.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void maintenanceNoticeShowsTheMessageOfTheLanguage() throws Exception {
        // The notice holds one message per language key; with English stored, the en-US one is
        // expected.
        byte[] notice = "{\"isUnderMaintenance\":true,\"en-US\":\"Back at 6 pm\",\"km-KH\":\"x\"}".getBytes(StandardCharsets.UTF_8);
        // A JDK HTTP server on a loopback port the system picks (port 0) answers every path with
        // the notice.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            ex.sendResponseHeaders(200, notice.length);
            ex.getResponseBody().write(notice);
            ex.close();
        });
        http.start();
        try {
            // The app fetches the notice from this static URL, pointed here at the local server.
            ApiUrlProvider.maintenanceUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/isUnderMaintenance.json";
            Robolectric.buildActivity(MainActivity.class).setup();
            Dialog dialog = null;
            // Polls up to 50 times: the sleep lets the fetch run on its own thread, and the idle
            // lets its answer reach the main thread and show the dialog.
            for (int i = 0; i < 50 && !(dialog instanceof EmergencyDialog); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                dialog = ShadowDialog.getLatestDialog();
            }
            assertTrue(dialog instanceof EmergencyDialog);
            // The notice can't be dismissed: a shown dialog must not be cancelable.
            assertFalse(dialog.isShowing() && org.robolectric.Shadows.shadowOf(dialog).isCancelable());
            assertEquals("Back at 6 pm", ((TextView) dialog.findViewById(R.id.tv_emergency_message)).getText().toString());
        } finally {
            // Stopped in finally, so the port is released even when an assertion fails.
            http.stop(0);
        }
    }

    @Test
    public void pushArticlePopUpLeadsToTheNotificationSettings() {
        SpUtils.putBoolean(appRule.app, "first_init_for_push_article", false); // not the first start, notifications off
        shadowOf((android.app.NotificationManager) appRule.app.getSystemService(Application.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity main = appRule.open(MainActivity.class, null);
        // Waits until the pop-up fragment is added under its tag.
        com.valvaza.news.launch.AppRule.settle(() -> main.getSupportFragmentManager().findFragmentByTag("PushArticleDialog") != null);
        DialogFragment popUp = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PushArticleDialog");
        assertNotNull(popUp);
        // The title comes from the server's seeded article.
        assertEquals("River festival opens in the capital", ((TextView) popUp.requireView().findViewById(R.id.tv_push_article_title)).getText().toString());
        // A positive notification_open_time_stamp is stored by the time the pop-up shows.
        assertTrue(SpUtils.getLong(appRule.app, "notification_open_time_stamp") > 0);
        // Tapping open sends the user to the app's notification settings.
        popUp.requireView().findViewById(R.id.tv_push_article_open).performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    /** Jobs 5 and 7: the server's newer version is offered; closed, it gives way to the News pop-up of the server. */
    @Test
    public void aNewerVersionIsOfferedThenTheNewsPopUpShows() {
        appRule.open(MainActivity.class, null);
        // MainActivity's UpdateService checks once the invite check reports, a report that one observer takes: a screen
        // an earlier test left open may take it, so the check is asked here as MainActivity asks it
        appRule.app.bindService(new android.content.Intent(appRule.app, com.valvaza.news.mctmine.service.UpdateService.class), new android.content.ServiceConnection() {
            @Override
            public void onServiceConnected(android.content.ComponentName name, android.os.IBinder binder) {
                ((com.valvaza.news.mctmine.service.UpdateService.LocalBinder) binder).getService().startCheck();
            }

            @Override
            public void onServiceDisconnected(android.content.ComponentName name) {
            }
        }, android.content.Context.BIND_AUTO_CREATE);
        // The update dialog shows the text of the server's newer version.
        com.valvaza.news.launch.AppRule.settle(() -> ShadowDialog.getLatestDialog() instanceof com.valvaza.news.mctmine.widget.VersionUpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Version 1.1.0: comments load faster and videos play in the list.",
                ((TextView) update.findViewById(R.id.tv_version_update_content)).getText().toString());
        // Closing it lets the next pop-up show, here the task guide.
        update.findViewById(R.id.iv_update_close).performClick();
        com.valvaza.news.launch.AppRule.settle(() -> ShadowDialog.getLatestDialog() instanceof com.valvaza.news.mctmine.widget.TaskGuideDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.valvaza.news.mctmine.widget.TaskGuideDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A link opened while the main screen runs is followed: here a topic's page. */
    @Test
    public void aLinkOpenedWhileTheMainScreenRunsIsFollowed() {
        org.robolectric.android.controller.ActivityController<MainActivity> c = appRule.track(Robolectric.buildActivity(MainActivity.class)).setup();
        ShadowLooper.idleMainLooper();
        // Clears starts made while setting up, so the next started activity is the one the link
        // causes.
        shadowOf(c.get()).clearNextStartedActivities();
        // The app link: native_redirect 37 with link 501 and the topic's title.
        android.net.Uri topic = android.net.Uri.parse("valvaza://open?native_redirect=37&link=501&title=Water%20festival");
        // The link arrives wrapped, as the mt_deeplink query value of an https URL, so the screen
        // has to unwrap it.
        c.pause().newIntent(new android.content.Intent(android.content.Intent.ACTION_VIEW, // as Android delivers it: paused, then resumed
                new android.net.Uri.Builder().scheme("https").authority("trk.example").appendQueryParameter("mt_deeplink", topic.toString()).build())).resume();
        android.content.Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertNotNull(next);
        // The topic page gets the title framed by # marks.
        assertEquals("#Water festival#", next.getStringExtra("topic_title"));
    }

    @Test
    public void theNetworkReceiverGoesWhenTheMainScreenCloses() {
        // Runs the screen's whole lifecycle through destroy.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // No NetWorkStateReceiver may stay registered with the application afterwards.
        assertTrue(shadowOf(appRule.app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver instanceof com.valvaza.news.mctreceiver.NetWorkStateReceiver));
    }

    /** Job 2: the feed is in the language the device chose (Khmer here). */
    @Test
    public void theFeedIsInTheChosenLanguage() {
        SpUtils.putString(appRule.app, "lan_code", "km");
        // Makes the session take up the newly stored language before the screen opens.
        com.valvaza.news.mctapi.DeviceSession.refreshLanguage();
        MainActivity main = appRule.open(MainActivity.class, null);
        // Waits until the Khmer title is on screen.
        com.valvaza.news.launch.AppRule.settle(() -> shows(main.getWindow().getDecorView(), "ពិធីបុណ្យអុំទូកបើកនៅរាជធានី"));
        assertTrue(shows(main.getWindow().getDecorView(), "ពិធីបុណ្យអុំទូកបើកនៅរាជធានី"));
        // The English festival title must not show anywhere.
        assertFalse(shows(main.getWindow().getDecorView(), "River festival opens in the capital"));
    }

    /**
     * Searches the view tree depth first for a TextView with exactly this text; contentEquals
     * compares characters, so styled text matches too.
     */
    private static boolean shows(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
            if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
