/*
 * Holds the WeChat pay fields with no setters, so they are filled reflectively.
 */
package com.valvaza.news.mctlife.entity;

/**
 * 微信支付参数 from the web page, as PayReq takes them.
 */
public class WxPayEntity {
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    /**
     * The camel-case getter names differ from the fields noncestr and timestamp. A parser that
     * works by field name reads those field names.
     */
    public String getNonceStr() {
        return noncestr;
    }

    public String getTimeStamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
