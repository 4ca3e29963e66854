/*
 * Drives SystemSettingActivity under Robolectric and checks what its choices leave behind: stored
 * preferences, toasts, started activities and the session records the test server keeps. Each test
 * builds the screen, acts on its views or on the latest AlertDialog, then drains the main looper
 * so that dialog button clicks, which pass through a handler, take effect before the asserts.
 * touch() serves rows that react to a touch release rather than a click, and it clears
 * AppUtils.lastClickTime first. The language test opens MainActivity before the settings screen so
 * that the restart it triggers can be seen from MainActivity.
 */
package com.valvaza.news.mctmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctmine.activity.SystemSettingActivity;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 54: the settings screen keeps what is chosen, asks for a login where it must, and logs out on the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final AppRule appRule = new AppRule();

    /**
     * Each call runs a new activity through create, start, resume and visible. A second call
     * therefore shows only what the first one stored, and the revisit in the font test relies on
     * that.
     */
    private SystemSettingActivity open() {
        return Robolectric.buildActivity(SystemSettingActivity.class).setup().visible().get();
    }

    /** A release over the view, as the rows that listen to touches (not clicks) need. */
    static void touch(View v) {
        // Zeroing the shared last-tap stamp lets this release pass the app's repeated-tap check
        // even when another tap came just before it.
        AppUtils.lastClickTime = 0;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP share the down time t and land at (1,1), 50 ms apart, so the view sees one
        // short tap inside its bounds.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the work the release posted, so any dialog or effect exists by the time the caller
        // looks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fontSizeAndAutoplayAreKeptForTheNextVisit() {
        SystemSettingActivity a = open();
        a.findViewById(R.id.fontSize).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The item at index 2 is stored as font_size 3, as the assertion below shows; it reads
        // back as the font_large label.
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the dialog hands the click on through its handler
        ((ToggleButton) a.findViewById(R.id.tgbtn_video_auto_play)).performClick();
        assertEquals(3, SpUtils.getInt(a, "font_size", 0));

        // The fresh activity has only the stored values to go on, so the label and the toggle
        // below must come from storage.
        SystemSettingActivity again = open();
        assertEquals(again.getString(R.string.font_large), ((TextView) again.findViewById(R.id.typeface)).getText().toString());
        assertFalse(((ToggleButton) again.findViewById(R.id.tgbtn_video_auto_play)).isChecked());
    }

    @Test
    public void aCancelledFontSizeIsNotSavedByTheNextConfirm() {
        // A stored 2 corresponds to the font_in label, which is asserted at the end.
        SpUtils.putInt(appRule.app, "font_size", 2);
        SystemSettingActivity a = open();
        a.findViewById(R.id.fontSize).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 3 is chosen and then cancelled. The reopened dialog is confirmed without a new
        // choice, so the stored value must stay 2 and not become the cancelled pick.
        shadowOf(dialog).clickOnItem(3);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.fontSize).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, SpUtils.getInt(a, "font_size", 0));
        assertEquals(a.getString(R.string.font_in), ((TextView) a.findViewById(R.id.typeface)).getText().toString());
    }

    @Test
    public void paySettingsLoggedOutAskForALogin() {
        SystemSettingActivity a = open();
        // While logged out, the exit row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rlExit).getVisibility());
        a.findViewById(R.id.itemPaySetting).performClick();
        assertEquals(a.getString(R.string.login_to_pay_setting), ShadowToast.getTextOfLatestToast());
        // The same click that shows the toast also starts SmsLoginActivity.
        assertEquals(SmsLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndInTheApp() {
        // Logs member 2 in, both on the server and in the app, before the screen is built, so the
        // exit row is shown.
        LoggedIn.as(appRule.server, appRule.app, 2);
        SystemSettingActivity a = open();
        touch(a.findViewById(R.id.rlExit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the dialog hands the click on through its handler
        // Polls until the app reports logged out, because the logout request is answered off the
        // main thread.
        MineTabTest.settle(() -> !UserUtils.isLogin());
        // The latest toast text is the failure message, so it shows why the logout failed.
        assertFalse(ShadowToast.getTextOfLatestToast(), UserUtils.isLogin());
        assertEquals(a.getString(R.string.exit_login_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.rlExit).getVisibility());
        String uuid = com.valvaza.news.mctapi.DeviceSession.apiUuid;
        // The server's session for this device's uuid must now carry member_id 0, meaning no
        // member is bound to it.
        assertTrue(LoggedIn.records(appRule.server, "sessions").stream().anyMatch(s -> uuid.equals(s.get("uuid").getAsString()) && s.get("member_id").getAsLong() == 0));
    }

    @Test
    public void clearCacheEmptiesTheStores() {
        SystemSettingActivity a = open();
        // The cache entry is written after the screen opens, so only the clear can remove it.
        SpUtils.putString(a, "mine_page_entity", "{}");
        a.findViewById(R.id.clear_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(); // the dialog hands the click on through its handler
        assertEquals(a.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtils.getString(a, "mine_page_entity", ""));
        // After clearing, the size label reads 0.00MB.
        assertEquals("0.00MB", ((TextView) a.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void khmerChosenInSettingsRebuildsTheAppInKhmer() {
        // Starting in English makes the later choice of Khmer a real change.
        SpUtils.putString(appRule.app, "lan_code", "en");
        com.valvaza.news.mctnews.detail.activity.MainActivity main = appRule.open(com.valvaza.news.mctnews.detail.activity.MainActivity.class, null);
        main.findViewById(R.id.rlMine).performClick(); // Mine, which rebuilds the app when the language changes
        ShadowLooper.idleMainLooper();
        SystemSettingActivity a = appRule.open(SystemSettingActivity.class, null);
        a.findViewById(R.id.itemLanguage).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // Khmer
        ShadowLooper.idleMainLooper();
        // The choice is stored as the code "km".
        assertEquals("km", SpUtils.getString(a, "lan_code"));
        // The restart is started from the MainActivity opened earlier, not from the settings
        // screen.
        android.content.Intent rebuilt = shadowOf(main).getNextStartedActivity();
        assertEquals(com.valvaza.news.mctnews.detail.activity.MainActivity.class.getName(), rebuilt.getComponent().getClassName());
        assertEquals(1, rebuilt.getIntExtra("lc", -1)); // opens on Mine
        // Both old screens finish, so only the rebuilt MainActivity remains.
        assertTrue(main.isFinishing());
        assertTrue(a.isFinishing());
    }
}
