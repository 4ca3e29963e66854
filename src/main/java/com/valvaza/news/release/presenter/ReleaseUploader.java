package com.valvaza.news.release.presenter;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctrelease.entity.UploadResultEntity;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.release.view.ReleaseView;
import com.valvaza.newspro.R;

import java.util.List;

/**
 * Uploads the photos or the video of a release in one request and hands the results to the view,
 * which then sends the release.
 */
public class ReleaseUploader extends BasePresenter<ReleaseView> {

    public ReleaseUploader(ReleaseView view) {
        super(view);
    }

    /** type 0 for photos, 1 for a video; bizType tells the server what the files are for. */
    public void upload(List<String> paths, final int type, String bizType) {
        view.showLoading(R.string.commit_data_message);
        subscribeWithoutErrorToast(ApiManager.getInstance().getUpLoad2AliApi()
                        .uploadFileWithRequestBodyByAli("", "", bizType, FileUtils.pathsToMultipartBody(paths)),
                new CallbackObserver<BaseBean<List<UploadResultEntity>>>() {
                    @Override
                    public void onNext(BaseBean<List<UploadResultEntity>> baseBean) {
                        if (baseBean.getState() == 1 && baseBean.getResult() != null && !baseBean.getResult().isEmpty()) {
                            view.onUploadResult(baseBean.getResult(), type);
                        } else {
                            view.onSendError(baseBean.getClient_msg(), type);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.onSendError(AppUtils.getString(R.string.upload_failed), type);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
