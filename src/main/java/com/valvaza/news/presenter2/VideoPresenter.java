/*
 * Loads, uploads and saves a video post for a VideoView. uploadFile sends the chosen file and
 * reports progress through a Handler, and it keeps the last path and its results so the same path
 * is not uploaded twice. loadVideo fetches an existing post, and saveVideo sends the ParamVideo
 * back as an update or as a new post. cancelRequests delegates to the base class's disposeAll.
 */
package com.valvaza.news.presenter2;

import android.os.Handler;
import android.os.Message;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctapi.ProgressRequestBody2;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.param.ParamVideo;
import com.valvaza.news.mctrelease.entity.UploadResultEntity;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.wemedia.iview.VideoView;
import com.valvaza.newspro.R;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * 视频
 */
public class VideoPresenter extends BasePresenter<VideoView> {
    /**
     * This is the path string of the last successful upload, compared with equals. The same file
     * written as a different path string is uploaded again. It is set together with uploadResults.
     */
    private String lastUploadPath = null;

    private List<UploadResultEntity> uploadResults = null;

    public VideoPresenter(VideoView view) {
        super(view);
    }

    public void saveVideo(final ParamVideo video) {
        Observable<BaseBean<String>> obs;
        // A positive id marks an existing post, so id 42 updates post 42. An id of 0 or less adds
        // a new post.
        if (video.getId() > 0) {
            obs = ApiManager.getInstance().getArticleApi().updateVideo(video);
        } else {
            obs = ApiManager.getInstance().getArticleApi().addVideo(video);
        }
        view.showLoadingMessage(R.string.commit_data_message);
        subscribeWithErrorToast(obs, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                // The loading indicator is hidden for every response. States other than 1 get no
                // further view call.
                view.hideLoading();
                if (value.getState() == 1) {
                    view.onSaveSuccess();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showErrorMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void cancelRequests() {
        disposeAll();
    }

    public void loadVideo(long id, int isApproved) {
        // queryVideo takes the approval flag first and the id second, the reverse of this method's
        // parameter order.
        Observable<BaseBean<ParamVideo>> obs = ApiManager.getInstance().getArticleApi().queryVideo(isApproved, id);
        view.showLoadingMessage(com.chad.library.R.string.loading);
        subscribeWithErrorToast(obs, new CallbackObserver<BaseBean<ParamVideo>>() {
            @Override
            public void onNext(BaseBean<ParamVideo> value) {
                view.hideLoading();
                if (value.getState() == 1) {
                    view.showVideo(value.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void uploadFile(String path, final Handler handler) {
        // A repeat of the last successful path returns the cached results at once, with no request
        // and no progress messages.
        if (lastUploadPath != null && uploadResults != null && lastUploadPath.equals(path)) {
            view.showUploadResults(uploadResults);
            return;
        }
        MultipartBody body = FileUtils.createMultipartBody(new File(path));
        ProgressRequestBody2 requestBody = new ProgressRequestBody2(body, new ProgressRequestBody2.ProgressListener() {
            @Override
            public void onProgress(long written, long total, int progress, boolean done) {
                if (!done) {
                    // Fields are set as what 1, arg1 the progress value and arg2 1, so a progress
                    // of 40 arrives as what 1, arg1 40.
                    Message msg = Message.obtain(handler, 1, progress, 1);
                    msg.sendToTarget();
                }
            }
        });
        subscribeWithErrorToast(
                ApiManager.getInstance().getUpLoad2AliApi().uploadFileWithRequestBodyByAli("YOUR_ALI_ACCESS_KEY_ID", "YOUR_ALI_ACCESS_KEY_SECRET", "dynamic_app_publish", requestBody),
                new CallbackObserver<BaseBean<List<UploadResultEntity>>>() {
                    @Override
                    public void onNext(BaseBean<List<UploadResultEntity>> value) {
                        // Only state 1 shows results and updates the cache. The results are shown
                        // before they are cached.
                        if (value.getState() == 1) {
                            view.showUploadResults(value.getResult());
                            uploadResults = value.getResult();
                            lastUploadPath = path;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is passed to the view unchanged, and the cache keeps the
                        // earlier upload.
                        view.showUploadError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
