package com.valvaza.news.mctlife.entity;

/**
 * 支付宝支付参数 from the web page: the signed order string for PayTask.payV2.
 */
public class AliPayEntity {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
