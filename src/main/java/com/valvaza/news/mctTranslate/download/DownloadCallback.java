/*
 * Callback for a download's start, percentage progress and error messages.
 */
package com.valvaza.news.mctTranslate.download;

public interface DownloadCallback {
    void onStart();
    void onProgress(int progress);
    void onError(String message);
}
