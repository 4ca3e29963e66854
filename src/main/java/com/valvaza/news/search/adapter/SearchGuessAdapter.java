/*
 * Shows a fixed list of three search suggestions, built from string resources when the adapter is
 * constructed. Every row uses the item_search layout. Its word view gets the suggestion text and
 * its arrow slot gets the "new" drawable, so rows differ only in their text.
 */
package com.valvaza.news.search.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctsearch.entity.SearchGuess;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

public class SearchGuessAdapter extends BaseQuickAdapter<SearchGuess.GuessWordsBean, BaseViewHolder> {

    /**
     * context is only read for the three strings. The list is seeded here with setNewData, so the
     * adapter is never empty and needs no later data call. The order of the adds fixes the row
     * order: news, then topic, then user.
     */
    public SearchGuessAdapter(Context context) {
        super(R.layout.item_search);
        List<SearchGuess.GuessWordsBean> guesses = new ArrayList<>();
        SearchGuess.GuessWordsBean guessNew = new SearchGuess.GuessWordsBean();
        guessNew.setSearch_content(context.getString(R.string.you_read_news));
        SearchGuess.GuessWordsBean guessTopic = new SearchGuess.GuessWordsBean();
        guessTopic.setSearch_content(context.getString(R.string.you_read_topic));
        SearchGuess.GuessWordsBean guessUser = new SearchGuess.GuessWordsBean();
        guessUser.setSearch_content(context.getString(R.string.you_read_user));
        guesses.add(guessNew);
        guesses.add(guessTopic);
        guesses.add(guessUser);
        setNewData(guesses);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchGuess.GuessWordsBean item) {
        TextView tvSearchWord = helper.getView(R.id.tv_search_word);
        tvSearchWord.setText(item.getSearch_content());
        ImageView ivNew = helper.getView(R.id.view_right_arrow);
        ivNew.setImageResource(R.drawable.ic_resource_new);
    }
}
