/*
 * Builds one message from the non-empty title, text and link, one per line, and sends it to LINE
 * through FacebookShare.sendTo, with the title as the subject.
 */
package com.valvaza.news.login.share;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Shares a title, text and link to LINE as one text message.
 */
public class LineShare {
    static final String LINE_PACKAGE = "jp.naver.line.android";

    public static void share(Activity activity, String title, String text, String link) {
        StringBuilder message = new StringBuilder();
        for (String part : new String[]{title, text, link}) {
            if (!TextUtils.isEmpty(part)) {
                // A break goes only between kept parts, so title "A", empty text and link "u" give
                // "A\nu".
                if (message.length() > 0) message.append('\n');
                message.append(part);
            }
        }
        FacebookShare.sendTo(activity, LINE_PACKAGE, title, message.toString());
    }
}
