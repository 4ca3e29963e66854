/*
 * Binds MineCommonToolEntity items to item_common_tool rows, setting an icon and a name from
 * resource ids and switching a mark dot on or off.
 */
package com.valvaza.news.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctmine.model.MineCommonToolEntity;
import com.valvaza.newspro.R;

public class CommonToolAdapter extends BaseQuickAdapter<MineCommonToolEntity, BaseViewHolder> {
    private Activity activity;

    public CommonToolAdapter(Activity activity) {
        super(R.layout.item_common_tool);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCommonToolEntity item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivMarkDot = helper.getView(R.id.ivMarkDot);

        ivIcon.setImageResource(item.getIconId());
        // getNameId is passed to the int overload of setText, which treats it as a string resource
        // id.
        tvName.setText(item.getNameId());
        // Both branches set the dot's visibility, because a recycled row may still show the dot
        // from the item it held before.
        if (item.isShowMarkDot()) {
            ivMarkDot.setVisibility(View.VISIBLE);
        } else {
            ivMarkDot.setVisibility(View.GONE);
        }
    }
}
