/*
 * Loads the user's reading history from the mine API in pages and deletes chosen records. The page
 * field is the shared cursor. loadHistory resets it to 1, and loadMore asks for page+1 but moves
 * the field on only after a non-empty page arrives, so a failed or empty load-more retries the
 * same number. Every callback checks that a view is attached before using it.
 */
package com.valvaza.news.presenter2;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.HistoryBean;
import com.valvaza.news.mine.view.HistoryView;

/**
 * 阅读历史: loads the user's read news page by page (from page 1) and deletes the chosen records.
 */
public class HistoryPresenter extends BasePresenter<HistoryView> {

    /**
     * The last page shown. loadHistory sets it to 1 and each non-empty loadMore raises it by one,
     * for example 1 then 2 then 3.
     */
    private int page = 1;

    public HistoryPresenter(HistoryView view) {
        super(view);
    }

    /** The first page; an empty one shows the empty view, a failure the retry view. */
    public void loadHistory() {
        page = 1;
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineJavaApi().getHistoryList(page),
                new CallbackObserver<BaseBean<HistoryBean>>() {
                    @Override
                    public void onNext(BaseBean<HistoryBean> bean) {
                        if (view == null) return;
                        HistoryBean history = bean.getResult();
                        // The success flag is checked before the content, so a failed answer shows
                        // the retry view even if it carries a result.
                        if (!bean.isSuccess()) {
                            view.showRetryView();
                        } else if (history == null || history.getData_list() == null || history.getData_list().isEmpty()) {
                            view.showEmptyView();
                        } else {
                            view.onHistoryLoaded(history);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) view.showRetryView();
                    }
                });
    }

    /** The next page; the page number moves on only when one came. A failure reports null. */
    public void loadMore() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineJavaApi().getHistoryList(page + 1),
                new CallbackObserver<BaseBean<HistoryBean>>() {
                    @Override
                    public void onNext(BaseBean<HistoryBean> bean) {
                        if (view == null) return;
                        HistoryBean history = bean.isSuccess() ? bean.getResult() : null;
                        // A successful page with a null list gets an empty list, so any page
                        // handed to the view has a non-null list.
                        if (history != null && history.getData_list() == null) history.setData_list(new java.util.ArrayList<>());
                        // Only a page with records moves the cursor on. With page at 2, a page of
                        // records makes it 3, while an empty page leaves it at 2 for the next
                        // call.
                        if (history != null && !history.getData_list().isEmpty()) page++;
                        view.onMoreHistoryLoaded(history);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) view.onMoreHistoryLoaded(null);
                    }
                });
    }

    /** ids: the records' ids joined by commas. */
    public void deleteHistory(String ids) {
        subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().deleteHistory(ids),
                new CallbackObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> bean) {
                        // A refused delete and a network error both give the view no callback.
                        if (view != null && bean.isSuccess()) view.onDeleteSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
