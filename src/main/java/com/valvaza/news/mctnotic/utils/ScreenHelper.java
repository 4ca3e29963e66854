/*
 * Passes system screen broadcasts to one listener. The inner receiver turns screen on, screen off
 * and user present into the matching listener callback.
 */
package com.valvaza.news.mctnotic.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.socks.library.KLog;

public class ScreenHelper {

  private ScreenStateListener listener;

  public void setListener(ScreenStateListener listener) {
    this.listener = listener;
  }

  /**
   * screen状态广播接收者
   */
  public class ScreenBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      KLog.d("screen receiver: " + action);
      // The receiver is an inner class, so it reads its ScreenHelper's listener on each broadcast
      // and setListener may come later. With no listener, or any other action, it only logs.
      if (listener != null) {

        if (Intent.ACTION_SCREEN_ON.equals(action)) { //开屏
          listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { //锁屏
          listener.onScreenOff();
        }else if (Intent.ACTION_USER_PRESENT.equals(action)){
          //锁屏后用户操作屏幕解锁
          listener.onUserPresent();
        }
      }
    }
  }

  public interface ScreenStateListener {
    void onScreenOn();
    void onUserPresent();
    void onScreenOff();
  }
}
