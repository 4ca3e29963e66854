/*
 * Checks for an app update on behalf of a bound client. onCreate builds an UpdateChecker with this
 * service as its view; the client binds through LocalBinder, sets an UpdateListener and calls
 * startCheck, and the checker replies through onVersionChecked, onCheckFailed or onError. All
 * results go to the one listener field, which onUnbind clears, so callbacks arriving after that
 * are dropped.
 */
package com.valvaza.news.mctmine.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.socks.library.KLog;
import com.valvaza.news.mctbase.BaseMVPService;
import com.valvaza.news.mctmine.model.VersionBean;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ApkDownloader;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.presenter2.UpdateChecker;
import com.valvaza.news.mvp.view.UpdateView;
import com.valvaza.newspro.R;

public class UpdateService extends BaseMVPService implements UpdateView {
    private UpdateChecker checker;

    private UpdateListener listener;

    @Override
    public void onCheckFailed(String message) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    public void saveAutoUpdateTime() {
        SpUtils.putLong(this, "autoUpdateTime", System.currentTimeMillis());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        checker = new UpdateChecker(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        checker.destroy();
    }


    @Override
    public void onError(String message) {
        if (listener != null) {
            listener.onError(message);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (listener != null) {
            listener = null;
        }
        return super.onUnbind(intent);
    }

    public void downloadUpdate(VersionBean bean) {
        ApkDownloader apkDownloader = new ApkDownloader(this);
        apkDownloader.download(bean.getDown_load_url(), bean.getCurrent_version());
        // The background-download notice is passed to the listener's onError, the only listener
        // callback that carries a message.
        onError(AppUtils.getString(R.string.download_background_loading));
        SpUtils.putLong(this, "autoUpdateTime", System.currentTimeMillis());
    }

    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void startCheck() {
        checker.checkVersion();
    }

    @Override
    public void onVersionChecked(VersionBean bean) {
        if (bean == null) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        if (bean == null) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        // Both codes start at 1 and keep that value if their own parse throws; a failed target
        // parse leaves 1, so the comparison below then passes only for a current code under 1.
        int currentVersionCode = 1;
        int targetVersionCode = 1;
        try {
            // Dots are stripped and the digits are read as one integer, so "1.9.0" gives 190 and
            // "1.10.0" gives 1100, and 1100 > 190 counts as newer.
            currentVersionCode = Integer.valueOf(AppUtils.getVersionName(this).replace(".", ""));
            targetVersionCode = Integer.valueOf(bean.getCurrent_version().replace(".", ""));
        } catch (Exception e) {
            KLog.e(e.toString() + ",newVersion==>" + bean.getCurrent_version() + ",curVersion==>" + currentVersionCode);
        }
        // When the enabled flag is set, the version is reported without comparing codes; otherwise
        // only a strictly larger target code is reported.
        if (bean.isIs_enable()) {
            if (listener != null) {
                listener.onNewVersion(bean);
            }
        } else {
            if (targetVersionCode > currentVersionCode) {
                if (listener != null) {
                    listener.onNewVersion(bean);
                }
            }
        }
        // onComplete follows every outcome here, after onNewVersion when one was sent.
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start command does no work, and the system will not recreate the service after
        // killing it.
        return START_NOT_STICKY;
    }

    public class LocalBinder extends Binder {
        public UpdateService getService() {
            return UpdateService.this;
        }
    }
    public interface UpdateListener {
        void onNewVersion(VersionBean bean);
        void onComplete();
        void onError(String message);
    }
}
