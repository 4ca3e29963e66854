/*
 * Lists plain-string search suggestions, with the current keyword's matches colored red in each
 * row. The keyword is read when a row binds, so setKeyword should be called before the list is
 * refreshed.
 */
package com.valvaza.news.search.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.search.util.SearchTextUtils;
import com.valvaza.newspro.R;

public class SearchTipsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private String keyword;

    public SearchTipsAdapter() {
        super(R.layout.item_search_tips);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvSearch = helper.getView(R.id.tv_search_tips);
        tvSearch.setText(
                SearchTextUtils.highlightMatches(
                        ContextCompat.getColor(mContext, R.color.search_tips_keyword_red),
                        item, keyword)
        );
    }
}
