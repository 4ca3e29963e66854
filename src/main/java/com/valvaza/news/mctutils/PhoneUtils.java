package com.valvaza.news.mctutils;

import android.app.Activity;

import com.linecorp.linesdk.auth.LineLoginApi;

import android.text.TextUtils;

/**
 * The rules for the phone numbers of the login and binding screens: a Chinese mobile number is
 * 11 digits starting with 1; other numbers (Cambodia, +855) are 8 to 10 digits.
 */
public class PhoneUtils {

    private PhoneUtils() {
    }

    public static boolean isChinaMobileNumber(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    public static boolean isValidPhone(String number, boolean china) {
        if (TextUtils.isEmpty(number)) return false;
        if (china) return isChinaMobileNumber(number);
        return number.matches("\\d{8,10}");
    }

    /**
     * For area code 855: true when the number cannot be a Cambodian one, because the area code was
     * typed into it again or it is a Chinese mobile number.
     */
    public static boolean isLoginAreaError(String number) {
        if (TextUtils.isEmpty(number)) return false;
        return number.startsWith("855") || isChinaMobileNumber(number);
    }

    /** Request code under which BaseActivity.onActivityResult reads the LINE login's answer. */
    public static final int REQUEST_LINE_LOGIN = 9001;

    /** Starts the LINE login; its answer reaches the activity's onActivityResult. */
    public static void loginWithLine(Activity activity) {
        activity.startActivityForResult(LineLoginApi.getLoginIntent(activity, "YOUR_LINE_CHANNEL_ID"), REQUEST_LINE_LOGIN);
    }
}
