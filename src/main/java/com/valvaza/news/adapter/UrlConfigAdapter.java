/*
 * Lists saved URL values and marks one selected row with a check icon. The selection is an index
 * into mData, so it changes when the list order changes.
 */
package com.valvaza.news.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctdb.UrlConfigRecord;
import com.valvaza.newspro.R;

import java.util.List;

public class UrlConfigAdapter extends BaseQuickAdapter<UrlConfigRecord, BaseViewHolder> {

    private int selectedPosition;

    public UrlConfigAdapter(List<UrlConfigRecord> data, int selectedPosition) {
        super(R.layout.item_url_config_detail, data);
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, UrlConfigRecord item) {
        helper.setText(R.id.tvValue, item.getValue());
        // Compared against the row's adapter position, so the check follows the index, not the
        // record.
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.getView(R.id.ivOk).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ivOk).setVisibility(View.GONE);
        }
    }

    public String getSelectedValue() {
        // selectedPosition must be a valid index into mData.
        return mData.get(selectedPosition).getValue();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh rebinds both the old and the new selected rows.
        notifyDataSetChanged();
    }

    public void addRecord(String url, int selectedPosition) {
        // The record is saved only if exist() reports that it is not stored yet, but it is added
        // to the list either way. Adding a URL already in the list therefore shows it twice.
        UrlConfigRecord urlConfigRecord = new UrlConfigRecord(selectedPosition, url);
        if (!urlConfigRecord.exist()) {
            urlConfigRecord.save();
        }
        mData.add(urlConfigRecord);
        // The new row is always selected, whatever value was passed; with 3 rows already present,
        // the selection becomes index 3.
        this.selectedPosition = mData.size() - 1;
        notifyDataSetChanged();
    }
}
