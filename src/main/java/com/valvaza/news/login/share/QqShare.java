package com.valvaza.news.login.share;

import android.app.Activity;

import com.valvaza.news.mctshare.bean.ShareRequestBean;

/**
 * Shares a link to QQ or to QZone (both through the QQ app).
 */
public class QqShare {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final String QZONE_PACKAGE = "com.qzone";

    public static void shareToQq(Activity activity, ShareRequestBean request) {
        FacebookShare.sendTo(activity, QQ_PACKAGE, request.getTitle(), request.getLink());
    }

    public static void shareToQzone(Activity activity, ShareRequestBean request) {
        FacebookShare.sendTo(activity, QZONE_PACKAGE, request.getTitle(), request.getLink());
    }
}
