/*
 * Binds RecordListBean items to item_income_record rows with name, formatted creation time,
 * quantity and a signed dollar amount.
 */
package com.valvaza.news.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctmine.model.RecordListBean;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.newspro.R;

import java.util.List;

public class IncomeRecordAdapter extends BaseQuickAdapter<RecordListBean, BaseViewHolder> {

    public IncomeRecordAdapter(List<RecordListBean> recordListBeanList) {
        super(R.layout.item_income_record, recordListBeanList);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordListBean item) {
        // Only an isIncome of 1 gets "+$"; any other value gets "-$". For example, an income
        // record with amount 2.5 shows "+$2.5".
        helper.setText(R.id.tv_name,item.getItemName())
                .setText(R.id.tv_time, TimeUtils.formatDateTime(item.getCreateTime()))
                .setText(R.id.tv_count,item.getQuantity() + "")
                .setText(R.id.tv_income,(item.getIsIncome() == 1 ? "+$" : "-$") + item.getCashAmount());
    }
}
