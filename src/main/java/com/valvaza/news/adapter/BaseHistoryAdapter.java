/*
 * Binds rows of life posts from the item_life_history_favorite layout and keeps an edit-mode
 * selection. The selection holds data positions (adapter position minus header rows): convert
 * reads them to check boxes, getSelectedIds maps them to post ids, and removeSelectedItems deletes
 * them from the data. page only stores the number its caller sets.
 */
package com.valvaza.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctmine.model.BaseLifeHistoryFavoriteBean;
import com.valvaza.news.mctmine.widget.SmoothCheckBox;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of life posts (life history, life favorites) with an edit mode in which rows are
 * selected for deletion, and the number of the last page loaded.
 */
public class BaseHistoryAdapter extends BaseQuickAdapter<BaseLifeHistoryFavoriteBean, BaseViewHolder> {

    /**
     * Indexes into mData, not adapter positions, kept in the order selected; there are no
     * duplicates because toggleSelected removes before it adds.
     */
    private final List<Integer> selectedPositions = new ArrayList<>();
    private boolean editMode;
    /**
     * Only stored here; starts at 1 until the caller sets it.
     */
    private int page = 1;

    public BaseHistoryAdapter(Context context) {
        super(R.layout.item_life_history_favorite, new ArrayList<BaseLifeHistoryFavoriteBean>());
        // mContext is the base adapter's field; convert uses it to load covers.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseLifeHistoryFavoriteBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_nickname, item.getNickname())
                .setText(R.id.tv_comment_count, String.valueOf(item.getLeaveMessageCount()));
        ImageView cover = helper.getView(R.id.iv_cover);
        // The cover shows only when the first image URL is not empty; otherwise it is GONE, so a
        // recycled row does not show an earlier post's cover.
        if (item.getImages() != null && !item.getImages().isEmpty() && !TextUtils.isEmpty(item.getImages().get(0))) {
            cover.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, item.getImages().get(0), cover);
        } else {
            cover.setVisibility(View.GONE);
        }
        SmoothCheckBox checkBox = helper.getView(R.id.checkBox);
        if (editMode) {
            checkBox.setVisibility(View.VISIBLE);
            // Header rows are subtracted so the adapter position matches the data positions in the
            // selection.
            checkBox.setChecked(selectedPositions.contains(helper.getAdapterPosition() - getHeaderLayoutCount()));
            // Checkbox clicks reach the child click listener only in edit mode.
            helper.addOnClickListener(R.id.checkBox);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** entering or leaving edit mode starts with nothing selected */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /** @return whether the row is selected afterwards */
    public boolean toggleSelected(int position) {
        // Integer.valueOf makes this remove(Object); a bare int would call remove(index) and drop
        // whatever sits at that index. Toggling 5 in [5] leaves [] and returns false. Nothing is
        // rebound here, so the caller refreshes the row.
        if (selectedPositions.remove(Integer.valueOf(position))) {
            return false;
        }
        selectedPositions.add(position);
        return true;
    }

    public boolean toggleSelection(int position) {
        return toggleSelected(position);
    }

    public void selectAll() {
        selectedPositions.clear();
        // Positions 0 to size minus one: every data item, no header rows.
        for (int i = 0; i < mData.size(); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
    }

    public void unselectAll() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void deselectAll() {
        unselectAll();
    }

    /** the selected positions, in the order they were selected; clearing it clears the selection */
    public List<Integer> getSelectedPositions() {
        // The live list, not a copy.
        return selectedPositions;
    }

    public List<Integer> getSelectedItems() {
        return selectedPositions;
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /** the ids of the selected posts joined with commas */
    public String getSelectedIds() {
        List<String> ids = new ArrayList<>();
        for (int position : selectedPositions) {
            // Positions outside the data are skipped; an empty selection gives an empty string.
            if (position >= 0 && position < mData.size()) {
                ids.add(mData.get(position).getId());
            }
        }
        return TextUtils.join(",", ids);
    }

    /** removes the selected rows, from the last position down so indexes stay valid */
    public void removeSelectedItems() {
        List<Integer> positions = new ArrayList<>(selectedPositions);
        // Largest first: for selection [1, 3], removing 1 first would shift item 3 to index 2 and
        // delete the wrong row.
        Collections.sort(positions, Collections.<Integer>reverseOrder());
        for (int position : positions) {
            if (position >= 0 && position < mData.size()) {
                mData.remove(position);
            }
        }
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void deleteSelected() {
        removeSelectedItems();
    }
}
