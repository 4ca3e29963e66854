package lib.sdk.client.api

import android.content.Context

/**
 * Stand-in for the third-party client SDK that the application starts: it keeps the settings it
 * is given and its state, and does no network work.
 */
object SdkManager {
    const val STATUS_NONE = 0
    const val STATUS_INITIALISED = 1
    const val STATUS_STARTED = 3

    private var debug = false
    private var status = STATUS_NONE
    private var channel = ""
    private var subChannel = ""

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun init(context: Context) {
        if (status == STATUS_NONE) status = STATUS_INITIALISED
    }

    fun checkAvailable(context: Context, callback: SdkCallback) {
        callback.onResult(status != STATUS_NONE)
    }

    fun getStatus(context: Context): Int = status

    fun start(context: Context) {
        status = STATUS_STARTED
    }

    fun isChinaSdk(): Boolean = false

    fun getSdkVersionName(): String = "0"

    fun register(userId: String, params: Map<String, String>) {}

    fun setChannel(channel: String) {
        this.channel = channel
    }

    fun setSubChannel(subChannel: String) {
        this.subChannel = subChannel
    }

    fun configure(context: Context, appId: String, appKey: String) {}
}
