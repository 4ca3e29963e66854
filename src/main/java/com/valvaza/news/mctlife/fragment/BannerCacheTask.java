/*
 * Downloads each banner image through Glide on a worker thread, copies it into the app's files
 * directory and stores that copy on the banner. Once the last banner's copy succeeds, it posts
 * BannerShowTask to the UI thread so the fragment can show the banners and save them.
 */
package com.valvaza.news.mctlife.fragment;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;
import com.valvaza.news.mctlife.entity.LifeBannerEntity;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FileUtils;

import java.io.File;
import java.util.List;

class BannerCacheTask implements Runnable {
    final List banners;
    final LifeHomeFragment fragment;

    BannerCacheTask(LifeHomeFragment fragment, List banners) {
        this.fragment = fragment;
        this.banners = banners;
    }

    @Override
    public void run() {
        for (int i = 0; i < banners.size(); i++) {
            try {
                LifeBannerEntity banner = (LifeBannerEntity) banners.get(i);
                // Passing Integer.MIN_VALUE for both sizes asks Glide for the original image size.
                // get() blocks this thread until the file is ready, which is why the task runs on
                // its own thread and not the main one.
                File file = Glide.with(fragment.activity).download(banner.getImageUrl()).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                String name = System.currentTimeMillis() + FileUtils.getFileSuffix(file.getPath());
                File cacheImage = new File(fragment.getContext().getFilesDir(), name);
                FileUtils.copyFile(file, cacheImage);
                banner.setFile(cacheImage);
                if (i == banners.size() - 1) {
                    AppUtils.runOnUiThread(new BannerShowTask(this));
                }
            } catch (Exception e) {
                // A failed banner is logged and the loop moves on to the next one. If the last
                // banner fails, the show task is not posted.
                KLog.e(e);
            }
        }
    }
}
