package com.valvaza.news.events

/**
 * Posted when a phone number was bound: the number, whether the binding came from the we-media
 * application, the page's JavaScript callback and the tag of the screen that asked for it.
 */
data class BindPhoneEvent(
    val bindPhoneNumber: String? = null,
    val jumpFromWeMediaApply: Boolean = false,
    val callbackMethod: String? = null,
    val jumpFormTag: String? = null
) {
    fun getTag(): String? = jumpFormTag

    fun getCallback(): String? = callbackMethod

    fun isSuccess(): Boolean = !bindPhoneNumber.isNullOrEmpty()
}
