/*
 * Runs a search screen that moves between three states: an idle panel (history, guess words and
 * "you want" shortcuts), a tips list, and a result fragment hosted in mFlSearchContent. Every way
 * of starting a search (IME search key, tip, history, guess word, keyword passed in the launch
 * intent) writes the keyword into the EditText and then calls mTvSearch.performClick(). That click
 * handler saves history, swaps in a new SearchAllResultFragment and posts analytics. The
 * TextWatcher and the shared skipTextWatcher flag decide whether a text change is user typing or a
 * programmatic fill. The presenter loads history and guess words and reports back through the
 * SearchHistoryView callbacks.
 */
package com.valvaza.news.mctsearch.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.billy.android.swipe.f;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.MainHandlerProvider;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.widget.VoiceInputDialog;
import com.valvaza.news.mctdb.SearchHistoryRecord;
import com.valvaza.news.mctsearch.entity.SearchGuess;
import com.valvaza.news.mctsearch.fragment.SearchAllResultFragment;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.TextViewUtils;
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour;
import com.valvaza.news.mvvm.common.behaviour.SearchActionValue;
import com.valvaza.news.mvvm.common.helper.SoftKeyboardHelper;
import com.valvaza.news.mvvm.common.manager.ValvazaCacheManager;
import com.valvaza.news.mvvm.common.widget.dialog.ConfirmFragmentDialog;
import com.valvaza.news.search.adapter.HistoryAdapter;
import com.valvaza.news.search.adapter.SearchTipsAdapter;
import com.valvaza.news.search.adapter.SearchGuessAdapter;
import com.valvaza.news.search.adapter.GuessSearchAdapter;
import com.valvaza.news.search.contract.SearchHistoryView;
import com.valvaza.news.search.presenter.SearchHistoryPresenter;
import com.valvaza.news.search.util.SearchTextUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the presenter's view and as the result fragment's tab listener, so tab changes feed the
 * parameters of the next search.
 */
public class SearchActivity extends BaseActivity<SearchHistoryPresenter> implements SearchHistoryView, SearchAllResultFragment.PageSelectListener {
    @BindView(R.id.et_search_keywords)
    EditText mEtSearchKeywords;

    @BindView(R.id.ibtn_delete_input_search)
    ImageView mIbtnDeleteInputSearch;

    @BindView(R.id.ibtn_back)
    ImageButton mIbtnBack;

    @BindView(R.id.rv_search_tips)
    RecyclerView mRvSearchTips;

    @BindView(R.id.tv_search)
    TextView mTvSearch;

    @BindView(R.id.rl_search_history)
    RelativeLayout mRlSearchHistory;

    @BindView(R.id.rv_search_history)
    RecyclerView mRvSearchHistory;

    @BindView(R.id.tv_clean_all_history)
    TextView mTvCleanAllHistory;

    @BindView(R.id.rl_guess_search)
    RelativeLayout mRlGuessSearch;

    @BindView(R.id.rv_guess_search)
    RecyclerView mRvGuessSearch;

    @BindView(R.id.fl_search_content)
    FrameLayout mFlSearchContent;

    @BindView(R.id.scrlv_search_content)
    ScrollView mScrlvSearchContent;

    @BindView(R.id.ibtn_delete_search_history)
    ImageView mIbtnDeleteSearchHistory;

    @BindView(R.id.ll_history_clean_action)
    LinearLayout mLlHistoryCleanAction;

    @BindView(R.id.tv_clean_history_done)
    TextView mTvCleanHistoryDone;

    @BindView(R.id.ib_hide_guess_search)
    ImageView mIbtnHideGuessSearch;

    @BindView(R.id.rl_you_want)
    RelativeLayout mRlYouWant;

    @BindView(R.id.rv_want_search)
    RecyclerView mRvWant;

    @BindView(R.id.ibtn_edit_voice)
    ImageView mIbtnEditVoice;

