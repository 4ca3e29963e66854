package com.valvaza.news.hotevent.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mcthotevent.entity.HotEvent;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot events: picture, title and date of each. Pages are appended as they come; getCurrentPage is the last
 * page loaded.
 */
public class HotEventAdapter extends BaseQuickAdapter<HotEvent.DataListBean, BaseViewHolder> {
    private int currentPage = 1;

    public HotEventAdapter() {
        super(R.layout.item_hot_event, new ArrayList<>());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HotEvent.DataListBean item) {
        helper.setText(R.id.tv_hot_event_title, item.getTitle());
        helper.setText(R.id.tv_hot_event_time, item.getCreated_time());
        ImageView picture = helper.getView(R.id.iv_hot_event_pic);
        ImageLoader.loadImage(mContext, item.getPic_url(), picture, R.drawable.bg_life_banner_default);
    }

    /** The first page again (a new list starts at page 1). */
    @Override
    public void setNewData(List<HotEvent.DataListBean> data) {
        currentPage = 1;
        super.setNewData(data);
    }

    /** A further page: its events follow the ones shown. */
    public void appendEvent(HotEvent event) {
        if (event != null && event.getData_list() != null && !event.getData_list().isEmpty()) {
            currentPage++;
            addData(event.getData_list());
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** The ids of the events at the given positions, comma-separated, for the exposure report. */
    public String getExposureIds(List<Integer> positions) {
        List<Long> ids = new ArrayList<>();
        for (Integer position : positions) {
            HotEvent.DataListBean item = position == null ? null : getItem(position);
            if (item != null) {
                ids.add(item.getId());
            }
        }
        return TextUtils.join(",", ids);
    }
}
