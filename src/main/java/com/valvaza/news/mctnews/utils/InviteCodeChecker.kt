/*
 * Finds an invite key in the clipboard and, for users who are not logged in, asks the server
 * whether this device may use it, passing the answer to InviteCodeObserver. startInviteCheck first
 * registers the optional result observer, then reads the clipboard either at once or after a
 * delay, and handleInviteCode decides the path. When notifyResult is set, each path that does not
 * reach the server publishes true on checkResultLiveData; on the server path InviteCodeObserver
 * does that. The popup fields, disposables and checkResultLiveData are shared with
 * InviteCodeObserver, and reset() clears observers, pending requests and LoginManager2.
 */
package com.valvaza.news.mctnews.utils

import android.os.Build
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.valvaza.news.login.session.LoginManager2
import com.valvaza.news.mctTask.widget.AllowInvitePopWindow
import com.valvaza.news.mctTask.widget.InviteFailPopWindow
import com.valvaza.news.mctTask.widget.InviteSuccessPopWindow
import com.valvaza.news.mctapi.ApiManager
import com.valvaza.news.mctbase.entity.ObserverLiveData
import com.valvaza.news.mctnews.detail.activity.MainActivity
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ClipboardUtils
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.news.mctutils.UserUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern

/**
 * 邀请码检测工具
 *
 * 检测剪切板对应的分享内容
 * 该内容格式 TNAOTkey:#$$$#key值#$$$#。
 */
object InviteCodeChecker {

    /**
     * 弹窗
     */
    internal var invitePopup: AllowInvitePopWindow? = null

    /**
     * 领取金币
     */
    internal var coinRewardPopup: InviteSuccessPopWindow? = null

    /**
     * 绑定失败
     */
    internal var failurePopup: InviteFailPopWindow? = null

    /**
     * 剪切板中的key值正则提取规则
     */
    private val inviteKeyPattern = Pattern.compile("TNAOTkey:#\\$\\$\\$#(.*)#\\$\\$\\$#")

    /**
     * Collects the subscriptions made in InviteCodeObserver; reset() clears them, which cancels
     * pending requests while the container stays usable.
     */
    internal val disposables = CompositeDisposable()

    /**
     * 检测完成的结果通知
     */
    val checkResultLiveData = ObserverLiveData<Boolean>()

    /**
     * 检测剪贴板中是否有邀请码，并进行邀请码绑定或奖励逻辑
     */
    @Synchronized
    fun startInviteCheck(
        activity: MainActivity,
        checkResult: Observer<Boolean>? = null,
        notifyResult: Boolean = true
    ) {
        // Each call adds the observer and nothing here removes it, so repeated calls stack
        // observers until reset() removes them all.
        if (checkResult != null) {
            if (activity is LifecycleOwner) {
                checkResultLiveData.observe(activity, checkResult)
            } else {
                checkResultLiveData.observeForever(checkResult)
            }
        }
        // Android 10 以上延迟读取剪贴板
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 lets only the focused app read the clipboard, so the read is done 500 ms
            // later through ClipboardCheckTask.
            AppUtils.runOnMainDelayed(ClipboardCheckTask(activity, notifyResult), 500)
        }
        else {
            val clipboardText = ClipboardUtils.getText(activity)
            handleInviteCode(activity, notifyResult, clipboardText)
        }
    }

    /**
     * 过滤出有效的邀请码并发送邀请码的有效性检测
     */
    internal fun handleInviteCode(activity: MainActivity, notifyResult: Boolean, clipboardText: String) {
        // Only the framing is checked here, so for example "TNAOTkey:#$$$##$$$#" passes, but it
        // yields an empty key and returns below.
        val isInviteText = clipboardText.startsWith("TNAOTkey:#\$\$\$#") && clipboardText.endsWith("#\$\$\$#")
        //粘贴后剪切板文字清空 (only an invite text; other copied text stays)
        if (isInviteText) ClipboardUtils.setText(activity, "")
        // 用户已经登录，不再处理
        if (UserUtils.isLogin()) {
            if (notifyResult) {
                checkResultLiveData.value = true
            }
            return
        }
        if (isInviteText) {
            val inviteKey = clipboardText.extractInviteCode()
            if (inviteKey.isEmpty()) {
                if (notifyResult) {
                    checkResultLiveData.value = true
                }
                return
            }
            // Stores the current time under slide_animation_date and posts the
            // invite_friends_code_dialog event before the server check starts.
            SpUtils.putLong(activity, "slide_animation_date", System.currentTimeMillis())
            app.event.EventBusWrapper.post("invite_friends_code_dialog", true)
            // 先检测这个邀请码是否满足要求
            ApiManager.getInstance().inviteFriendApi
                .checkDeviceInvitePermit(inviteKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InviteCodeObserver(activity, notifyResult, inviteKey))
        } else {
            if (notifyResult) {
                checkResultLiveData.value = true
            }
        }
    }

    /**
     * find() matches anywhere in the text, and the greedy group runs to the last closing marker,
     * so "TNAOTkey:#$$$#abc#$$$#" gives "abc"; with no match the result is an empty string.
     */
    private fun String.extractInviteCode(): String {
        val matcher = inviteKeyPattern.matcher(this)
        if (matcher.find()) {
            return matcher.group(1) ?: ""
        }
        return ""
    }

    fun startInviteCheckWithObserver(activity: MainActivity, checkResult: Observer<Boolean>?) {
        startInviteCheck(activity, checkResult)
    }

    @Synchronized
    fun startInviteCheckQuietly(activity: MainActivity) {
        // With no observer and notifyResult false, this check never sets checkResultLiveData.
        startInviteCheck(activity, null, false)
    }

    fun reset() {
        checkResultLiveData.removeAllObservers()
        disposables.clear()
        LoginManager2.clear()
    }
}
