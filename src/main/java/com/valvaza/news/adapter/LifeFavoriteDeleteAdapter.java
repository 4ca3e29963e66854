/*
 * A BaseHistoryAdapter that turns the rows picked by the user into requests to delete favorites.
 */
package com.valvaza.news.adapter;

import android.content.Context;

import com.valvaza.news.mctmine.model.BaseLifeHistoryFavoriteBean;
import com.valvaza.news.mctmine.model.DeleteFavoriteBean;

import java.util.ArrayList;
import java.util.List;

public class LifeFavoriteDeleteAdapter extends BaseHistoryAdapter {

    public LifeFavoriteDeleteAdapter(Context context) {
        super(context);
    }

    /**
     * Builds one DeleteFavoriteBean for each selected index, in the order getSelectedPositions
     * gives them, copying the row's id and source type. No selection gives an empty list, and each
     * index must be a valid position in mData.
     */
    public List<DeleteFavoriteBean> buildDeleteList() {
        List<DeleteFavoriteBean> deleteFavoriteBeans = new ArrayList<>();
        for (int index : getSelectedPositions()) {
            BaseLifeHistoryFavoriteBean lifeFavoriteBean = mData.get(index);
            DeleteFavoriteBean deleteFavoriteBean = new DeleteFavoriteBean();
            deleteFavoriteBean.setObjectId(lifeFavoriteBean.getId());
            deleteFavoriteBean.setSourceType(lifeFavoriteBean.getSourceType());
            deleteFavoriteBeans.add(deleteFavoriteBean);
        }
        return deleteFavoriteBeans;
    }
}
