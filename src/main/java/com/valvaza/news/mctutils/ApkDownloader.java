/*
 * Fetches an update APK and installs it. download() gets the target path from apkFile(), starts a
 * FileDownloader task, and when the task completes, install() hands the file to the package
 * installer through a FileProvider uri.
 */
package com.valvaza.news.mctutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * Downloads a new version's APK in the background (FileDownloader, set up by the application) into the
 * app's download folder, named by the version, and opens the installer when it is complete.
 */
public class ApkDownloader {

    private final Context context;

    public ApkDownloader(Context context) {
        // The application context keeps a download that outlives the calling screen from holding
        // on to that screen.
        this.context = context.getApplicationContext();
    }

    /**
     * Version "2.1" gives download/valvaza_2.1.apk. The folder is under external app storage, or
     * under internal files when getExternalFilesDir returns null.
     */
    public static File apkFile(Context context, String version) {
        File dir = context.getExternalFilesDir("download");
        if (dir == null) dir = new File(context.getFilesDir(), "download");
        return new File(dir, "valvaza_" + version + ".apk");
    }

    public void download(String url, String version) {
        final File apk = apkFile(context, version);
        FileDownloader.getImpl().create(url).setPath(apk.getAbsolutePath()).setListener(new FileDownloadSampleListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                install(apk);
            }
        }).start();
    }

    private void install(File apk) {
        // The authority must match the FileProvider the app declares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, "com.valvaza.newspro.fileProvider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
