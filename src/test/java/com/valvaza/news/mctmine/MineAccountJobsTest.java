/*
 * Walks account flows end to end against the server held by AppRule, reading its records to see
 * what the app sent. The password change is tried first with a wrong code and then with the code
 * the server issued. A blocked login lands on the account error page, whose cancellation link
 * carries the member's fields. A font size picked in settings shows up in an article's URL. Text
 * on the clipboard at start either yields the invite popup, which leads through the phone login to
 * a user linked to the inviter, or is left alone. LoginManager2 is cleared after every test.
 */
package com.valvaza.news.mctmine;

import static com.valvaza.news.launch.AppRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valvaza.news.launch.AppRule;
import com.valvaza.news.login.session.LoginManager2;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mctmine.activity.ChangePasswordActivity;
import com.valvaza.news.mctmine.activity.SystemSettingActivity;
import com.valvaza.news.mctnews.detail.activity.MainActivity;
import com.valvaza.news.mctnews.detail.activity.NewsDetailActivity;
import com.valvaza.news.mctutils.AesUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mvvm.module.login.UserErrorInfoActivity;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** Jobs 53 (password change), 57 (a blocked member at login), 54 (the font size an article uses), 67 (an invite code on the clipboard at start). */
@RunWith(RobolectricTestRunner.class)
public class MineAccountJobsTest {
    @Rule
    public final AppRule appRule = new AppRule();
    @After
    public void close() {
        // LoginManager2.INSTANCE is shared static state, so clearing it after each test keeps one
        // test's login from carrying into the next.
        LoginManager2.INSTANCE.clear();
    }



    /**
     * Sets the text directly, which runs the field's text watchers the same way typing would.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The code that the server sent to Dara's phone, under whatever area code the screen asked with. */
    private String daraCode() {
        // Phones are stored with an area code, a space and the number, so matching the suffix
        // finds the code whatever area code the screen sent. It returns the first match, or null
        // while no code has arrived.
        for (JsonObject s : LoggedIn.records(appRule.server, "sms")) if (s.get("phone").getAsString().endsWith(" 012345678")) return s.get("code").getAsString();
        return null;
    }

