/*
 * Checks the profile, account-setting and password-change screens for logged-in member 2, whose
 * area code is stored in setUp. Profile and account settings show the member's nickname and phone,
 * and the account screen leads to the password change. The password-change screen asks the server
 * for a code for "855 012345678", then rejects a missing code and passwords of 5 and 21 characters
 * with toasts.
 */
package com.valvaza.news.mctmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.valvaza.news.launch.AppRule;
import com.valvaza.news.mctmine.activity.AccountSettingActivity;
import com.valvaza.news.mctmine.activity.ChangePasswordActivity;
import com.valvaza.news.mctmine.activity.MyProfileActivity;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.server.LoggedIn;
import com.valvaza.newspro.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 53: profile and account settings show the logged-in user; the password change checks its input and asks the server for a code. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public final AppRule appRule = new AppRule();

    @Before
    public void setUp() {
        // Logs in before each test so every screen reads member 2.
        LoggedIn.as(appRule.server, appRule.app, 2);
        SpUtils.putString(appRule.app, "user_area_code", "855"); // as the login screen keeps it
    }

    @Test
    public void profileAndAccountShowTheUserAndLeadToThePasswordChange() {
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // These are asserted right after setup with no wait, so the screens fill them while being
        // created.
        assertEquals("Dara", ((TextView) profile.findViewById(R.id.tv_profile_nickname)).getText().toString());
        assertEquals("012345678", ((TextView) profile.findViewById(R.id.tv_profile_phone)).getText().toString());
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        assertEquals("012345678", ((TextView) account.findViewById(R.id.tv_account_phone)).getText().toString());
        account.findViewById(R.id.rl_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordChangeRefusesAMissingCodeAndAPasswordOutOfSixToTwenty() {
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        EditText code = a.findViewById(R.id.et_verification), pwd = a.findViewById(R.id.et_password);
        // With both fields empty the submit button is disabled.
        assertFalse(a.findViewById(R.id.btn_submit).isEnabled());

        a.findViewById(R.id.tv_getVerifyCode).performClick();
        // The code request reaches the server as the stored area code, a space and the number.
        MineTabTest.settle(() -> LoggedIn.records(appRule.server, "sms").stream().anyMatch(s -> "855 012345678".equals(s.get("phone").getAsString())));
        assertTrue(LoggedIn.records(appRule.server, "sms").stream().anyMatch(s -> "855 012345678".equals(s.get("phone").getAsString())));

        pwd.setText("12345");
        // performClick runs the listener even on a disabled button, so the missing-code check is
        // reached with only a password typed.
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals(a.getString(R.string.input_verification_code), ShadowToast.getTextOfLatestToast());
        code.setText("1234");
        // Once both fields hold text the button is enabled, although the 5-character password is
        // still too short.
        assertTrue(a.findViewById(R.id.btn_submit).isEnabled());
        a.findViewById(R.id.btn_submit).performClick();
        // "12345" is 5 characters, one under the 6 minimum.
        assertEquals(a.getString(R.string.input_6_number_password), ShadowToast.getTextOfLatestToast());
        // 21 characters, one over the 20 maximum, gets the same toast.
        pwd.setText("123456789012345678901");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals(a.getString(R.string.input_6_number_password), ShadowToast.getTextOfLatestToast());
    }
}
