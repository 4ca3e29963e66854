/*
 * Connects each view field of SearchActivity to the view with the matching id inside the given
 * root view, and unbind clears those fields again. The constructor runs once per binding on the UI
 * thread. unbind may be called at most once: it nulls the stored target, so a second call throws
 * IllegalStateException. The constructor and unbind must list the same fields, so a field added to
 * one has to be added to the other.
 */
package com.valvaza.news.mctsearch.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

/**
 搜索页
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the binding as already cleared.
   */
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view is not of the given class,
    // and the quoted field name appears in that error. Every lookup here is required, so the
    // layout must contain all of these ids.
    target.mIbtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    target.mRvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'mRvSearchHistory'", RecyclerView.class);
    target.mRvGuessSearch = Utils.findRequiredViewAsType(source, R.id.rv_guess_search, "field 'mRvGuessSearch'", RecyclerView.class);
    // Checked as ImageView, so the layout may hold an ImageView or any subclass of it, such as
    // ImageButton.
    target.mIbtnDeleteInputSearch = Utils.findRequiredViewAsType(source, R.id.ibtn_delete_input_search, "field 'mIbtnDeleteInputSearch'", ImageView.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mEtSearchKeywords = Utils.findRequiredViewAsType(source, R.id.et_search_keywords, "field 'mEtSearchKeywords'", EditText.class);
    target.mScrlvSearchContent = Utils.findRequiredViewAsType(source, R.id.scrlv_search_content, "field 'mScrlvSearchContent'", ScrollView.class);
    target.mFlSearchContent = Utils.findRequiredViewAsType(source, R.id.fl_search_content, "field 'mFlSearchContent'", FrameLayout.class);
    target.mRvSearchTips = Utils.findRequiredViewAsType(source, R.id.rv_search_tips, "field 'mRvSearchTips'", RecyclerView.class);
    target.mRlSearchHistory = Utils.findRequiredViewAsType(source, R.id.rl_search_history, "field 'mRlSearchHistory'", RelativeLayout.class);
    target.mIbtnDeleteSearchHistory = Utils.findRequiredViewAsType(source, R.id.ibtn_delete_search_history, "field 'mIbtnDeleteSearchHistory'", ImageView.class);
    target.mLlHistoryCleanAction = Utils.findRequiredViewAsType(source, R.id.ll_history_clean_action, "field 'mLlHistoryCleanAction'", LinearLayout.class);
    target.mTvCleanHistoryDone = Utils.findRequiredViewAsType(source, R.id.tv_clean_history_done, "field 'mTvCleanHistoryDone'", TextView.class);
    target.mRlGuessSearch = Utils.findRequiredViewAsType(source, R.id.rl_guess_search, "field 'mRlGuessSearch'", RelativeLayout.class);
    target.mIbtnHideGuessSearch = Utils.findRequiredViewAsType(source, R.id.ib_hide_guess_search, "field 'mIbtnHideGuessSearch'", ImageView.class);
    target.mTvCleanAllHistory = Utils.findRequiredViewAsType(source, R.id.tv_clean_all_history, "field 'mTvCleanAllHistory'", TextView.class);
    // findRequiredView does no type check, so any View with this id is accepted.
    target.mVlineHistory = Utils.findRequiredView(source, R.id.v_line_history, "field 'mVlineHistory'");
    target.mIbtnEditVoice = Utils.findRequiredViewAsType(source, R.id.ibtn_edit_voice, "field 'mIbtnEditVoice'", ImageView.class);
    target.mTvShowMoreHistory = Utils.findRequiredViewAsType(source, R.id.tv_show_more_history, "field 'mTvShowMoreHistory'", TextView.class);
    target.mIvShowMoreHistoryArrow = Utils.findRequiredViewAsType(source, R.id.iv_show_more_arrow_history, "field 'mIvShowMoreHistoryArrow'", ImageView.class);
    target.mLlShowMoreHistory = Utils.findRequiredViewAsType(source, R.id.ll_show_more_history, "field 'mLlShowMoreHistory'", LinearLayout.class);
    target.mLlHistory = Utils.findRequiredViewAsType(source, R.id.ll_history_parent, "field 'mLlHistory'", LinearLayout.class);
    target.mRvWant = Utils.findRequiredViewAsType(source, R.id.rv_want_search, "field 'mRvWant'", RecyclerView.class);
    target.mRlYouWant = Utils.findRequiredViewAsType(source, R.id.rl_you_want, "field 'mRlYouWant'", RelativeLayout.class);
  }

  /**
   * The target is read and checked before this.target is cleared, so a repeated call fails at the
   * guard while the first call still nulls every field.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the unbound views, so any later access
    // in SearchActivity sees null.
    target.mIbtnBack = null;
    target.mRvSearchHistory = null;
    target.mRvGuessSearch = null;
    target.mIbtnDeleteInputSearch = null;
    target.mTvSearch = null;
    target.mEtSearchKeywords = null;
    target.mScrlvSearchContent = null;
    target.mFlSearchContent = null;
    target.mRvSearchTips = null;
    target.mRlSearchHistory = null;
    target.mIbtnDeleteSearchHistory = null;
    target.mLlHistoryCleanAction = null;
    target.mTvCleanHistoryDone = null;
    target.mRlGuessSearch = null;
    target.mIbtnHideGuessSearch = null;
    target.mTvCleanAllHistory = null;
    target.mVlineHistory = null;
    target.mIbtnEditVoice = null;
    target.mTvShowMoreHistory = null;
    target.mIvShowMoreHistoryArrow = null;
    target.mLlShowMoreHistory = null;
    target.mLlHistory = null;
    target.mRvWant = null;
    target.mRlYouWant = null;
  }
}
