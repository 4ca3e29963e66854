package com.valvaza.news.mctbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctsearch.activity.SearchActivity;
import com.valvaza.news.mctsearch.entity.SearchGuess;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The search bar at the top of the home tabs: a box showing one of the words the server guesses
 * the user wants to search (getGuessWords, switchGuessWord moves to the next), which opens the
 * search screen with that word, and the release button, which the host activity handles
 * (OnTopClickListener).
 */
public class TopSearchView extends FrameLayout implements View.OnClickListener {

    /** The host activity's handling of the release button. */
    public interface OnTopClickListener {
        void onTopReleaseClick();
    }

    /** The main activity's listener: also hears that the user found the search box. */
    public interface OnTopActionListener extends OnTopClickListener {
        /** The search box was used, so its first-use guide need not show again. */
        void showSearchGuide();
    }

    private final TextView tvWord;
    private final List<String> guessWords = new ArrayList<>();
    private int wordIndex;
    private String pageType = "";
    private int searchType = 1;
    private OnTopClickListener topClickListener;
    private Fragment hostFragment;
    private Disposable guessRequest;

    public TopSearchView(Context context) {
        this(context, null);
    }

    public TopSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_top_search, this, true);
        tvWord = findViewById(R.id.tv_top_search_word);
        tvWord.setOnClickListener(this);
        findViewById(R.id.iv_top_search).setOnClickListener(this);
        findViewById(R.id.iv_top_release).setOnClickListener(this);
    }

    /** The page name under which the search click is recorded. */
    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    /** The kind of search (1 news, 3 videos) that the search screen opens with. */
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setTopClickListener(OnTopClickListener topClickListener) {
        this.topClickListener = topClickListener;
    }

    /** The fragment that hosts the bar: the search screen is opened while it is added. */
    public void bindFragment(Fragment fragment) {
        hostFragment = fragment;
    }

    /** Drops a pending guess-word request when the host is destroyed. */
    public void bindLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && guessRequest != null) {
                guessRequest.dispose();
            }
        });
    }

    /** Loads the guess words from the server and shows the first. */
    public void getGuessWords() {
        if (guessRequest != null) {
            guessRequest.dispose();
        }
        guessRequest = ApiManager.getInstance().getSearchApi().getGuessWords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    SearchGuess guess = result.getResult();
                    if (!result.isSuccess() || guess == null || guess.getGuess_words() == null) {
                        return;
                    }
                    guessWords.clear();
                    for (SearchGuess.GuessWordsBean word : guess.getGuess_words()) {
                        guessWords.add(word.getSearch_content());
                    }
                    wordIndex = 0;
                    showWord();
                }, Throwable::printStackTrace);
    }

    /** Shows the next guess word, from the first again after the last. */
    public void switchGuessWord() {
        if (guessWords.isEmpty()) {
            return;
        }
        wordIndex = (wordIndex + 1) % guessWords.size();
        showWord();
    }

    private void showWord() {
        tvWord.setText(guessWords.isEmpty() ? null : guessWords.get(wordIndex));
    }

    /** Opens the search screen with the guess word shown. */
    public void openSearch() {
        if (hostFragment != null && !hostFragment.isAdded()) {
            return;
        }
        if (topClickListener instanceof OnTopActionListener) {
            ((OnTopActionListener) topClickListener).showSearchGuide();
        }
        BehaviourManager.getInstance().getClickBehaviour().initData(1, pageType, "搜索");
        BehaviourManager.getInstance().getClickBehaviour().postBehaviour(getContext());
        String word = guessWords.isEmpty() ? "" : guessWords.get(wordIndex);
        SearchActivity.startSearch(getContext(), word, pageType, searchType);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_top_release) {
            if (topClickListener != null) {
                topClickListener.onTopReleaseClick();
            }
        } else {
            openSearch();
        }
    }
}
