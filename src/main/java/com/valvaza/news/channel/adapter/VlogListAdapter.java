/*
 * Renders each CardData as a vlog list item whose layout holds two alternative sections, a "more"
 * card and a regular info card. For each bound item, convert shows exactly one of them and, for
 * regular cards, fills the like count, play count, title and cover image.
 */
package com.valvaza.news.channel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.newspro.R;

public class VlogListAdapter extends BaseQuickAdapter<ChannelListBean3_5.CardData, BaseViewHolder> {

    private Context context;

    public VlogListAdapter(Context context) {
        // The layout id is handed to the base adapter, which inflates it for every row.
        super(R.layout.item_news_list_vlog);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelListBean3_5.CardData item) {
        RelativeLayout rlInfo = (RelativeLayout) helper.getView(R.id.rlInfo);
        RelativeLayout rlMoreCard = (RelativeLayout) helper.getView(R.id.rlMoreCard);
        // Both sections' visibility is set in each branch because holders are recycled, and a
        // holder last used for the other kind of card would otherwise keep its old visibility.
        if (item.isMoreCard()){  //显示更多卡
            rlMoreCard.setVisibility(View.VISIBLE);
            rlInfo.setVisibility(View.GONE);
        }else {  //显示普通卡
            rlMoreCard.setVisibility(View.GONE);
            rlInfo.setVisibility(View.VISIBLE);
            TextView tvLikeCount = (TextView) helper.getView(R.id.tvLikeCount);
            TextView tvPlayCount = (TextView) helper.getView(R.id.tvPlayCount);
            TextView tvTitle = (TextView) helper.getView(R.id.tvTitle);
            if (tvLikeCount != null) {
                // Concatenation turns the number into text, so a count of 12 displays as 12.
                tvLikeCount.setText("" + item.getPraise_count());
            }
            if (tvPlayCount != null) {
                tvPlayCount.setText("" + item.getPlay_count());
            }
            if (tvTitle != null) {
                tvTitle.setText(item.getTitle());
            }
            // Only the first thumbnail is used as the cover, and the vlog placeholder resource is
            // passed to the loader with it.
            ImageLoader.loadImageWithPlaceholder(mContext, item.getThumbs().get(0), (ImageView) helper.getView(R.id.ivCover), R.mipmap.ic_default_photo_vlog);
        }
    }
}
