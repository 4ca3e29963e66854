/*
 * Stand-in for the MPay payment SDK (com.norredor.mpay, not served; the repo holds only its
 * com/norredor/mpaysdk/AppConfig.java). Replaces com.norredor.mpay.sdk.IMpayListener.
 * No network: every payment answers unpaid, unless a test set the next answer (MpayTask.setNextResponse).
 */
package com.norredor.mpay.sdk;

import com.norredor.mpay.bean.MpayResponse;

public interface IMpayListener {
    void onMpayResponse(MpayResponse response);
}
