/*
 * Watches connectivity and announces each change as a NetworkStateEvent, posted both on the
 * default EventBus and through EventBusWrapper under "network_state_change". Lifecycle events
 * drive it: it registers on ON_CREATE and unregisters on ON_DESTROY. On API 24 and up it uses a
 * NetworkCallback, and below that a CONNECTIVITY_ACTION broadcast receiver; both end in
 * checkNetworkState. The previous connected flag lives in the companion object, so all instances
 * share it.
 */
package com.valvaza.news.mctnews.utils

import app.event.EventBusWrapper
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.valvaza.news.events.NetworkStateEvent
import org.greenrobot.eventbus.EventBus

class MainHelper(private val mContext: Context) : LifecycleObserver {
    private var networkReceiver: BroadcastReceiver? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * This reads the currently active network, not the one handed to the callback. So if one
     * network is lost while another is still active, the event still reports connected. With no
     * active network, or no capabilities for it, both flags stay false and the event reports
     * disconnected.
     */
    private fun checkNetworkState() {
        val event = NetworkStateEvent()
        val cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var wifiConnected = false
        var mobileConnected = false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            cm.activeNetworkInfo?.apply {
                wifiConnected = type == ConnectivityManager.TYPE_WIFI
                mobileConnected = type == ConnectivityManager.TYPE_MOBILE
            }
        } else {
            cm.activeNetwork?.let { network ->
                cm.getNetworkCapabilities(network)?.apply {
                    wifiConnected = hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    mobileConnected = hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                }
            }
        }
        event.wifiConnected = wifiConnected
        event.connected = wifiConnected || mobileConnected
        // wasConnected is read here and only updated after posting, so the event carries the state
        // from the previous check.
        event.wasConnected = wasConnected
        EventBus.getDefault().post(event)
        EventBusWrapper.post("network_state_change", event)
        wasConnected = wifiConnected || mobileConnected
    }

    fun unregisterNetworkListener() {
        // The callback is only registered on API 24+, the receiver below that
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkCallback?.let {
                val cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                cm.unregisterNetworkCallback(it)
                networkCallback = null
            }
        } else {
            networkReceiver?.let {
                mContext.unregisterReceiver(it)
                networkReceiver = null
            }
        }
    }

    /**
     * Call this again only after unregisterNetworkListener, because each field holds just the
     * latest callback or receiver.
     */
    fun registerNetworkListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val builder = NetworkRequest.Builder()

            // The request needs the internet capability and accepts either cellular or Wi-Fi
            // transport, so onAvailable and onLost fire for networks of either kind.
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)

            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    checkNetworkState()
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    checkNetworkState()
                }
            }

            cm.registerNetworkCallback(builder.build(), networkCallback!!)
        } else {
            val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

            networkReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    checkNetworkState()
                }
            }

            mContext.registerReceiver(networkReceiver, intentFilter)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreateView() {
        registerNetworkListener()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        unregisterNetworkListener()
    }

    companion object {
        /**
         * This starts as true, so the first event after the process starts reports having been
         * connected, whatever the earlier state was.
         */
        private var wasConnected = true
    }
}
