/*
 * Binds notice list entries to item_notice rows, showing each notice's title and push time.
 */
package com.valvaza.news.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctmine.model.NoticeListEntity;
import com.valvaza.newspro.R;

import java.util.ArrayList;

public class NoticeAdapter extends BaseMultiItemQuickAdapter<NoticeListEntity.ListBean, BaseViewHolder> {

    public NoticeAdapter() {
        super(new ArrayList<>());
        // 4096 is the only registered type, so each entry must report it to be given a layout.
        addItemType(4096, R.layout.item_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeListEntity.ListBean item) {
        // Any other view type is left unbound.
        switch (helper.getItemViewType()){
            case 4096:
                convertNotice(helper,item);
                break;
        }
    }

    private void convertNotice(BaseViewHolder helper, NoticeListEntity.ListBean item) {
        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_time,item.getPushTime());
    }

}
