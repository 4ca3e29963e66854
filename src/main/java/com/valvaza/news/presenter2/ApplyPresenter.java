/*
 * Drives an application form through a WeMediaApplyView. loadApplyStatus asks whether the user has
 * already applied, and saveApply2 submits the form fields with a photo URL. uploadPhotoAndApply
 * uploads the chosen photo first and then chains into saveApply2 with the first returned original
 * image URL. The last uploaded path and its results stay on the presenter, so resubmitting with
 * the same file skips the upload and submits straight away. Each request shows a loading or
 * progress state on the view and then reports its outcome back to the view.
 */
package com.valvaza.news.presenter2;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.param.ParamSaveApply;
import com.valvaza.news.mctrelease.entity.UploadResultEntity;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.wemedia.iview.WeMediaApplyView;
import com.valvaza.newspro.R;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * 申请开通自媒体
 */
public class ApplyPresenter extends BasePresenter<WeMediaApplyView> {

    /**
     * This is the absolute path of the last photo that uploaded successfully. It is set together
     * with uploadResults in the upload callback, so both are non-null only after such an upload.
     */
    private String lastPhotoPath = null;

    /**
     * Only element 0's original image URL is read from these results.
     */
    private List<UploadResultEntity> uploadResults = null;


    public ApplyPresenter(WeMediaApplyView view) {
        super(view);
    }

    public void loadApplyStatus() {
        Observable<BaseBean<Integer>> observable = ApiManager.getInstance().getApplyWeMediaApi().isApply();
        view.showLoading();
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<Integer>>() {
            @Override
            public void onNext(BaseBean<Integer> value) {
                // State 4050201 is read as not yet applied. Any other unsuccessful response calls
                // no view method here.
                if (value.isSuccess()) {
                    view.showApplyStatus(value.getResult());
                } else if (value.getState() == 4050201) {
                    view.showNotApplied();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showLoadStatusError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void saveApply2(String name, String identityNum, int identityType, String mobile, int age, String email, String residence, int isPublicity, String originalImage) {
        ParamSaveApply param = new ParamSaveApply(name, identityNum, identityType, mobile, age, email, residence, isPublicity, originalImage);
        Observable<BaseBean<String>> observable = ApiManager.getInstance().getApplyWeMediaApi().saveApply(param);
        view.showSubmitLoading();
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> value) {
                // Only state 1 counts as saved. For any other state the submit loading is
                // dismissed and the server's client message is shown.
                if (value.getState() == 1) {
                    view.showSaveSuccess(1);
                } else {
                    view.dismissLoading();
                    view.onError(value.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showSaveError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void uploadPhotoAndApply(final String name, final String identityNum, final int identityType, final String mobile, final int age, final String email, final String residence, final int isPublicity, final File file) {
        // Reuses the earlier upload when the same absolute path is resubmitted, e.g. after a save
        // failed, so the photo is not sent again and saveApply2 gets the cached URL. Because of
        // short-circuiting, file is dereferenced here only after a previous upload succeeded. The
        // else branch needs a non-null file as well.
        if (lastPhotoPath != null && uploadResults != null && file.getAbsolutePath().equals(lastPhotoPath)) {
            saveApply2(name, identityNum, identityType, mobile, age, email, residence, isPublicity, uploadResults.get(0).getOriginalImage());
        } else {
            // The photo must upload before the form is submitted, because saveApply2 needs the URL
            // the upload returns.
            MultipartBody body = FileUtils.createMultipartBody(file);
            Observable<BaseBean<List<UploadResultEntity>>> observable = ApiManager.getInstance().getUpLoad2AliApi().uploadFileNoMarkWithRequestBodyByAli("YOUR_ALI_ACCESS_KEY_ID", "YOUR_ALI_ACCESS_KEY_SECRET", body);
            view.showUploadingMessage(R.string.upload_photo_message);
            subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<List<UploadResultEntity>>>() {
                @Override
                public void onNext(BaseBean<List<UploadResultEntity>> value) {
                    // A null or empty result list counts as failure, since element 0 supplies the
                    // URL.
                    if (1 == value.getState() && value.getResult() != null && !value.getResult().isEmpty()) {
                        // The cache is filled before chaining, so a failed save can be retried
                        // without uploading again.
                        lastPhotoPath = file.getAbsolutePath();
                        uploadResults = value.getResult();
                        saveApply2(name, identityNum, identityType, mobile, age, email, residence, isPublicity, value.getResult().get(0).getOriginalImage());
                    } else {
                        view.dismissLoading();
                        view.onError(value.getClient_msg());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On a transport error only the loading indicator is cleared, and no error
                    // method of the view is called.
                    view.dismissLoading();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
