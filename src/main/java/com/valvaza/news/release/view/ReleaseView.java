package com.valvaza.news.release.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctrelease.entity.UploadResultEntity;

import java.util.List;

/** The release screen as its presenter and uploader see it. */
public interface ReleaseView extends BaseView {

    void onReleaseSuccess();

    void onSendError(String msg, int category);

    /** A release or upload that failed; msg is the server's message, "" when there is none. */
    void onSendError(String msg);

    /** The uploaded files; type 0 for photos, 1 for a video. */
    void onUploadResult(List<UploadResultEntity> resultList, int type);

    void showLoading(int msgResId);

    void hideLoading();
}
