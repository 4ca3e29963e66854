package com.valvaza.news.feature.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctdownload.entity.LayoutConfigMore;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.newspro.R;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of the life page's top icons: icon and title of each, and the ad text (a small badge) set for a
 * position, if any.
 */
public class LifeTopIconAdapter extends BaseQuickAdapter<LayoutConfigMore.LayoutCategoryListBean.LayoutListBean, BaseViewHolder> {
    private final Map<Integer, String> adContents = new HashMap<>();

    public LifeTopIconAdapter(Context context) {
        super(R.layout.item_life_entrance);
        this.mContext = context;
    }

    /** The badge texts by position on the page (0-based). */
    public void setAdContents(Map<Integer, String> contents) {
        adContents.clear();
        if (contents != null) {
            adContents.putAll(contents);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LayoutConfigMore.LayoutCategoryListBean.LayoutListBean item) {
        helper.setText(R.id.tv_entrance_title, item.getTitle());
        ImageView icon = helper.getView(R.id.iv_entrance_icon);
        ImageLoader.loadImage(mContext, item.getIcon(), icon, R.mipmap.ic_default_photo_news);
        String tip = adContents.get(helper.getAdapterPosition() - getHeaderLayoutCount());
        helper.setText(R.id.tv_entrance_tip, tip == null ? "" : tip);
        helper.setGone(R.id.tv_entrance_tip, !TextUtils.isEmpty(tip));
    }
}
