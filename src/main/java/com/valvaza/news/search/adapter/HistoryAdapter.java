package com.valvaza.news.search.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctdb.SearchHistoryRecord;
import com.valvaza.newspro.R;

/**
 * The kept search keywords. Collapsed, only the first three rows show; in delete mode each row shows its
 * delete mark and a tap removes the row.
 */
public class HistoryAdapter extends BaseQuickAdapter<SearchHistoryRecord, BaseViewHolder> {
    private static final int COLLAPSED_ROWS = 3;
    private boolean deleteMode;
    private boolean collapsed;

    public HistoryAdapter() {
        super(R.layout.item_search_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistoryRecord item) {
        helper.setText(R.id.tv_history_keyword, item.getHistory_keyword());
        helper.getView(R.id.iv_delete_history).setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        boolean hidden = collapsed && getData().indexOf(item) >= COLLAPSED_ROWS;
        ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
        if (lp != null) {
            lp.height = hidden ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            helper.itemView.setLayoutParams(lp);
        }
        helper.itemView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /** deleteMode shows the delete marks; collapsed shows only the first three rows. */
    public void setDisplayState(boolean deleteMode, boolean collapsed) {
        this.deleteMode = deleteMode;
        this.collapsed = collapsed;
        notifyDataSetChanged();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void removeRecord(int position) {
        remove(position);
    }
}
