package com.valvaza.news.mvp.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.VersionBean;

/** Told the result of a check for a newer version of the app. */
public interface UpdateView extends BaseView {

    /** The server's answer: the newest version, or null when the answer was not a success. */
    void onVersionChecked(VersionBean bean);

    void onCheckFailed(String message);
}
