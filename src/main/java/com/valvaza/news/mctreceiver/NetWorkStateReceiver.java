package com.valvaza.news.mctreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvaza.news.events.NetworkStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by the main screen for CONNECTIVITY_ACTION: each change of the network is posted as a
 * NetworkStateEvent (connected or not, Wi-Fi or not) to the pages that reload on it.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        EventBus.getDefault().post(new NetworkStateEvent(connected ? info.getType() : -1, connected ? info.getSubtype() : 0));
    }
}
