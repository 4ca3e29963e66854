/*
 * Uploads the pending user-action log file once per start command. It takes the file from
 * EventLogger, marks an upload as running, sends the file as a multipart form with device fields
 * to the report server on an IO thread, and handles the reply on the main thread. Success stores
 * the server's msg as the previous log file id and broadcasts it on EventBus; failure or error
 * clears the uploading flag. Either way the file is deleted and the service stops itself, and
 * onDestroy clears the flag and the shared disposables.
 */
package com.valvaza.news.mctmine.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.socks.library.KLog;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctbase.ApiUrlProvider;
import com.valvaza.news.mctmine.model.UploadLogFileResponse;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.event2.MessageEvent;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.EventLogger;
import com.valvaza.newspro.R;
import com.wbtech.ums.DeviceInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class UploadLogFileService extends Service {

    private CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * Builds four text fields plus a file part named "logFile" that carries the file's own name;
     * returning parts() lets the API method take them as a list.
     */
    private List<MultipartBody.Part> buildUploadParts(File logFile) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uuid", DeviceSession.apiUuid)
                .addFormDataPart("deviceType", DeviceInfo.getDeviceName())
                .addFormDataPart("appVersion", DeviceSession.appVersion)
                .addFormDataPart("systemVersion", DeviceSession.sysVersion);

        RequestBody requestBody = RequestBody.create (MediaType.parse("multipart/form-data"), logFile);
        builder.addFormDataPart("logFile", logFile.getName(), requestBody);

        return builder.build().parts();
    }

    @Override
    public void onDestroy() {
        EventLogger.INSTANCE.setUploading(false);
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File logFile = EventLogger.INSTANCE.getPreUploadLogFile();
        // Without a pending file there is nothing to send, so this start is stopped at once and
        // the uploading flag is left untouched.
        if (logFile == null) {
            AppUtils.showToastResource(R.string.upload_user_action_log_failed);
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }
        EventLogger.INSTANCE.setUploading(true);

        CallbackObserver<UploadLogFileResponse> callbackObserver = new CallbackObserver<UploadLogFileResponse>() {
            @Override
            public void onNext(UploadLogFileResponse response) {
                if (response.isSuccess()) {
                    AppUtils.showToastResource(R.string.upload_user_action_log_success);
                    EventLogger.INSTANCE.setPreviousLogFileId(response.getMsg());
                    EventBus.getDefault().post(new MessageEvent(response.getMsg()));
                } else {
                    // On success the flag stays set at this point; onDestroy, reached through
                    // stopSelf, clears it.
                    EventLogger.INSTANCE.setUploading(false);
                    AppUtils.showToastResource(R.string.upload_user_action_log_failed);
                }

                // The local file is deleted on both server answers, so a rejected log is not sent
                // again from this file.
                logFile.delete();
                stopSelf();
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.showToastResource(R.string.upload_user_action_log_failed);
                EventLogger.INSTANCE.setUploading(false);
                logFile.delete();
                stopSelf();
            }

            @Override
            public void onComplete() {}
        };

        String url = ApiUrlProvider.getInstance().getReportUrl() + "/api/errorLog/uploadZip";
        // The observer is given the shared container that onDestroy clears.
        callbackObserver.setCompositeDisposable(disposables);
        try {
            ApiManager.getInstance().getApi().uploadLogFile(url, buildUploadParts(logFile))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(callbackObserver);
        } catch (Exception e) {
            KLog.e(e);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
