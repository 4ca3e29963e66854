package com.valvaza.news.wemedia.iview;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.RecordListBean;

import java.util.List;

/**
 * 收益记录: the author's income and withdrawal lines, or that they could not be loaded.
 */
public interface RecordView extends BaseView {

    void showRecords(List<RecordListBean> records);

    void showError();
}
