/*
 * Binds each guess word and shows its one-based rank next to it when ranks are on.
 */
package com.valvaza.news.search.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctsearch.entity.SearchGuess;
import com.valvaza.newspro.R;

/**
 * The guess words, each with its rank (1, 2, ...) when ranks are shown.
 */
public class GuessSearchAdapter extends BaseQuickAdapter<SearchGuess.GuessWordsBean, BaseViewHolder> {
    /**
     * False by default, so ranks stay hidden until setShowRank(true) is called.
     */
    private boolean showRank;

    public GuessSearchAdapter() {
        super(R.layout.item_guess_search);
    }

    /**
     * Does not notify the adapter. Rows already bound keep their old rank visibility until they
     * are bound again.
     */
    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchGuess.GuessWordsBean item) {
        helper.setText(R.id.tv_guess_word, item.getSearch_content());
        // The rank is the item's index plus one, found by indexOf, which matches by equals. Two
        // equal words both show the first one's rank, and each bind scans the list.
        helper.setText(R.id.tv_guess_rank, String.valueOf(getData().indexOf(item) + 1));
        helper.getView(R.id.tv_guess_rank).setVisibility(showRank ? View.VISIBLE : View.GONE);
    }
}
