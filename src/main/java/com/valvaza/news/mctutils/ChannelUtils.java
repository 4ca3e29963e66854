package com.valvaza.news.mctutils;

import com.valvaza.news.mctbase.ApiUrlProvider;

/**
 * The pages of the agreements that the login and we-media screens open, on the app's web host.
 */
public class ChannelUtils {

    private ChannelUtils() {
    }

    private static String page(String name) {
        return ApiUrlProvider.getInstance().getMainUrl() + "app/static/agreement/" + name + ".html";
    }

    public static String getPrivacyAgreementUrl() {
        return page("privacy");
    }

    public static String getServiceAgreementUrl() {
        return page("service");
    }

    /** The we-media member agreement. */
    public static String getUserProtocolUrl() {
        return page("we_media");
    }
}
