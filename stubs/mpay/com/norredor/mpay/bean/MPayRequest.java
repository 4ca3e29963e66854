/*
 * Stand-in for the MPay payment SDK (com.norredor.mpay, not served; the repo holds only its
 * com/norredor/mpaysdk/AppConfig.java). Replaces com.norredor.mpay.bean.MPayRequest.
 * No network: every payment answers unpaid, unless a test set the next answer (MpayTask.setNextResponse).
 */
package com.norredor.mpay.bean;

import com.norredor.mpay.sdk.IMpayListener;

import java.util.HashMap;
import java.util.Map;

/** The order to pay (orderAmt, mercId, outOrderNo, ...) and who hears the answer. */
public class MPayRequest {
    private final Map<String, String> parameter = new HashMap<>();
    private IMpayListener listener;

    public void setParameter(Map<String, String> parameter) {
        this.parameter.clear();
        if (parameter != null) this.parameter.putAll(parameter);
    }

    public Map<String, String> getParameter() {
        return parameter;
    }

    public void setListener(IMpayListener listener) {
        this.listener = listener;
    }

    public IMpayListener getListener() {
        return listener;
    }
}
