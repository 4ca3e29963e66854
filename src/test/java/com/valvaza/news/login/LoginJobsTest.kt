/*
 * Plays the login page's flows against the stub server. SMS login covers a short number, a wrong
 * code and a code that is used up. Password login covers a short and a wrong password. A forgotten
 * password is reset and then used, and third-party sign-ins succeed, are cancelled or fail. Steps
 * go through the LoginSteps helpers, which settle after each tap; each test then checks the toast,
 * the login state or whether the page finished.
 */
package com.valvaza.news.login

import com.tencent.tauth.Tencent
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.data.network.api.LoginApiService
import com.valvaza.news.mvvm.common.data.network.param.ParamSmsLogin
import com.valvaza.news.mvvm.module.login.ResetPasswordActivity
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import com.valvaza.newspro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Jobs 58 to 61 from the login page against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    @get:org.junit.Rule
    val appRule = com.valvaza.news.launch.AppRule()

    /**
     * Each flow starts from the login page, set up and shown.
     */
    private fun loginPage() = Robolectric.buildActivity(SmsLoginActivity::class.java).setup().visible().get()

    @Test
    fun smsCodeFromTheServerLogsInOnceAndAWrongOneIsRefused() {
        val a = loginPage()
        // Switches to the phone-code form before its fields are used.
        a.tap(R.id.tv_main_phone_login)
        // Four digits fail the number-format check with a toast; eight digits pass it.
        a.field(R.id.et_phone_num, "1234")
        a.tap(R.id.ibtn_login)
        assertEquals(a.getString(R.string.input_phone_number_format), ShadowToast.getTextOfLatestToast())
        a.field(R.id.et_phone_num, "12345678")
        a.tap(R.id.ibtn_login)
        // The tap with a valid number asked the server for a code, and the server's record of it
        // is read back here.
        val code = appRule.server.smsCodeFor("855 12345678")!!
        // Picks a code that surely differs from the real one: 1111 if the real code is 0000, and
        // 0000 otherwise.
        a.field(R.id.et_verify_code, if (code == "0000") "1111" else "0000")
        // Entering the code is enough for the page to try the login; no tap is needed.
        settle()
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast())
        a.field(R.id.et_verify_code, code)
        settle()
        assertTrue(UserUtils.isLogin())
        assertTrue(a.isFinishing)
        // the code is used up
        val again = GlobalContext.get().koin.get<LoginApiService>().smsLogin(ParamSmsLogin("855", code, "12345678", 0))
        // blockingGet throws on an error reply, and runCatching turns that into a failure.
        assertTrue(runCatching { again.blockingGet() }.isFailure)
    }

    @Test
    fun aShortOrWrongPasswordIsRefused() {
        val a = loginPage()
        a.tap(R.id.tv_main_password_login)
        a.field(R.id.et_password_phone_num, "12345678")
        // Five characters fail the six-character check on the device; six characters reach the
        // server, which refuses the pair.
        a.field(R.id.et_phone_password, "12345")
        a.tap(R.id.ibtn_password_login)
        assertEquals(a.getString(R.string.input_6_number_password), ShadowToast.getTextOfLatestToast())
        a.field(R.id.et_phone_password, "123456")
        a.tap(R.id.ibtn_password_login)
        assertEquals("wrong phone number or password", ShadowToast.getTextOfLatestToast())
        // A refused login leaves the page open.
        assertFalse(a.isFinishing)
    }

    @Test
    fun aForgottenPasswordIsResetByCodeAndThenLogsIn() {
        val r = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().visible().get()
        r.field(R.id.et_phone_num, "098765432")
        r.tap(R.id.tv_get_code)
        // The reset code is read back from the server, just as in the login flow.
        r.field(R.id.et_verify_code, appRule.server.smsCodeFor("855 098765432")!!)
        r.field(R.id.et_password, "river77")
        r.tap(R.id.btn_reset)
        assertEquals(r.getString(R.string.reset_password_success), ShadowToast.getTextOfLatestToast())
        val a = loginPage()
        a.tap(R.id.tv_main_password_login)
        a.field(R.id.et_password_phone_num, "098765432")
        a.field(R.id.et_phone_password, "river77")
        a.tap(R.id.ibtn_password_login)
        // Logging in with the new password yields the member id that the seeded store holds for
        // this number.
        assertEquals(3, UserUtils.getUserId())
    }

    @Test
    fun aQqAccountLogsInAsItsOwnMemberAndACancelledSignInIsReported() {
        // A null account makes the Twitter sign-in fail, and the page reports the failure as a
        // toast.
        TwitterAuthClient.setAccount(null)
        val a = loginPage()
        a.tap(R.id.ibtn_twitter)
        assertEquals(a.getString(R.string.thire_party_login_fail), ShadowToast.getTextOfLatestToast())
        // The nickname given here must come back as the logged-in member's name.
        Tencent.setAccount("qq-5151", "Chenda", "", "女")
        a.tap(R.id.ibtn_qq)
        assertTrue(UserUtils.isLogin())
        assertEquals("Chenda", UserUtils.getNickName())
    }

    @Test
    fun facebookLoginOpensTheSdkPageAndItsFailureIsShown() {
        org.robolectric.Shadows.shadowOf(appRule.app).checkActivities(true) // as Android: no Facebook app here
        val a = loginPage()
        a.tap(R.id.tv_main_facebook_login)
        // The SDK started its activity for a result; that activity is built here from the same
        // intent.
        val started = org.robolectric.Shadows.shadowOf(a).nextStartedActivityForResult
        assertEquals("com.facebook.FacebookActivity", started.intent.component!!.className)
        val fbc = Robolectric.buildActivity(com.facebook.FacebookActivity::class.java, started.intent)
        // Set before setup, so the caller is in place when the activity is created.
        org.robolectric.Shadows.shadowOf(fbc.get()).setCallingActivity(a.componentName) // as startActivityForResult sets it
        val fb = fbc.setup().get()
        settle()
        assertTrue(fb.isFinishing)
        val result = org.robolectric.Shadows.shadowOf(fb)
        // Returns the SDK activity's result code and intent to the login page as the answer to its
        // request; the page then shows the failure toast.
        org.robolectric.Shadows.shadowOf(a).receiveResult(started.intent, result.resultCode, result.resultIntent)
        assertEquals(a.getString(R.string.thire_party_login_fail), ShadowToast.getTextOfLatestToast())
    }
}
