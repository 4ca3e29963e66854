package com.valvaza.news.login.session

import android.app.Activity
import com.valvaza.news.events.LoginEvent
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Asks for a login and reports how it ended: [statusFirstLogin] when the login made a new
 * account, [statusLoggedIn] when the user already had one (or was logged in already). One request
 * waits at a time; [clear] drops it.
 */
object LoginManager2 {
    const val statusFirstLogin = 1
    const val statusLoggedIn = 2

    private var callback: ((Int) -> Unit)? = null

    private val subscriber = object {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onLoginEvent(event: LoginEvent) {
            val waiting = callback
            clear()
            waiting?.invoke(if (event.loginResult?.isIs_first_login == true) statusFirstLogin else statusLoggedIn)
        }
    }

    fun observeLoginStatus(activity: Activity, onStatus: (Int) -> Unit) {
        if (UserUtils.isLogin()) {
            onStatus(statusLoggedIn)
            return
        }
        clear()
        callback = onStatus
        EventBus.getDefault().register(subscriber)
        SmsLoginActivity.start(activity)
    }

    fun clear() {
        callback = null
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }
}
