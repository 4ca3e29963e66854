/*
 * Checks the task-center flows against the stub server. These cover the coin count, the withdrawal
 * ticker, the once-a-day sign-in and a list task that pays coins. They also check that the screen
 * survives a return with an empty ticker, and that a member the server never logged in is sent to
 * the login page. The last two tests cover the invite page's code, reward, copy and share text,
 * and an invite code that the server checks and rewards. Most tests log a phone in through logIn
 * and read coins and rewards back from the server's records instead of fixing them.
 */
package com.valvaza.news.login

import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvaza.news.mctinvite.activity.InviteFriendActivity
import com.valvaza.news.mctmine.activity.InputInvitationCodeActivity
import com.valvaza.news.mvvm.common.data.model.Define
import com.valvaza.news.mvvm.module.taskcenter.TaskCenterActivity
import com.valvaza.newspro.R
import com.valvaza.news.mctapi.DeviceSession
import com.valvaza.news.mctlogin.model.LoginResultBean
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 63 to 67: the task center, daily sign-in, the rewarded ad, inviting friends and entering an invite code (each with the reward it pays). */
@RunWith(RobolectricTestRunner::class)
class TaskJobsTest {
    @get:org.junit.Rule
    val appRule = com.valvaza.news.launch.AppRule()

    /**
     * Reads a member's coins from the server record found by phone number.
     */
    private fun coins(phone: String) = appRule.server.record("users", "mobile", phone)!!.get("coins").asInt

    /**
     * Settles after setup, so the screen's requests are answered before its views are read.
     */
    private fun taskCenter() = Robolectric.buildActivity(TaskCenterActivity::class.java).setup().visible().get().also { settle() }

    @Test
    fun theTaskCenterSignsInOnceADayAndAWatchedAdPaysCoins() {
        logIn(appRule.server, "34567890")
        val a = taskCenter()
        // Opening the center already paid the day's sign-in: 10 coins, the same number the coin
        // view shows.
        assertEquals(10, coins("34567890"))
        assertEquals("10", a.findViewById<TextView>(R.id.tv_coin_count).text.toString())
        val ticker = a.findViewById<ViewFlipper>(R.id.rv_task_center_top_message) // the seed's withdrawals, newest first
        // Names are compared in ticker order; the expected list follows the seeded records.
        assertEquals(listOf("Dara", "Sokha", "Sokha"), (0 until ticker.childCount).map { ticker.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() })
        a.tap(R.id.tv_sign_in)
        assertEquals(10, coins("34567890")) // signed in already today
        assertEquals(a.getString(R.string.sign_in_tomorrow), a.findViewById<TextView>(R.id.tv_sign_label).text.toString())
        val list = a.findViewById<RecyclerView>(R.id.rv_task_list)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Adds the header count because adapter positions include header views and data indices do
        // not: with one header, data index 3 is position 4.
        val ad = adapter.data.indexOfFirst { (it as Define).id == 25 } + adapter.headerLayoutCount
        // Scrolled into view first, because only laid-out rows have a view holder to click.
        list.scrollToPosition(ad)
        settle(10)
        list.findViewHolderForAdapterPosition(ad)!!.itemView.performClick()
        settle()
        // Clicking the task with id 25 pays 20 coins: 10 before, 30 after.
        assertEquals(30, coins("34567890"))
    }

    @Test
    fun theTaskCenterStaysWhenTheMemberComesBackToIt() {
        logIn(appRule.server, "67890123")
        // Cleared after login and before the screen opens, so its first load sees an empty list.
        com.valvaza.news.server.LoggedIn.records(appRule.server, "withdrawals").clear() // no withdrawals yet: the ticker holds no item
        System.setProperty("robolectric.areWindowsMarkedVisible", "true") // the screen is on show, as on a device: its ticker runs
        // Cleared in finally, so the property only affects this setup.
        val c = try { Robolectric.buildActivity(TaskCenterActivity::class.java).setup() } finally { System.clearProperty("robolectric.areWindowsMarkedVisible") }
        settle()
        c.pause().stop().restart().start().resume() // back from a screen it opened: onRestart starts the ticker
        settle(80) // 8 s, past the ticker's 3 s roll
        // The screen must still be open after its ticker timer has had time to fire on the empty
        // list.
        assertFalse(c.get().isFinishing)
    }

