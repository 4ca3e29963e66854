package com.valvaza.news.mvvm.common.behaviour

/**
 * Value of the invite-code actions: the invite code entered or read from the clipboard.
 */
data class InviteCodeValue(var inviteCode: String?)
