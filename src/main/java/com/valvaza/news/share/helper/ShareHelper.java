/*
 * Shares an image, title and link to Twitter. A background thread downloads the image with Glide
 * and copies it into app storage, then the UI thread builds a file URI and opens the compose
 * screen. ShareCallback gets onError on either thread and onComplete on the UI thread.
 */
package com.valvaza.news.share.helper;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FileUtils;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.URL;

public class ShareHelper {

    public static void shareToTwitter(ShareRequestBean request, Activity activity, ShareCallback callback) {

        // Glide's get() blocks until the download ends, so the work runs on a new thread instead
        // of the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Object source = toImageSource(request);
                    // 以原始尺寸下载图片文件
                    final File file = Glide.with(AppUtils.getContext())
                            .download(source)
                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();

                    String fileName = System.currentTimeMillis() + FileUtils.getExtension(file.getPath());
                    final File destFile = new File(FileUtils.getStoragePath("image"), fileName);
                    FileUtils.copyFile(file, destFile);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Uri shareFileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                        ? FileProvider.getUriForFile(activity, "com.valvaza.newspro.fileProvider", destFile)
                                        : Uri.fromFile(destFile);
                                // A link that is not a valid URL throws here and ends in onError
                                // instead of opening the composer.
                                URL link = new URL(request.getLink());
                                TweetComposer.Builder builder = new TweetComposer.Builder(activity)
                                        .text(request.getTitle())
                                        .image(shareFileUri)
                                        .url(link);

                                builder.show();

                                // onComplete means the compose screen was shown, not that a tweet
                                // was posted.
                                callback.onComplete();
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onError();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError();
                }
            }
        }).start();

    }

    //处理链接
    private static Object toImageSource(ShareRequestBean request) {
        // Glide is given a URL when the text parses as one, and the raw string otherwise, such as
        // a local path with no URL scheme.
        try {
            return new URL(request.getImageUrl());
        } catch (Exception e) {
            return request.getImageUrl();
        }
    }

    public interface ShareCallback {
        void onComplete();
        void onError();
    }

}