    @Test
    fun aMemberTheServerDidNotLogInIsSentToTheLoginPage() {
        // Cleared before the welcome call, so the session that comes back is a new guest one.
        DeviceSession.apiUuid = null // a new device: its session is a guest's
        DeviceSession.syncWelcome()
        // This login is saved only on the device, and the server's session does not know this
        // member.
        UserUtils.saveUser(LoginResultBean().apply { member_id = 2 }) // kept on the device only
        taskCenter()
        // The server refuses the screen's request, and the local login is dropped.
        assertFalse(UserUtils.isLogin())
        // Drains the intents started through the application; the sequence ends at the first null.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.map { it.component?.className }
        // contains may stop early; the login page only has to be among the started intents.
        assertTrue(started.contains(SmsLoginActivity::class.java.name))
    }

    @Test
    fun inviteFriendsShowsTheMembersCodeAndCopiesIt() {
        logIn(appRule.server, "45678901")
        val a = Robolectric.buildActivity(InviteFriendActivity::class.java).setup().visible().get()
        settle()
        // The expected code is the server's own, so the test holds no fixed value.
        val code = appRule.server.record("users", "mobile", "45678901")!!.get("invite_code").asString
        assertEquals(code, a.findViewById<TextView>(R.id.tv_invite_code).text.toString())
        val reward = appRule.server.record("tasks", "code", "invite")!!.get("coins").asInt // what an invite pays
        // The reward line is the string resource filled with the coins the server's invite task
        // pays.
        assertEquals(a.getString(R.string.invite_a_friend_coin, "$reward"), a.findViewById<TextView>(R.id.tv_invite_friend_days_reward).text.toString())
        a.tap(R.id.tv_copy_invite_code)
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // Uses contains rather than equals, since the copied text may hold more than the code.
        assertTrue(clip.getItemAt(0).text.toString().contains(code))
        a.tap(R.id.tv_invite_friends_immediately) // the share panel: a text share is the server's title and the invite link
        // Granted before the system-share entry is clicked.
        shadowOf(a.application).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.llSystem).performClick()
        settle()
        val nick = appRule.server.record("users", "mobile", "45678901")!!.get("nick_name").asString
        // The system share starts an activity, and that activity's text extra is what gets
        // checked.
        val text = shadowOf(a).nextStartedActivity.getStringExtra(android.content.Intent.EXTRA_TEXT)!!
        // The assertion message prints the shared text on failure.
        assertTrue(text, text.startsWith("$nick invites you: http"))
    }

    @Test
    fun anInviteCodeIsCheckedByTheServer() {
        logIn(appRule.server, "56789012")
        val a = Robolectric.buildActivity(InputInvitationCodeActivity::class.java).setup().visible().get()
        // An unknown code is refused with a toast, and the page stays open.
        a.field(R.id.etInvitationCode, "NOSUCH1")
        a.tap(R.id.tvSubmit)
        assertEquals("invalid invite code", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        // This is the code of a seeded member, whom the server must then record as the inviter.
        a.field(R.id.etInvitationCode, "DARA22")
        a.tap(R.id.tvSubmit)
        assertTrue(a.isFinishing)
        // 2 is the id of the seeded member whose code was entered.
        assertEquals(2, appRule.server.record("users", "mobile", "56789012")!!.get("inviter_id").asInt)
        val reward = appRule.server.record("tasks", "code", "invite_code")!!.get("coins").asInt // the task's "+50"
        // The success toast shows the coins the server's invite_code task pays.
        assertEquals(a.getString(R.string.input_invitation_code_coins, "$reward"), ShadowToast.getTextOfLatestToast())
    }
}
