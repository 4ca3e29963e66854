/*
 * Saves an image to the app's "image" directory on a background thread, after checking for storage
 * write permission on Android 6.0 (API 23) and later. saveImage either starts a SaveImageThread or
 * asks the user for the permission. When it asks, it returns without saving, and nothing in this
 * class retries the save after the permission is granted. The thread copies the source into a file
 * named with a timestamp. It then posts to the UI thread to show a toast and to ask the media
 * scanner to index the new file.
 */
package com.valvaza.news.navigation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.socks.library.KLog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.newspro.R;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageSaver {
    public static void saveImage(Activity activity, String imageUrl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 the permission is granted at install time, so the else branch at the
            // bottom starts the thread with no check.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                SaveImageThread thread = new SaveImageThread(imageUrl);
                thread.start();
            } else {
                // Request code 1 is what the activity's permission-result callback receives. This
                // branch writes nothing.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        } else {
            SaveImageThread thread = new SaveImageThread(imageUrl);
            thread.start();
        }
    }

    private static class SaveImageThread extends Thread {
        private String imageUrl;

        SaveImageThread(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void run() {
            try {
                // Current milliseconds plus ".jpg" gives a new name on each call, so earlier saves
                // are not overwritten.
                String name = System.currentTimeMillis() + ".jpg";
                final File file = new File(FileUtils.getAppDir("image"), name);
                FileUtils.copyFile(imageUrl, file.getAbsolutePath());
                // The toast and the broadcast are posted to the UI thread. They run only if
                // copyFile returned without throwing.
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast(AppUtils.getString(R.string.save_success) + file.getParentFile().getAbsolutePath());
                        try {
                            // The scan broadcast lets gallery apps see the new file. A failure
                            // here is only logged, since the copy has already succeeded.
                            AppUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        } catch (Exception e) {
                            KLog.e(e);
                        }
                    }
                });
            } catch (Exception e) {
                // Permission loss is detected from the exception's message text. Only a
                // FileNotFoundException whose message contains "Permission denied" gets the
                // permission toast, and every other failure gets the generic exception toast.
                if (e instanceof FileNotFoundException && e.getMessage().contains("Permission denied")) {
                    AppUtils.showLongToast(AppUtils.getString(R.string.need_your_permission));
                } else {
                    AppUtils.showToastRes(R.string.exception);
                }
            }
        }
    }
}
