/*
 * Read-only holder for the MPay order fields. The class has no setters and no constructor, so each
 * field stays null until it is filled reflectively, as a JSON parser does. The getters hand the
 * values back unchanged, and the amount stays a string.
 */
package com.valvaza.news.mctlife.entity;

/**
 * MPay支付参数 from the web page, handed on to MPayRequest as its parameters.
 */
public class MPayEntity {
    private String orderAmt;
    private String mercId;
    private String mercKey;
    private String goodsDetail;
    private String outOrderNo;
    private String remark;
    private String notifyUrl;
    private String payType;

    public String getOrderAmt() {
        return orderAmt;
    }

    public String getMercId() {
        return mercId;
    }

    public String getMercKey() {
        return mercKey;
    }

    public String getGoodsDetail() {
        return goodsDetail;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getPayType() {
        return payType;
    }
}
