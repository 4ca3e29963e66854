/*
 * Plays two account flows against the stub server. In the first, a member signed in through the QQ
 * button binds a phone by SMS code, is paid the bind reward, sets a password and reaches the
 * success screen. In the second, the share dialog's copy entry puts the item's link on the
 * clipboard.
 */
package com.valvaza.news.login

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.tencent.tauth.Tencent
import com.valvaza.news.mctmine.activity.BindingPhoneSuccessActivity
import com.valvaza.news.mctshare.bean.ShareRequestBean
import com.valvaza.news.mctshare.widget.ShareDialog
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.module.bindphone.PasswordSettingActivity
import com.valvaza.news.mvvm.module.bindphone.PhoneBindingActivity
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import com.valvaza.newspro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.valvaza.news.mctapi.DeviceSession

/** Jobs 62 (bind a phone, set a password, get the reward) and 73 (copy a share link). */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @get:org.junit.Rule
    val appRule = com.valvaza.news.launch.AppRule()

    @Test
    fun aQqMemberBindsAPhoneSetsAPasswordAndGetsTheReward() {
        // The device session has to exist before the sign-in request.
        DeviceSession.syncWelcome()
        // Sets the account that the QQ button signs in with.
        Tencent.setAccount("qq-6262", "Bopha", "", "")
        Robolectric.buildActivity(SmsLoginActivity::class.java).setup().get().tap(R.id.ibtn_qq)
        // Read after the sign-in, so it is the new member's id, the key of their server record.
        val id = UserUtils.getUserId().toString()
        // the Mine tab reads the task switches (system/read_config), the bind-phone reward's among them
        appRule.open(com.valvaza.news.mctnews.detail.activity.MainActivity::class.java, null).tap(R.id.rlMine)
        // Opening the Mine tab must have loaded the switch that turns on the bind reward.
        assertTrue(com.valvaza.news.mctbase.entity.SystemConfig.TASK_BIND_MOBILE_ACTIVED)
        val bind = Robolectric.buildActivity(PhoneBindingActivity::class.java).setup().visible().get()
        bind.field(R.id.et_phone_num, "76543210")
        bind.tap(R.id.tv_reload_code)
        // The code is the one the server recorded as sent to this number, so the test needs no
        // fixed code.
        bind.field(R.id.et_verify_code, appRule.server.smsCodeFor("855 76543210")!!)
        // Coins are read before binding, so the reward is checked as a difference rather than a
        // fixed total.
        val coins = appRule.server.record("users", "member_id", id)!!.get("coins").asInt
        bind.tap(R.id.btn_bind)
        val member = appRule.server.record("users", "member_id", id)!!
        assertEquals("76543210", member.get("mobile").asString)
        // Binding pays 100 coins, the same amount the success screen shows at the end.
        assertEquals(coins + 100, member.get("coins").asInt)
        // The bind only starts the password page; the test builds that page itself from here on.
        assertEquals(PasswordSettingActivity::class.java.name, shadowOf(bind).nextStartedActivity.component!!.className)
        val pwd = Robolectric.buildActivity(PasswordSettingActivity::class.java).setup().visible().get()
        pwd.field(R.id.et_pwd, "lotus88")
        pwd.tap(R.id.btn_bind)
        assertEquals(true, appRule.server.record("users", "member_id", id)!!.has("pwd"))
        assertTrue(pwd.isFinishing)
        val next = shadowOf(pwd).nextStartedActivity
        assertEquals(BindingPhoneSuccessActivity::class.java.name, next.component!!.className)
        // Built from the started intent, so the success page gets the extras the password page
        // sent.
        val success = Robolectric.buildActivity(BindingPhoneSuccessActivity::class.java, next).setup().visible().get()
        // Settles before reading, so any reply the page waits on is shown.
        settle()
        assertEquals(success.getString(R.string.binding_success_tip3, "100"), (success.findViewById<android.view.View>(R.id.tvCoin) as TextView).text.toString())
    }

    @Test
    fun copyLinkPutsTheItemsLinkOnTheClipboard() {
        val a = Robolectric.buildActivity(SmsLoginActivity::class.java).setup().get()
        // Item 101 with its link; the copy entry must put exactly this string on the clipboard.
        val dialog = ShareDialog(a, 101, ShareRequestBean("River festival", "Boats race", "", "http://127.0.0.1/news/101"), null)
        // Turned on so the copy entry can be clicked.
        dialog.setCopyVisible(true)
        dialog.showAtBottom()
        dialog.findViewById<android.view.View>(R.id.llCopy)!!.performClick()
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("http://127.0.0.1/news/101", clip.getItemAt(0).text.toString())
    }
}
