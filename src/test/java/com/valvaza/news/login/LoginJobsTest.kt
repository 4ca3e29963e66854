package com.valvaza.news.login

import android.widget.EditText
import android.view.View
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import com.valvaza.newspro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Jobs 58 and 59 from the login page against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    @get:org.junit.Rule
    val appRule = com.valvaza.news.launch.AppRule()

    private fun settle() = repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }
    private fun SmsLoginActivity.field(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun SmsLoginActivity.tap(id: Int) { findViewById<View>(id).performClick(); settle() }

    @Test
    fun smsCodeFromTheServerLogsInAndAWrongOneIsRefused() {
        val a = Robolectric.buildActivity(SmsLoginActivity::class.java).setup().visible().get()
        a.tap(R.id.tv_main_phone_login)
        a.field(R.id.et_phone_num, "1234")
        a.tap(R.id.ibtn_login)
        assertEquals(a.getString(R.string.input_phone_number_format), ShadowToast.getTextOfLatestToast())
        a.field(R.id.et_phone_num, "12345678")
        a.tap(R.id.ibtn_login)
        val code = appRule.server.smsCodeFor("855 12345678")!!
        a.field(R.id.et_verify_code, if (code == "0000") "1111" else "0000")
        settle()
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast())
        a.field(R.id.et_verify_code, code)
        settle()
        assertTrue(UserUtils.isLogin())
        assertTrue(a.isFinishing)
    }

    @Test
    fun aPasswordUnderSixCharactersIsRefused() {
        val a = Robolectric.buildActivity(SmsLoginActivity::class.java).setup().visible().get()
        a.tap(R.id.tv_main_password_login)
        a.field(R.id.et_password_phone_num, "12345678")
        a.field(R.id.et_phone_password, "12345")
        a.tap(R.id.ibtn_password_login)
        assertEquals(a.getString(R.string.input_6_number_password), ShadowToast.getTextOfLatestToast())
    }
}
