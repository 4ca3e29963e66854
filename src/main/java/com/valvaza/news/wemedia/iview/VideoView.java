package com.valvaza.news.wemedia.iview;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.param.ParamVideo;
import com.valvaza.news.mctrelease.entity.UploadResultEntity;

import java.util.List;

/**
 * 视频: add or edit an uploaded video; the file upload, the loaded video and the save's result.
 */
public interface VideoView extends BaseView {

    void showLoadingMessage(int msgRes);

    void hideLoading();

    void showVideo(ParamVideo video);

    void onSaveSuccess();

    void showErrorMessage(String msg);

    void showUploadResults(List<UploadResultEntity> results);

    void showUploadError(Throwable e);
}
