/*
 * Connects DataFragment's annotated view fields to the views of an inflated layout, and later
 * disconnects them. The constructor looks up each id in the source view and casts it to the
 * field's type; ButterKnife's findRequiredViewAsType throws if the id is missing or the view has
 * another type. unbind nulls every field so the fragment stops referencing the views, and a second
 * call fails instead of passing silently.
 */
package com.valvaza.news.mctmine.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class DataFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as cleared.
   */
  private DataFragment target;

  @UiThread
  public DataFragment_ViewBinding(DataFragment target, View source) {
    this.target = target;

    // The description string is used only in the error message, naming the field whose view could
    // not be found or cast.
    target.mLlParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mLlParent'", LinearLayout.class);
    target.tvMonthIncome = Utils.findRequiredViewAsType(source, R.id.tv_month_income_value, "field 'tvMonthIncome'", TextView.class);
    target.tvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income_value, "field 'tvTotalIncome'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_money_value, "field 'tvBalance'", TextView.class);
    target.tvTodayLike = Utils.findRequiredViewAsType(source, R.id.tv_today_like_value, "field 'tvTodayLike'", TextView.class);
    target.tvTodayReaded = Utils.findRequiredViewAsType(source, R.id.tv_today_readed_value, "field 'tvTodayReaded'", TextView.class);
    target.mRlRecord = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'mRlRecord'", RelativeLayout.class);
    target.mRlRule = Utils.findRequiredViewAsType(source, R.id.rl_rule, "field 'mRlRule'", RelativeLayout.class);
    target.mRlContract = Utils.findRequiredViewAsType(source, R.id.rl_contract, "field 'mRlContract'", RelativeLayout.class);
    target.mTvWithdrawMoney = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_money, "field 'mTvWithdrawMoney'", TextView.class);
    target.mTvClickCopy = Utils.findRequiredViewAsType(source, R.id.tv_click_copy, "field 'mTvClickCopy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataFragment target = this.target;
    // A second unbind throws here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so even this call leaves the binding marked
    // as cleared.
    this.target = null;

    target.mLlParent = null;
    target.tvMonthIncome = null;
    target.tvTotalIncome = null;
    target.tvBalance = null;
    target.tvTodayLike = null;
    target.tvTodayReaded = null;
    target.mRlRecord = null;
    target.mRlRule = null;
    target.mRlContract = null;
    target.mTvWithdrawMoney = null;
    target.mTvClickCopy = null;
  }
}
