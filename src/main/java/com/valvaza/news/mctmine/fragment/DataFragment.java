/*
 * Shows an account's balance and activity figures and links to related pages. loadData puts the
 * StateView into loading and asks BalancePresenter for the balance. The presenter answers through
 * the DataView callbacks: showBalance fills the text fields and shows the content, and showError
 * shows the retry view, whose button runs loadData again. Taps on the rows and the withdraw button
 * open either the income record screen or web pages under LifeNavigator's base URL.
 */
package com.valvaza.news.mctmine.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.widget.OnSingleClickListener;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mctmine.activity.IncomeRecordActivity;
import com.valvaza.news.mctmine.model.MediaBalanceBean;
import com.valvaza.news.presenter2.BalancePresenter;
import com.valvaza.news.mine.view.DataView;
import com.valvaza.newspro.R;

public class DataFragment extends BaseFragment2<BalancePresenter> implements DataView {

    @BindView(R.id.tv_month_income_value)
    TextView tvMonthIncome;
    @BindView(R.id.tv_total_income_value)
    TextView tvTotalIncome;
    @BindView(R.id.tv_withdraw_money_value)
    TextView tvBalance;
    @BindView(R.id.tv_today_like_value)
    TextView tvTodayLike;
    @BindView(R.id.tv_today_readed_value)
    TextView tvTodayReaded;
    @BindView(R.id.rl_record)
    RelativeLayout mRlRecord;
    @BindView(R.id.rl_rule)
    RelativeLayout mRlRule;
    @BindView(R.id.rl_contract)
    RelativeLayout mRlContract;
    @BindView(R.id.tv_withdraw_money)
    TextView mTvWithdrawMoney;
    @BindView(R.id.tv_click_copy)
    TextView mTvClickCopy;
    @BindView(R.id.ll_parent)
    LinearLayout mLlParent;

    public static DataFragment newInstance() {
        return new DataFragment();
    }

    @Override
    public void onViewReady() {
        // The retry button repeats the same load, so a failed request can be tried again without
        // leaving the screen.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData();
            }
        });
        // All five views share one OnSingleClickListener, which decides what to open from the
        // tapped view's id.
        mRlRecord.setOnClickListener(clickListener);
        mRlRule.setOnClickListener(clickListener);
        mTvWithdrawMoney.setOnClickListener(clickListener);
        mRlContract.setOnClickListener(clickListener);
        mTvClickCopy.setOnClickListener(clickListener);
    }

    /**
     * Three of the cases build a URL by appending a fixed path to LifeNavigator.getBaseUrl() and
     * open it in LifeItemActivity. The record row opens IncomeRecordActivity instead, and any
     * other id does nothing.
     */
    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.rl_contract:
                    LifeItemActivity.launchSimple(getContext(), LifeNavigator.getBaseUrl() + "/selfMedia/contractTerms");
                    break;
                case R.id.rl_record:
                    IncomeRecordActivity.launch(getContext());
                    break;
                case R.id.rl_rule:
                    LifeItemActivity.launchSimple(getContext(), LifeNavigator.getBaseUrl() + "/selfMedia/earingRule");
                    break;
                case R.id.tv_withdraw_money:
                    LifeItemActivity.launchSimple(getContext(), LifeNavigator.getBaseUrl() + "/selfMedia/money/selfMediaCashWithdrawal");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void loadData() {
        // The loading state is shown first so that whichever presenter callback runs next,
        // showBalance or showError, replaces it.
        stateView.showLoading();
        presenter.loadBalance();
    }

    @Override
    public void showBalance(MediaBalanceBean balance) {
        stateView.showContent();
        // Money values get a "$" prefix through string concatenation, so a month income of 12.5 is
        // shown as "$12.5".
        tvMonthIncome.setText("$" + balance.getMonthIncome());
        tvTotalIncome.setText("$" + balance.getTotalIncome());
        tvBalance.setText("$" + balance.getBalance());
        // Appending "" turns the value into a String; with an int, setText(int) would otherwise
        // treat the number as a string resource id.
        tvTodayLike.setText(balance.getTodayLike() + "");
        tvTodayReaded.setText(balance.getTodayRead() + "");
    }

    @Override
    public void showError() {
        stateView.showRetry();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    protected BalancePresenter createPresenter() {
        return new BalancePresenter(this);
    }

    @Override
    public View getRootView() {
        // Returns the bound outer LinearLayout, which is null until the view binding has run.
        return mLlParent;
    }
}
