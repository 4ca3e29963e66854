/*
 * Stand-in for the MPay payment SDK (com.norredor.mpay, not served; the repo holds only its
 * com/norredor/mpaysdk/AppConfig.java). Replaces com.norredor.mpay.bean.MpayResponse.
 * No network: every payment answers unpaid, unless a test set the next answer (MpayTask.setNextResponse).
 */
package com.norredor.mpay.bean;

/** A payment's answer: code "0000" means paid; msgInfo tells why not. */
public class MpayResponse {
    public static final String CODE_PAID = "0000";
    public static final String CODE_UNPAID = "1001";

    private final String msgCode;
    private final String msgInfo;

    public MpayResponse(String msgCode, String msgInfo) {
        this.msgCode = msgCode;
        this.msgInfo = msgInfo;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public String getMsgInfo() {
        return msgInfo;
    }
}
