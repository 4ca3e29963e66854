package com.valvaza.news.login.share;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.valvaza.news.events.ShareEvent;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.newspro.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Shares a link to Facebook or Messenger by handing it to the app as a text share. Posts a sticky
 * ShareEvent when done, so the share dialog closes its progress dialog.
 */
public class FacebookShare {
    static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    static final String MESSENGER_PACKAGE = "com.facebook.orca";

    public static void shareToFacebook(Activity activity, ShareRequestBean request) {
        sendTo(activity, FACEBOOK_PACKAGE, request.getTitle(), request.getLink());
    }

    public static void shareToMessenger(Activity activity, ShareRequestBean request) {
        sendTo(activity, MESSENGER_PACKAGE, request.getTitle(), request.getLink());
    }

    /**
     * A text share to one app; when that app is not installed, no_install_app is shown instead.
     */
    static boolean sendTo(Activity activity, String packageName, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(packageName)
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text);
        boolean installed = intent.resolveActivity(activity.getPackageManager()) != null;
        if (installed) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.no_install_app, Toast.LENGTH_SHORT).show();
        }
        EventBus.getDefault().postSticky(new ShareEvent(installed));
        return installed;
    }
}
