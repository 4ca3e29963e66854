/*
 * Binds related-news items to a fixed row layout through BaseQuickAdapter, filling each row with
 * the title, a click count formatted by VideoUtils and the first thumbnail. Rows whose position
 * was passed to markRead get the read title colour, and setDisplayMode maps an outside 0–2 value
 * to the internal 1–3 mode that chooses how the thumbnail loads. getLeadingNewsIds joins the news
 * ids of the first rows into a comma-separated string.
 */
package com.valvaza.news.detail.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctnews.detail.model.NewsRelatedBean;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

public class RelatedNewsAdapter extends BaseQuickAdapter<NewsRelatedBean, BaseViewHolder> {
    /**
     * Adapter positions, not news ids, so a mark follows the position if the data list is
     * reordered; markRead may add the same position twice, which contains still handles.
     */
    private ArrayList<Integer> readPositions = new ArrayList<>();
    private int displayMode; //图片显示模式，取值1-3，由setDisplayMode设置

    public RelatedNewsAdapter(@Nullable List<NewsRelatedBean> data) {
        super(R.layout.item_nykx_news_detail_related, data);
    }

    public void markRead(int position) {
        readPositions.add(position);
        // Rebinds every row so the newly marked title colour shows.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsRelatedBean item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        // Uses the holder's adapter position at bind time to decide the read colour.
        if(readPositions.contains(helper.getAdapterPosition())) {
            helper.setTextColor(R.id.tvTitle, AppUtils.getColor(R.color.news_item_title_read));
        } else {
            helper.setTextColor(R.id.tvTitle, AppUtils.getColor(R.color.cFF0C0C1C));
        }
        helper.setText(R.id.tv_read_count, VideoUtils.formatCount(item.getClick_count(), null));
        // With no thumbnails iv_img is cleared and the method returns.
        if(item.getThumbs().isEmpty()) {
            helper.<ImageView>getView(R.id.iv_img).setImageDrawable(null);
            return;
        }
        // Mode 1 loads without a placeholder, modes 2 and 3 with the default news photo as
        // placeholder; any other value leaves iv_img as it is.
        switch (displayMode) {
            case 1:
                ImageLoader.displayImage(mContext, item.getThumbs().get(0), helper.<ImageView>getView(R.id.iv_img));
                break;
            case 2:
            case 3:
                ImageLoader.displayImageWithPlaceholder(mContext, item.getThumbs().get(0), helper.<ImageView>getView(R.id.iv_img),
                        R.mipmap.ic_default_photo_news);
                break;
        }
    }

    public NewsRelatedBean getItemAt(int position) {
        return mData.get(position);
    }

    /**
     * count is clamped to the list size, so with 5 items a count of 3 yields the first three ids
     * joined by commas and a count of 10 yields all five; a count of 0 or less yields an empty
     * string.
     */
    public String getLeadingNewsIds(int count) {
        if(count > getData().size()) {
            count = getData().size();
        }
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ids.add(getItem(i).getNews_id());
        }
        return TextUtils.join(",", ids);
    }

    public void setDisplayMode(int displayMode) {
        // The switch reassigns the parameter, not the field, so each case maps once: 0→1, 1→2,
        // 2→3; any other value, such as 3, is stored unchanged.
        switch (displayMode) {
            case 0:
                displayMode = 1;
                break;
            case 1:
                displayMode = 2;
                break;
            case 2:
                displayMode = 3;
                break;
        }
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }
}
