/*
 * Binds recommendation entries to item_mine_discover rows, showing either a coin reward badge or a
 * right arrow, and loads each icon from its URL.
 */
package com.valvaza.news.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctmine.model.MinePageEntity;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.newspro.R;

public class MineDiscoverAdapter extends BaseQuickAdapter<MinePageEntity.RecommendBean, BaseViewHolder> {
    private Activity activity;

    public MineDiscoverAdapter(Activity activity) {
        super(R.layout.item_mine_discover);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MinePageEntity.RecommendBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        ImageView ivRightArrow = helper.getView(R.id.ivRightArrow);
        TextView tvName = helper.getView(R.id.tv_name);
        LinearLayout llayoutCoin = helper.getView(R.id.llayout_coin);
        TextView tvCoin = helper.getView(R.id.tv_coin);

        tvName.setText(item.getTitle());
        // A coin value of 0 or less hides the badge and shows the arrow. A value of 5 shows "+5"
        // and hides the arrow, so exactly one of the two is visible.
        if (item.getCoin() <= 0) {
            llayoutCoin.setVisibility(View.GONE);
            ivRightArrow.setVisibility(View.VISIBLE);
        } else {
            llayoutCoin.setVisibility(View.VISIBLE);
            tvCoin.setText("+" + item.getCoin());
            ivRightArrow.setVisibility(View.GONE);
        }

        // Uses mContext from the base adapter, not the activity field.
        ImageLoader.loadImage(mContext, item.getIcon(), ivIcon);
    }
}