    @BindView(R.id.ll_history_parent)
    LinearLayout mLlHistory;
    @BindView(R.id.ll_show_more_history)
    LinearLayout mLlShowMoreHistory;
    @BindView(R.id.iv_show_more_arrow_history)
    ImageView mIvShowMoreHistoryArrow;
    @BindView(R.id.tv_show_more_history)
    TextView mTvShowMoreHistory;
    @BindView(R.id.v_line_history)
    View mVlineHistory;
    /**
     * 搜索历史列表
     */
    private HistoryAdapter searchHistoryAdapter;
    /**
     * 搜索匹配列表
     */
    private GuessSearchAdapter guessSearchAdapter;

    private SearchTipsAdapter searchTipsAdapter;

    private SearchGuessAdapter wantSearchAdapter;

    // 为 false 时跳过一次输入框内容变化的处理
    private boolean skipTextWatcher = true;
    /**
     * Module type passed to each new result fragment and to search analytics. It is read from the
     * intent (default 1) and forced to -1 once the user picks a result tab.
     */
    private int searchType = 1;
    private SearchAllResultFragment searchAllResultFragment;
    /**
     * Only the "you want" shortcut path sets this true. A keyword search sets it false, so the
     * back button finishes the activity instead of hiding the results.
     */
    private boolean showingSearchResult = false;
    /**
     * Last selected result tab position, passed as the source type of later keyword searches; -1
     * until a tab is chosen.
     */
    private int searchSourceType = -1;

    /**
     * Holds searchHistoryAdapter.isCollapsed() as read on entering delete mode. Leaving delete
     * mode passes it back as the second display-state argument so the list returns to its earlier
     * collapse state.
     */
    private boolean historyWasExpanded = false;

    /**
     * Never null after initData, because an empty or absent extra becomes "other". That lets the
     * equals calls in the search handler run without a null check.
     */
    private String sourcePage;

