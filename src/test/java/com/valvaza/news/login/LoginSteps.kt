package com.valvaza.news.login

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.valvaza.news.mctapi.DeviceSession
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.data.network.api.LoginApiService
import com.valvaza.news.mvvm.common.data.network.param.ParamSmsLogin
import com.valvaza.news.server.StubServer
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Lets the app's OkHttp threads answer and the main looper run what they posted. */
internal fun settle(rounds: Int = 40) = repeat(rounds) { Thread.sleep(25); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }

internal fun Activity.field(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

internal fun Activity.tap(id: Int) { findViewById<View>(id)!!.performClick(); settle() }

/** As after the app's start: the device's session (Splash's welcome), then the phone logged in by the SMS code the server sent. */
internal fun logIn(server: StubServer, phone: String) {
    DeviceSession.syncWelcome()
    val api = GlobalContext.get().koin.get<LoginApiService>()
    api.getVerifyCode("855 $phone", 6).blockingGet()
    UserUtils.saveUser(api.smsLogin(ParamSmsLogin("855", server.smsCodeFor("855 $phone")!!, phone, 0)).blockingGet())
}
