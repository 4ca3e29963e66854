/*
 * Binds a user's life posts into item_user_life rows, each with a nested grid of its pictures;
 * selfMode decides whether the delete button shows.
 */
package com.valvaza.news.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctmine.model.UserLifeEntity;
import com.valvaza.newspro.R;

import java.util.ArrayList;

/**
 * A user's life posts: text, time and pictures; on the user's own page each post has a delete
 * button.
 */
public class UserLifeAdapter extends BaseQuickAdapter<UserLifeEntity, BaseViewHolder> {

    private boolean selfMode;

    public UserLifeAdapter() {
        super(R.layout.item_user_life, new ArrayList<UserLifeEntity>());
    }

    public void setSelfMode(boolean selfMode) {
        // Nothing is rebound here: rows already bound keep the old mode until they are bound
        // again.
        this.selfMode = selfMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserLifeEntity item) {
        helper.setText(R.id.tv_life_content, item.getTitle())
                .setText(R.id.tv_life_time, item.getReleaseTime())
                .setGone(R.id.iv_delete, selfMode)
                .addOnClickListener(R.id.iv_delete);
        RecyclerView images = helper.getView(R.id.rv_life_images);
        if (item.getImages() != null && !item.getImages().isEmpty()) {
            // The column count is the picture count capped at 3: 5 pictures give 3 columns, 2 give
            // 2. A new grid is set on each bind because rows differ.
            int count = Math.min(item.getImages().size(), 3);
            images.setVisibility(View.VISIBLE);
            images.setLayoutManager(new GridLayoutManager(mContext, count));
            LifeImageAdapter imageAdapter = new LifeImageAdapter(mContext, count);
            imageAdapter.setNewData(item.getImages());
            images.setAdapter(imageAdapter);
        } else {
            images.setVisibility(View.GONE);
        }
    }
}
