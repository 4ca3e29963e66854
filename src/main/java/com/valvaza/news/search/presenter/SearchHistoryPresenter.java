/*
 * Drives the search history screen. History records live in the local LitePal database, while
 * guess words come from the search API and are trimmed to one part per load. Each call tells the
 * view to show or hide history and guesses according to what it finds. A boolean in the
 * CacheManager preferences flips on each trimmed load, so successive loads alternate between the
 * first six guess words and the rest.
 */
package com.valvaza.news.search.presenter;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctdb.SearchHistoryRecord;
import com.valvaza.news.mctsearch.entity.SearchGuess;
import com.valvaza.news.mvvm.common.manager.CacheManager;
import com.valvaza.news.search.contract.SearchHistoryView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class SearchHistoryPresenter extends BasePresenter<SearchHistoryView> {
    private CacheManager cacheManager;

    public SearchHistoryPresenter(SearchHistoryView view, CacheManager cacheManager) {
        super(view);
        this.cacheManager = cacheManager;
    }

    /**
     * Has no body, yet disposeAll calls it after disposing, so anything added here also runs on
     * dispose.
     */
    public void loadInitialData() {

    }

    @Override
    public void disposeAll() {
        super.disposeAll();
        loadInitialData();
    }

    public void clearHistory() {
        // The empty condition deletes every history row; the history area is then hidden.
        LitePal.deleteAll(SearchHistoryRecord.class, "");
        view.hideHistory();
    }

    public void loadGuessWords() {
        Observable<BaseBean<SearchGuess>> observable = ApiManager.getInstance().getSearchApi()
                .getGuessWords()
                .map(baseBean -> {
                    // The flag defaults to true, so the first trimmed load shows the first six
                    // words.
                    boolean hotWordLeft = cacheManager.getSp().getBoolean("hot_words_up_or_down", true, false);//左边还是右边
                    if (baseBean.getResult().getGuess_words().isEmpty()) {
                        return baseBean;
                    }
                    // Lists of six or fewer are returned whole and leave the flag unchanged. With
                    // 10 words, loads alternate between words 0–5 and words 6–9.
                    if (baseBean.getResult().getGuess_words().size() <= 6) {//总数小于等于6则全部显示
                        return baseBean;
                    }
                    List<SearchGuess.GuessWordsBean> guessWordsBeans = baseBean.getResult().getGuess_words();
                    if (hotWordLeft) {
                        baseBean.getResult().setGuess_words(new ArrayList<>(guessWordsBeans.subList(0, 6)));
                    } else {
                        baseBean.getResult().setGuess_words(new ArrayList<>(guessWordsBeans.subList(6, guessWordsBeans.size())));
                    }
                    // The flag flips after every trim so that the next load shows the other part.
                    cacheManager.getSp().putBoolean("hot_words_up_or_down", !hotWordLeft, false);
                    return baseBean;
                });
        subscribeWithoutErrorToast(observable, new CallbackObserver<BaseBean<SearchGuess>>() {
            @Override
            public void onNext(BaseBean<SearchGuess> baseBean) {
                // A state other than 1 is ignored and leaves the view unchanged; only a failed
                // request shows the empty state.
                if (baseBean.getState() == 1) {
                    view.showGuess(baseBean.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showHistoryEmpty();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void loadHistory() {
        // A null or empty history hides the section instead of showing an empty list.
        List<SearchHistoryRecord> histories = SearchHistoryRecord.queryAllSearchHistory();
        if (histories == null || histories.isEmpty()) {
            view.hideHistory();
            return;
        }
        view.showHistory(histories);
    }

    public void saveKeyword(String key) {
        // The record is written before the view check, so the keyword is saved even with no view
        // attached.
        SearchHistoryRecord.inserOrUpdateSearchHistory(key);
        if (view != null) {
            view.showSearchHint(key);
        }
    }
}
