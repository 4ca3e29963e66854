package com.valvaza.news.mctutils;

/**
 * The keys of the API: the one that request signatures end with and the AES key of the device
 * code. They are settings, read from the system properties valvaza.sign_key and valvaza.aes_key;
 * without them the development keys below are used (the server stand-in reads the same).
 */
public class TaUtils {

    private static final String DEV_SIGN_KEY = "valvaza-dev-sign-key";
    private static final String DEV_AES_KEY = "valvazadevaes16k";

    private TaUtils() {
    }

    public static String getKey() {
        return System.getProperty("valvaza.sign_key", DEV_SIGN_KEY);
    }

    public static String getAesKey() {
        return System.getProperty("valvaza.aes_key", DEV_AES_KEY);
    }
}
