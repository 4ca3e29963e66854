/*
 * Points the list adapter's load-more footer at view_load_more and its three state views, and
 * after the base class switches which state is visible, writes that state's text from an
 * overridable resource getter.
 */
package com.valvaza.news.mctbase;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.valvaza.newspro.R;

public class LoadMoreFooterView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    /**
     * Returning false keeps the end view visible once all data is loaded.
     */
    @Override
    public boolean isLoadEndGone() {
        return false;
    }

    @Override
    protected void visibleLoadFail(BaseViewHolder holder, boolean tempOrPermanent) {
        super.visibleLoadFail(holder, tempOrPermanent);
        // Failure and end states both write their text into tv_end_state, so only the string tells
        // them apart.
        holder.setText(R.id.tv_end_state, getLoadFailTextRes());
    }

    @Override
    protected void visibleLoadEnd(BaseViewHolder holder, boolean tempOrPermanent) {
        super.visibleLoadEnd(holder, tempOrPermanent);
        holder.setText(R.id.tv_end_state, getLoadEndTextRes());
    }

    @Override
    protected void visibleLoading(BaseViewHolder holder, boolean tempOrPermanent) {
        super.visibleLoading(holder, tempOrPermanent);
        holder.setText(R.id.tv_loading_state, getLoadingTextRes());
    }

    /**
     * Subclasses override these getters to change the wording without touching the visibility
     * logic.
     */
    protected int getLoadFailTextRes() {
        return R.string.load_fail_click_retry;
    }

    protected int getLoadEndTextRes() {
        return R.string.load_more_complete;
    }

    protected int getLoadingTextRes() {
        return com.chad.library.R.string.loading;
    }
}