    @Test
    public void thePasswordChangeTakesOnlyTheCodeSentAndSetsTheNewPassword() throws Exception {
        LoggedIn.as(appRule.server, appRule.app, 2); // Dara
        ChangePasswordActivity a = appRule.open(ChangePasswordActivity.class, null);
        a.findViewById(R.id.tv_getVerifyCode).performClick();
        // Waits until the server has recorded a code for the phone before reading it.
        settle(() -> daraCode() != null);
        type(a, R.id.et_password, "lotus123");
        // Picks a code that is sure to differ from the real one: if the server sent "0000" it
        // types "1111", otherwise "0000".
        type(a, R.id.et_verification, "0000".equals(daraCode()) ? "1111" : "0000");
        a.findViewById(R.id.btn_submit).performClick();
        settle(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the screen open, so the same activity can be retried below.
        assertFalse(a.isFinishing());

        // The retry keeps the password already typed and swaps in only the issued code.
        type(a, R.id.et_verification, daraCode());
        a.findViewById(R.id.btn_submit).performClick();
        // A successful change finishes the activity, which is what this waits for.
        settle(a::isFinishing);
        assertEquals(a.getString(R.string.success_change_password), ShadowToast.getTextOfLatestToast());
        // kept as the password login sends it
        assertEquals(AesUtils.encrypt("lotus123", "YOUR_AES_KEY_16B"), appRule.server.record("users", "member_id", "2").get("pwd").getAsString());
    }

    @Test
    public void aBlockedMemberGetsTheAccountErrorPageInsteadOfALogin() {
        SmsLoginActivity login = appRule.open(SmsLoginActivity.class, null);
        // Switches the login screen from its SMS form to the password form, whose fields are
        // filled below.
        login.findViewById(R.id.tv_main_password_login).performClick();
        type(login, R.id.et_password_phone_num, "011222333"); // Vanna, blocked in the seed
        type(login, R.id.et_phone_password, "secret99");
        login.findViewById(R.id.ibtn_password_login).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the intent it polled, because a lambda may
        // only capture effectively final locals. Polling stops at the first started intent.
        settle(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(UserErrorInfoActivity.class.getName(), next[0].getComponent().getClassName());
        // Opens the error page from the very intent the login screen built, so it sees the extras
        // that screen put on it.
        UserErrorInfoActivity page = appRule.open(UserErrorInfoActivity.class, next[0]);
        assertEquals("This account is blocked: it sent spam comments.", ((TextView) page.findViewById(R.id.user_error_reason_bottom)).getText().toString());
        // No login is stored for a blocked member.
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void theCancellationPageGetsTheBlockedMembersNameAndAreaCodeAsTheyAre() {
        UserErrorInfoActivity page = appRule.open(UserErrorInfoActivity.class, new Intent(appRule.app, UserErrorInfoActivity.class)
                .putExtra("reason", "blocked").putExtra("memberId", 4L).putExtra("memberName", "Vanna Chea")
                .putExtra("areaCode", "+855").putExtra("mobile", "011222333")); // as SmsLoginActivity starts it
        // Applying starts a LifeItemActivity whose URL query should hold the member fields from
        // the intent.
        page.findViewById(R.id.tv_apply).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        Uri url = Uri.parse(next.getStringExtra(LifeItemActivity.KEY_LIFE_ITEM_URL));
        // Each query parameter is compared with the extra it came from, so any change made while
        // building the URL, such as to the space in the name or the plus sign in the area code,
        // fails here.
        assertEquals("Vanna Chea", url.getQueryParameter("memberName"));
        assertEquals("+855", url.getQueryParameter("areaCode"));
        assertEquals("011222333", url.getQueryParameter("mobile"));
    }

    @Test
    public void theFontSizeChosenInSettingsIsTheOneAnArticleUses() {
        SystemSettingActivity settings = appRule.open(SystemSettingActivity.class, null);
        settings.findViewById(R.id.fontSize).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks list index 2; the article URL below is then expected to carry font_size=3, so the
        // index and the value sent differ by one here.
        shadowOf(dialog).clickOnItem(2); // large
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the positive button's click, which the dialog passes on through
        // its handler, takes effect and the choice is saved before the article opens.
        ShadowLooper.idleMainLooper();

        NewsDetailActivity article = appRule.open(NewsDetailActivity.class,
                new Intent(appRule.app, NewsDetailActivity.class).putExtra("detail_id", 101L).putExtra("news_type", 1));
        WebView web = article.findViewById(R.id.webView);
        // The article page loads asynchronously, so this waits until the WebView has been given a
        // URL.
        settle(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The URL is the assertion message, so a failure shows what was loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("font_size=3"));
    }

    @Test
    public void anInviteCodeOnTheClipboardAtStartMakesTheNewMemberTheInvitersFriend() {
        ClipboardManager clipboard = (ClipboardManager) appRule.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text must be on the clipboard before MainActivity starts, because the check reads it
        // shortly after start.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "TNAOTkey:#$$$#DARA22#$$$#"));
        MainActivity main = appRule.open(MainActivity.class, null);
        // Polls until the latest popup is the invite popup, as invitePopup returns null for any
        // other popup.
        settle(() -> invitePopup() != null);
        View popup = invitePopup();
        assertEquals("Dara", ((TextView) popup.findViewById(R.id.tv_header_user)).getText().toString());
        // Reading a recognised code leaves empty text on the clipboard.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        popup.findViewById(R.id.tv_facebook_register).performClick();
        // The register button starts the SMS login screen from the main activity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SmsLoginActivity.class.getName(), next.getComponent().getClassName());
        SmsLoginActivity login = appRule.open(SmsLoginActivity.class, next);
        login.findViewById(R.id.tv_main_phone_login).performClick();
        // The server records this number as "855 23456789", the area code, a space and the number,
        // as the lookups below expect.
        type(login, R.id.et_phone_num, "23456789");
        login.findViewById(R.id.ibtn_login).performClick();
        settle(() -> appRule.server.smsCodeFor("855 23456789") != null);
        // Entering the issued code completes the phone login for a new member.
        type(login, R.id.et_verify_code, appRule.server.smsCodeFor("855 23456789"));
        // record returns null until the user exists, so the null check has to come before asking
        // for inviter_id.
        settle(() -> appRule.server.record("users", "mobile", "23456789") != null && appRule.server.record("users", "mobile", "23456789").has("inviter_id"));
        // Inviter 2 is the member the popup named.
        assertEquals(2, appRule.server.record("users", "mobile", "23456789").get("inviter_id").getAsInt());
    }

    @Test
    public void otherTextOnTheClipboardAtStartStaysThere() {
        ClipboardManager clipboard = (ClipboardManager) appRule.app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Meet at 9 by the river"));
        appRule.open(MainActivity.class, null);
        // Idles a full second, past the 500 ms delay, so the text surviving cannot come from a
        // check that never ran.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the check reads the clipboard 500 ms after start
        assertEquals("Meet at 9 by the river", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Returns the content of the latest popup only when it has the tv_header_user view, which
     * marks the invite popup. It returns null for no popup or any other popup, so callers can poll
     * it.
     */
    private View invitePopup() {
        PopupWindow p = shadowOf(appRule.app).getLatestPopupWindow();
        return p != null && p.getContentView().findViewById(R.id.tv_header_user) != null ? p.getContentView() : null;
    }
}
