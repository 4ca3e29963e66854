/*
 * Pages through four emoji sets taken from EmojiPage constants. Each page inflates a layout whose
 * RecyclerView uses an 8-column grid bound to a new EmojiAdapter for that set, so 32 cells fill 4
 * rows. The click listener is copied into each EmojiAdapter when its page is created, so
 * setOnEmojiItemClickListener must be called before pages are instantiated; pages that already
 * exist keep the listener they were given.
 */
package com.valvaza.news.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.valvaza.newspro.R;

import io.github.rockerhieu.emojicon.emoji.EmojiPage;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Double-brace initialisation fills the list with four pages, so getCount returns 4.
     */
    private List<List<Emojicon>> pages = new ArrayList<List<Emojicon>>() {
        {
            add(Arrays.asList(EmojiPage.PAGE1));

            add(Arrays.asList(EmojiPage.PAGE2));

            add(Arrays.asList(EmojiPage.PAGE3));

            add(Arrays.asList(EmojiPage.PAGE4));
        }
    };

    private EmojiAdapter.OnEmojiClickListener listener;

    public EmojiPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned from instantiateItem, so removing it undoes the
        // addView.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view itself, which makes an identity check enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View emojiView = inflater.inflate(R.layout.layout_page_comment_emoji, container, false);
        RecyclerView emojiRecyclerView = (RecyclerView) emojiView.findViewById(R.id.rlv_comment_emoji);
        EmojiAdapter emojiAdapter = new EmojiAdapter(context, pages.get(position));
        // Only the listener current at this moment is passed; later changes do not reach this
        // page.
        emojiAdapter.setOnEmojiItemClickListener(listener);
        emojiRecyclerView.setLayoutManager(new GridLayoutManager(context, 8));
        emojiRecyclerView.setAdapter(emojiAdapter);
        container.addView(emojiView);
        return emojiView;
    }

    public void setOnEmojiItemClickListener(EmojiAdapter.OnEmojiClickListener listener) {
        this.listener = listener;
    }
}
