/*
 * Runnable that reads the MainActivity's clipboard text when run and passes it, with notifyResult,
 * to InviteCodeChecker.handleInviteCode.
 */
package com.valvaza.news.mctnews.utils

import com.valvaza.news.mctnews.detail.activity.MainActivity
import com.valvaza.news.mctnews.utils.InviteCodeChecker.handleInviteCode
import com.valvaza.news.mctutils.ClipboardUtils

// Android 10 读取剪贴板的地方采用 runDelay 来做一个兼容
internal class ClipboardCheckTask(
        private val activity: MainActivity,
        private val notifyResult: Boolean) : Runnable {
    override fun run() {
        val clipboardText = ClipboardUtils.getText(activity)
        handleInviteCode(activity, notifyResult, clipboardText)
    }
}
