/*
 * Shows image URLs in a grid. One set of LayoutParams, sized in the constructor from the image
 * count, is applied to every cell when it is bound.
 */
package com.valvaza.news.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.newspro.R;

public class LifeImageAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    private RelativeLayout.LayoutParams layoutParams;
    private Context context;

    public LifeImageAdapter(Context context, int count) {
        super(R.layout.item_life_image);
        this.context = context;
        int width, height;
        // A count of 1 gives one large cell and 2 gives two cells of half the screen width; any
        // other count gives three cells per row. For example, on a 1080 px screen where dp2px(36)
        // is 108, three images give cells (1080 - 108) / 3 = 324 px wide.
        if(count == 1) {
             width = AppUtils.getScreenWidth() / 2 + AppUtils.dp2px(8);
             height = AppUtils.getScreenWidth() / 3 + AppUtils.dp2px(15);
        } else if(count == 2) {
             width = AppUtils.getScreenWidth() / 2 - AppUtils.dp2px(16);
             height = AppUtils.getScreenWidth() / 2;
        } else {
             width = (AppUtils.getScreenWidth() - AppUtils.dp2px(36)) / 3;
             height = AppUtils.getScreenWidth() / 3 - AppUtils.dp2px(14);
        }
        // This one LayoutParams object is shared by every row, so changing it resizes all cells.
        layoutParams = new RelativeLayout.LayoutParams(width,height);
        layoutParams.setMargins(AppUtils.dp2px(2), AppUtils.dp2px(2), AppUtils.dp2px(2), AppUtils.dp2px(2));
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Set on each bind so that a recycled view always takes the size for this count.
        helper.itemView.setLayoutParams(layoutParams);
        ImageView imageView = helper.getView(R.id.iv_lift_pic);
        ImageLoader.loadLifeImage(context,item,imageView);
    }
}
