package com.valvaza.news.hotevent.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mcthotevent.entity.HotEvent;

/** The hot-event list; state 1 is the first page, 3 a further page (load more). */
public interface HotEventView extends BaseView {
    void showLoading(int state);

    void showData(int state, HotEvent data);

    void showError(int state);
}
