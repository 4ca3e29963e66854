/*
 * Runs on the UI thread to hand the downloaded banners back to the fragment, flagged so they get
 * saved.
 */
package com.valvaza.news.mctlife.fragment;

class BannerShowTask implements Runnable {
    final BannerCacheTask cacheTask;

    BannerShowTask(BannerCacheTask cacheTask) {
        this.cacheTask = cacheTask;
    }

    @Override
    public void run() {
        cacheTask.fragment.showBanners(cacheTask.banners, true);
    }
}