    /**
     * A single reused behaviour object; each shortcut click overwrites its GuessSearch value
     * before posting.
     */
    private final ClickActionBehaviour clickAction = new ClickActionBehaviour();
    /**
     * Launches this screen with the three extras that initData and initListener read. A non-empty
     * keyword makes the screen search immediately on open.
     */
    public static void startSearch(Context context, String keyword, String source, int searchType) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("source_page", source);
        intent.putExtra("searchType", searchType);
        context.startActivity(intent);
    }

    // 显示可搜索页面
    @Override
    public void showSearchHint(String searchText) {
        // The searchText argument is not used; the call only reveals and reloads the history panel
        // and hides the tips list.
        mRlSearchHistory.setVisibility(View.VISIBLE);
        presenter.loadHistory();
        hideSearchTips();
    }

    public void hideSearchTips() {
        mRvSearchTips.setVisibility(View.GONE);
    }

    @Override
    public void showHistoryEmpty() {
    }

    @Override
    public void showHistory(List<SearchHistoryRecord> searchRecords) {
        // With more than three records, the list starts collapsed behind a more/less toggle. For
        // example, 5 records show the toggle in the collapsed state, 2 records hide the toggle,
        // and 0 records hide the whole history container.
        searchHistoryAdapter.setNewData(searchRecords);
        if (searchRecords.size() > 3) {
            mLlShowMoreHistory.setVisibility(View.VISIBLE);
            // Re-registered on every showHistory call, replacing the previous listener. Collapsing
            // also leaves delete mode by hiding the clean bar and restoring the trash icon.
            mLlShowMoreHistory.setOnClickListener(v -> {
                if (searchHistoryAdapter.isCollapsed()) {
                    searchHistoryAdapter.setDisplayState(false, false);
                    mTvShowMoreHistory.setText(R.string.to_shrink_hint);
                    mIvShowMoreHistoryArrow.setImageResource(R.drawable.ic_arrow_up_2_l3_search);
                } else {
                    mLlHistoryCleanAction.setVisibility(View.GONE);
                    mIbtnDeleteSearchHistory.setVisibility(View.VISIBLE);
                    searchHistoryAdapter.setDisplayState(false, true);
                    mTvShowMoreHistory.setText(R.string.show_more);
                    mIvShowMoreHistoryArrow.setImageResource(R.drawable.ic_arrow_down_2_l3_search);
                }
            });
            // Keeps headers and footers visible even when the adapter data is empty.
            searchHistoryAdapter.setHeaderFooterEmpty(true, true);
            searchHistoryAdapter.setDisplayState(false, true);

        } else {
            mLlHistory.setVisibility(searchRecords.size() == 0? View.GONE : View.VISIBLE);
            mLlShowMoreHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideHistory() {
        mRlSearchHistory.setVisibility(View.GONE);
    }

    @Override
    public void showGuess(SearchGuess searchGuess) {
        // Null or empty guess data returns before touching visibility, so the list keeps its
        // earlier state.
        if (searchGuess.getGuess_words() == null || searchGuess.getGuess_words().isEmpty()) {
            return;
        }
        List<String> guessData = new ArrayList<>();
        for (SearchGuess.GuessWordsBean guessWord : searchGuess.getGuess_words()) {
            guessData.add(guessWord.getSearch_content());
        }
        mRvGuessSearch.setVisibility(View.VISIBLE);
        // The adapter receives the GuessWordsBean objects themselves. The item click handler casts
        // back to that type to read the search content.
        guessSearchAdapter.setNewData(searchGuess.getGuess_words());
    }

    @Override
    protected SearchHistoryPresenter createPresenter() {
        // Builds the presenter with its own new cache manager instance.
        return new SearchHistoryPresenter(this, new ValvazaCacheManager());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every touch event before normal dispatch. The helper is given the input and the
        // search button, and focus is cleared on every touch, so the focus listener restores the
        // default hint whenever the field regains focus.
        AppUtils.hideKeyboardOnTouchOutside(this, ev, mEtSearchKeywords, mTvSearch);
        mEtSearchKeywords.clearFocus();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onTabSelected(int position) {
        // Later keyword searches use this tab position as their source type, and searchType -1
        // instead of the intent value.
        searchSourceType = position;
        searchType = -1;
        // Tab 0 passes true and every other tab passes false to the same call.
        if (position == 0) {
            // 所有全屏滑动
            f.j(this, true, 1);
        } else {
            f.j(this, false, 1);
        }
    }

    @Override
    public void initData() {
        // 获取类型
        searchType = getIntent().getIntExtra("searchType", 1);
        // getIntent() is read twice here; an empty or missing extra yields "other".
        sourcePage = TextUtils.isEmpty(getIntent().getStringExtra("source_page")) ? "other" : getIntent().getStringExtra("source_page");
        presenter.loadHistory();
        presenter.loadGuessWords();
    }

    @Override
    public void initListener() {
        // The voice button is shown only for the locales this check accepts. Otherwise none of the
        // voice fields are initialised and the button stays in its layout state.
        if (AppUtils.isKhmerOrEnglishLocale()) {
            mIbtnEditVoice.setVisibility(View.VISIBLE);
            // Widens only the right padding, to 65dp, while the voice button is visible; the other
            // three paddings are kept.
            mEtSearchKeywords.setPadding(
                    mEtSearchKeywords.getPaddingLeft(),
                    mEtSearchKeywords.getPaddingTop(),
                    AppUtils.dp2px(65),
                    mEtSearchKeywords.getPaddingBottom()
            );
            voiceInputDialog = new VoiceInputDialog(this);
            voiceInputDialog.setOnVoiceResultListener(new VoiceInputDialog.VoiceResultListener() {
                @Override
                public void onResult(String result) {
                    // Recognised text is appended at the end of the current input, so it fires the
                    // TextWatcher like typing would.
                    mEtSearchKeywords.append(result);
                }
            });
            mIbtnEditVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // voiceInputMode true means the next tap opens the voice dialog. False means
                    // the dialog is open and the tap asks to return to the keyboard.
                    if (voiceInputMode) {
                        voiceInputMode = false;
                        mIbtnEditVoice.setImageResource(R.drawable.ic_keyboard_l3);
                        AppUtils.hideSoftKeyboard(mEtSearchKeywords);
                        voiceInputDialog.showVoiceInput();
                    } else {
                        // Set before dismissing so the shared dismiss listener knows to reopen the
                        // keyboard. Dismissing the dialog any other way leaves this false, and no
                        // keyboard appears.
                        pendingKeyboardShow = true;
                        if (voiceInputDialog.isShowing()) {
                            voiceInputDialog.dismiss();
                        }

                    }
                }
            });
            voiceInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Every dismissal, whatever its cause, resets the button to voice mode. The
                    // pending keyboard flag is consumed here exactly once.
                    voiceInputMode = true;
                    mIbtnEditVoice.setImageResource(R.drawable.ic_edit_voice);
                    if (pendingKeyboardShow) {
                        SoftKeyboardHelper.showKeyboardFocusOnEditTextByShowImplicit(SearchActivity.this, mEtSearchKeywords);
                        pendingKeyboardShow = false;
                    }
                }
            });
        }


        // Only hides the result frame; the keyword, history and fragment are left in place.
        mIbtnBack.setOnClickListener(v -> {
            // 搜索页移除到历史、推荐或者猜你想搜的时候
            if (showingSearchResult) {
                showingSearchResult = false;
                mFlSearchContent.setVisibility(View.GONE);
            } else {
                finish();
            }
        });
        mIbtnDeleteInputSearch.setOnClickListener(v -> {
            // Clearing the text goes through the TextWatcher's empty branch, which reloads the
            // initial data and hides this button.
            mEtSearchKeywords.setText("");
            mEtSearchKeywords.requestFocus();
        });
        // 监听输入框变化
        mEtSearchKeywords.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //空实现
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当文字 输入内容变化时
                mFlSearchContent.setVisibility(View.GONE);
                // Only plain spaces are removed before the length test, so "  " counts as empty
                // while a tab or newline does not.
                String trim = s.toString().replace(" ", "");
                if (trim.length() > 0) {
                    updateSearchButton(true);
                    mIbtnDeleteInputSearch.setVisibility(View.VISIBLE);
                    // When a programmatic fill has set the flag to false, this change skips
                    // keyword handling and re-arms the flag. For a history click: the flag is set
                    // false, setText runs this branch and sets it back to true, then performClick
                    // sets it false again for the following edit.
                    if (skipTextWatcher) {
                        // Keyword handling is skipped entirely when the default locale language is
                        // Chinese.
                        boolean isChinese = "zh".equals(Locale.getDefault().getLanguage());
                        if (!isChinese) {
                            SearchTextUtils.handleInputKeyword(trim);
                        }
                    } else {
                        skipTextWatcher = true;
                    }
                } else {
                    mEtSearchKeywords.setHint(getString(R.string.search_you_want_to_search));
                    ((SearchHistoryPresenter)presenter).loadInitialData();
                    updateSearchButton(false);
                    mIbtnDeleteInputSearch.setVisibility(View.GONE);
                    AppUtils.showSoftKeyboard(mEtSearchKeywords);
                    hideSearchTips();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 监听软键盘的搜索
        mEtSearchKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Routes the IME search action through the same click path as the button. Other
                // actions return false so the editor keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mTvSearch.performClick();
                    return true;
                }
                return false;
            }
        });
        mEtSearchKeywords.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Restores the default hint, which the shortcut path replaces with a
                // topic-specific one.
                if (hasFocus) {
                    mEtSearchKeywords.setHint(getString(R.string.search_you_want_to_search));
                }
            }
        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Keyboard and tips are dismissed even when the input turns out to be blank and
                // the method returns with a toast.
                mEtSearchKeywords.setHint(getString(R.string.search_you_want_to_search));
                AppUtils.hideSoftKeyboard(mEtSearchKeywords);
                mEtSearchKeywords.clearFocus();
                hideSearchTips();
                String searchKey = mEtSearchKeywords.getText().toString();
                if (searchKey.trim().length() == 0) {
                    AppUtils.showToastResource(R.string.input_search_key_words);
                    return;
                }
                showingSearchResult = false;

                if (searchKey.length() > 0) {
                    // Leaves history delete mode before the list is refreshed by saving the
                    // keyword.
                    mTvCleanHistoryDone.performClick();
                    // Set after the text is final, so the next user edit skips keyword handling
                    // once.
                    skipTextWatcher = false;
                    mEtSearchKeywords.setSelection(mEtSearchKeywords.getText().toString().length());
                    // 保存 历史记录
                    presenter.saveKeyword(SearchTextUtils.trimLeadingSpaces(mEtSearchKeywords.getText().toString()));
                    // A fresh fragment replaces the old one on each search, built from the current
                    // searchType and tab source type. commitAllowingStateLoss lets the swap run
                    // even after the state has been saved.
                    searchAllResultFragment = SearchAllResultFragment.newInstance(searchType, searchKey, searchSourceType, -1);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fl_search_content, searchAllResultFragment);
                    transaction.commitAllowingStateLoss();
                    mFlSearchContent.setVisibility(View.VISIBLE);
                    // 统计搜索
                    BehaviourManager.getInstance().getSearchBehaviour().setKey_words(searchKey);
                    BehaviourManager.getInstance().getSearchBehaviour().setModuleFromSearchType(searchType);
                    BehaviourManager.getInstance().getSearchBehaviour().postBehaviour(v.getContext());
                    // Only the two fixed source-page labels post the extra module event, with the
                    // keyword plus a trailing bar. For example, "rain" is posted as "rain|".
                    if (sourcePage.equals("\u8d44\u8baf")) {
                        BehaviourManager.getInstance().getModuleBehaviour().initData(4, "\u8d44\u8baf", searchKey + "|");
                        BehaviourManager.getInstance().getModuleBehaviour().postBehaviour(SearchActivity.this);
                    } else if (sourcePage.equals("\u89c6\u9891")) {
                        BehaviourManager.getInstance().getModuleBehaviour().initData(4, "\u89c6\u9891", searchKey + "|");
                        BehaviourManager.getInstance().getModuleBehaviour().postBehaviour(SearchActivity.this);
                    }
                }
            }
        });
        searchTipsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each entry point below fills the field and calls the search button's click
                // handler, so saving, the fragment swap and analytics live in one place.
                String keyword = searchTipsAdapter.getData().get(position);
                skipTextWatcher = false;
                mEtSearchKeywords.setText(keyword);
                mTvSearch.performClick();
            }
        });
        searchHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // In delete mode a tap removes the row from the adapter and calls delete() on the
            // record. When the last row goes, delete mode is closed and the whole history panel is
            // hidden.
            if (searchHistoryAdapter.isDeleteMode()) {
                // 在这里是删除状态
                SearchHistoryRecord searchHistoryRecord = ((SearchHistoryRecord)searchHistoryAdapter.getData().get(position));
                searchHistoryAdapter.removeRecord(position);
                searchHistoryRecord.delete();
                if (searchHistoryAdapter.getData().isEmpty()) {
                    mTvCleanHistoryDone.performClick();
                    hideHistory();
                }
            } else {
                SearchHistoryRecord searchHistoryRecord = ((SearchHistoryRecord)searchHistoryAdapter.getData().get(position));
                String keyword = searchHistoryRecord.getHistory_keyword();
                skipTextWatcher = false;
                mEtSearchKeywords.setText(keyword);
                mTvSearch.performClick();
            }
        });
        mTvCleanAllHistory.setOnClickListener(v -> {
                ConfirmFragmentDialog dialog = ConfirmFragmentDialog.Companion.instance(getResources().getString(R.string.are_your_sure_clean_history), null, true);
                // Clearing is handled by ClearHistoryListener once the user confirms the dialog.
                dialog.setOnDialogClickListener(new ClearHistoryListener(this));
                dialog.show(getSupportFragmentManager());
        });
        guessSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String keywords = ((SearchGuess.GuessWordsBean) guessSearchAdapter.getData().get(position)).getSearch_content();
                skipTextWatcher = false;
                mEtSearchKeywords.setText(keywords);
                mTvSearch.performClick();
            }
        });
        mIbtnDeleteSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the more/less toggle and the trash icon while the clean-done bar is shown,
                // so only row deletion is possible in this mode.
                historyWasExpanded = searchHistoryAdapter.isCollapsed();
                mLlHistoryCleanAction.setVisibility(View.VISIBLE);
                mIbtnDeleteSearchHistory.setVisibility(View.GONE);
                searchHistoryAdapter.setDisplayState(true, false);
                mLlShowMoreHistory.setVisibility(View.GONE);
            }
        });
        mTvCleanHistoryDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlHistoryCleanAction.setVisibility(View.GONE);
                mIbtnDeleteSearchHistory.setVisibility(View.VISIBLE);
                // Recomputes the toggle from the current row count, since deletions may have
                // dropped it to three or fewer.
                mLlShowMoreHistory.setVisibility(searchHistoryAdapter.getData().size() > 3? View.VISIBLE : View.GONE );
                searchHistoryAdapter.setDisplayState(false, historyWasExpanded);
            }
        });
        mIbtnHideGuessSearch.setOnClickListener(new View.OnClickListener() {
            // Visibility state lives in this listener instance and starts true, while the saved
            // preference under "show_search_guess" only chooses the icon at startup.
            private boolean guessShown = true;
            @Override
            public void onClick(View v) {
                if (guessShown) {
                    mIbtnHideGuessSearch.setImageResource(R.drawable.ic_eye_01_l2);
                    guessShown = false;
                    SpUtils.putBoolean(v.getContext(), "show_search_guess", false);
                    mRvGuessSearch.setVisibility(View.GONE);
                } else {
                    guessShown = true;
                    mIbtnHideGuessSearch.setImageResource(R.drawable.ic_eye_02_l2);
                    SpUtils.putBoolean(v.getContext(), "show_search_guess", true);
                    // Re-showing the list only happens when guess data has already been loaded.
                    if (guessSearchAdapter .getData().size() > 0) {
                        mRvGuessSearch.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // 当进入的时候默认调起输入法
        BehaviourManager.getInstance().initSearchBehaviour();
        String keyword = getIntent().getStringExtra("keyword");
        // A launch keyword runs the search at once. Without one, the keyboard is shown 500 ms
        // later on the main handler.
        if (!TextUtils.isEmpty(keyword)) {
            skipTextWatcher = false;
            mEtSearchKeywords.setText(keyword);
            mTvSearch.performClick();
        } else {
            MainHandlerProvider.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showSoftKeyboard(mEtSearchKeywords);
                }
            }, 500);
        }

        if (SpUtils.getBoolean(this, "show_search_guess", true)) {
            mIbtnHideGuessSearch.setImageResource(R.drawable.ic_eye_02_l2);
        } else {
            mIbtnHideGuessSearch.setImageResource(R.drawable.ic_eye_01_l2);
        }
        // The "you want" shortcuts are shown only to logged-in users.
        mRlYouWant.setVisibility(UserUtils.isLoggedIn() ? View.VISIBLE : View.GONE);
        clickAction.setAction("search_guess");
        clickAction.setActionValue(new SearchActionValue.GuessSearch(0));
        wantSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            int hintResource = 0;
            // Positions 0, 1 and 2 map to hint strings and action values 1, 2 and 3. Any other
            // position returns at the hint check before posting or changing the screen.
            switch (position) {
                case 0:
                    hintResource = R.string.you_read_news;
                    ((SearchActionValue.GuessSearch)clickAction.getActionValue()).setValue(1);
                    break;
                case 1:
                    hintResource = R.string.you_read_topic;
                    ((SearchActionValue.GuessSearch)clickAction.getActionValue()).setValue(2);
                    break;
                case 2:
                    hintResource = R.string.you_read_user;
                    ((SearchActionValue.GuessSearch)clickAction.getActionValue()).setValue(3);
                    break;
                default:
                    break;
            }

            if (hintResource <= 0) return;
            clickAction.postBehaviour(this);
            // Clearing the text runs the TextWatcher's empty branch, which shows the keyboard and
            // resets the hint. The steps below therefore hide the keyboard and set the topic hint
            // only after this call, or they would be undone.
            mEtSearchKeywords.setText("");
            hideSearchTips();
            skipTextWatcher = false;
            showingSearchResult = true;
            // Opens results with no keyword and source type 0, passing the tapped position as the
            // topic. For example, tapping position 1 requests topic 1 with the you_read_topic
            // hint.
            searchAllResultFragment = SearchAllResultFragment.newInstance(searchType, null, 0, position);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_search_content, searchAllResultFragment);
            transaction.commitAllowingStateLoss();
            mFlSearchContent.setVisibility(View.VISIBLE);
            mEtSearchKeywords.setHint(getString(hintResource));
            AppUtils.hideSoftKeyboard(mEtSearchKeywords);
            mEtSearchKeywords.clearFocus();
        });
    }
    /**
     * Voice mode state shared by the voice button and the dialog's dismiss listener; both fields
     * are only used when the voice feature was set up.
     */
    private boolean voiceInputMode = true;
    private boolean pendingKeyboardShow = false;
    private VoiceInputDialog voiceInputDialog;

    @Override
    public void initView() {
        // Status bar colour follows the stored night-mode setting.
        if(SpUtils.isNightMode(this)){
            setSwipeBackStatusBarColor(AppUtils.getColor(R.color.color_434343));
        }else{
            setSwipeBackStatusBarColor(AppUtils.getColor(com.mbridge.msdk.R.color.white));
        }
        TextViewUtils.setBold(findViewById(R.id.tv_search_history_text), true);
        TextViewUtils.setBold(findViewById(R.id.tv_guess_title_label), true);
        TextViewUtils.setBold(findViewById(R.id.tv_want_title_label), true);
        // Adapters are created here and only get their listeners in initListener, which
        // dereferences them, so this method must run first.
        mEtSearchKeywords.requestFocus();
        searchHistoryAdapter = new HistoryAdapter();
        mRvSearchHistory.setLayoutManager(new LinearLayoutManager(this));
        mRvSearchHistory.setAdapter(searchHistoryAdapter);
        guessSearchAdapter = new GuessSearchAdapter();
        // Only the guess list shows rank numbers.
        guessSearchAdapter.setShowRank(true);
        mRvGuessSearch.setLayoutManager(new LinearLayoutManager(this));
        mRvGuessSearch.setAdapter(guessSearchAdapter);
        searchTipsAdapter = new SearchTipsAdapter();
        mRvSearchTips.setLayoutManager(new LinearLayoutManager(this));
        mRvSearchTips.setAdapter(searchTipsAdapter);
        wantSearchAdapter = new SearchGuessAdapter(this);
        mRvWant.setLayoutManager(new LinearLayoutManager(this));
        mRvWant.setAdapter(wantSearchAdapter);
    }

    private void updateSearchButton(boolean clickable) {
        // Only restyles the button's colours and background; clicks still reach the handler, which
        // rejects blank input itself.
        mTvSearch.setTextColor(ContextCompat.getColor(this, clickable ? com.mbridge.msdk.R.color.white : R.color.cB30C0C1C));
        mTvSearch.setBackgroundResource(clickable ? R.drawable.bg_btn_16_coner_fffa4646 : R.drawable.bg_btn_16_coner_140c0c1c);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isBlackStatusBarTextColor() {
        // Asks the base activity for dark status bar text on this screen.
        return true;
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Enables swipe-back for this screen through the base activity.
        return true;
    }

    @Override
    protected int getLayoutId() {
        // Layout that supplies every view bound with BindView above.
        return R.layout.activity_search;
    }
}
