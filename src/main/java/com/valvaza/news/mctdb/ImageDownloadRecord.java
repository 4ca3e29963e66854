package com.valvaza.news.mctdb;

import org.litepal.crud.LitePalSupport;

/**
 * An image that was saved to the phone's gallery (LitePal table), by the key of its url, so it is
 * not saved twice.
 */
public class ImageDownloadRecord extends LitePalSupport {
    private String downloaded_key;

    public ImageDownloadRecord() {
    }

    public ImageDownloadRecord(String downloadedKey) {
        this.downloaded_key = downloadedKey;
    }

    public String getDownloadedKey() {
        return downloaded_key;
    }
}
