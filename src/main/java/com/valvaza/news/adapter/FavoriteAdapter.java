/*
 * Backs a favorites list with an edit mode in which each row shows a checkbox, and rows can be
 * selected one by one, all selected or all cleared. Selection is kept as a list of positions plus
 * selectState, which tells convert whether to read that list or to force every checkbox on or off.
 * getSelectedIds turns the positions into a comma-separated string of favorite ids, and
 * deleteSelected removes those rows from mData. Both methods use positions as mData indexes.
 */
package com.valvaza.news.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.channel.adapter.BaseMultiItemAdapter;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctmine.widget.SmoothCheckBox;
import com.valvaza.news.mctnews.list.model.NewsFavoritesBean;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//我的收藏列表
public class FavoriteAdapter extends BaseMultiItemAdapter {
    private boolean editMode; //是否编辑状态

    /**
     * Replaced, not cleared, by setEditMode, so a list obtained earlier from getSelectedPositions
     * stops tracking the selection after that call.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>(); // 选中的item

    //全选  未选   取消  三个状态
    private int selectState = 0;  // 0 初始状态  1 全选状态  2 取消状态

    public FavoriteAdapter() {
        super(new ArrayList<>());
    }

    public void setEditMode(boolean mode) {
        this.editMode = mode;
        selectState = 0;
        selectedPositions = new ArrayList<>();
        notifyDataSetChanged();
    }

    public ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Items must be NewsFavoritesBean.FavoriteListBean, or the cast throws. Ids follow selection
     * order, so selecting rows 2 then 0 with favorite ids 15 and 11 gives "15,11".
     */
    public String getSelectedIds() {
        List<Long> selectedIds=new ArrayList<>();
        for (int index: selectedPositions) {
            selectedIds.add(((NewsFavoritesBean.FavoriteListBean) mData.get(index)).getFavorite_id());
        }
        return TextUtils.join(",",selectedIds);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void selectAll() {
        selectState = 1;
        selectedPositions.clear();
        for (int i = 0; i < mData.size(); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
    }

    /**
     * The index is an Integer, so remove uses the remove(Object) overload and deletes that value
     * rather than the element at that position. The method returns true when the index was added.
     * Resetting selectState to 0 makes convert read the list again after a select-all or
     * deselect-all.
     */
    public boolean toggleSelection(Integer index) {
        selectState = 0;
        boolean state = false;
        if (selectedPositions.contains(index)) {
            selectedPositions.remove(index);
        } else {
            selectedPositions.add(index);
            state = true;
        }
        notifyDataSetChanged();
        return state;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelListBean item) {
        super.convert(helper, item);

       View line = helper.getView(R.id.viewLine);
        if(line!=null){
            line.setBackgroundColor(AppUtils.getColor(R.color.common_border_gray));
        }


        if (editMode) {
            helper.getView(R.id.checkBox).setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.checkBox);
            SmoothCheckBox cbSelect = helper.getView(R.id.checkBox);
            // In state 0 each box shows whether the holder's adapter position is in the list.
            // States 1 and 2 turn every box on or off without reading the list.
            if (selectState == 0) {
                if (selectedPositions.contains(helper.getAdapterPosition())) {
                    cbSelect.setChecked(true);
                } else {
                    cbSelect.setChecked(false);
                }
            } else if (selectState == 1) {
                cbSelect.setChecked(true);
            } else if (selectState == 2) {
                cbSelect.setChecked(false);
            }
        } else {
            helper.getView(R.id.checkBox).setVisibility(View.GONE);
        }

        View viewX = helper.getView(R.id.iv_x);
        if (viewX != null) {
            viewX.setVisibility(View.GONE);
        }





        helper.setText(R.id.tv_time, TimeUtils.formatReleaseTimestamp(item.getRelease_timestamp()))
                .setText(R.id.tv_comment_num, String.format(AppUtils.getString(R.string.comment_user_review_text), item.getReview_count()));

    }

    @Override
    public void bindAuthorName(BaseViewHolder helper, ChannelListBean item) {
        super.bindAuthorName(helper, item);

        TextView textView = helper.getView(R.id.tv_name);
        textView.setText(UserUtils.getMediaStatusPrefix(item.getMedia_status()) + item.getNick_name());
    }

    public void deselectAll() {
        // Keeps every box off in convert until the next toggle or edit-mode change.
        selectState = 2;
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void deleteSelected() {
        try {
            // remove from the highest position down so earlier removals don't shift later ones
            List<Integer> positions = new ArrayList<>(selectedPositions);
            Collections.sort(positions);
            for (int i = positions.size() - 1; i >= 0; i--) {
                int index = positions.get(i);
                mData.remove(index);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        selectedPositions.clear();
        notifyDataSetChanged();
    }
}
