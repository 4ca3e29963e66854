/*
 * Edits the price of an estate listing. The user either marks it negotiable or types a custom
 * price, and saving returns both values with result code 4102. initListener relies on initData
 * having set isNegotiate, which decides whether the keyboard opens on the price field at start.
 * Typing a price clears the negotiable flag, while turning negotiable on empties the field, so the
 * two inputs stay exclusive.
 */
package com.valvaza.news.mctrelease.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvaza.news.release.filter.DecimalInputFilter;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.KeyboardUtils;
import com.valvaza.news.mvvm.common.helper.SoftKeyboardHelper;
import com.valvaza.newspro.R;

public class EstatePriceActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.rl_price_negotiate)
    RelativeLayout mRlPriceNegotiate;

    @BindView(R.id.iv_negotiate)
    ImageView mIvNegotiate;
    @BindView(R.id.edit_price_custom)
    EditText mEditPriceCustom;

    @BindView(R.id.tv_price_unit)
    TextView mTvPriceUnit;

    /**
     * True when the price is negotiable. It is kept in step with the icon and cleared by any
     * non-blank input.
     */
    boolean isNegotiate;
    String customPrice;
    /**
     * Only controls whether the price unit label is shown.
     */
    boolean isLease;

    @Override
    public void initData() {
        super.initData();
        isNegotiate = getIntent().getBooleanExtra("is_negotiate", false);
        customPrice = getIntent().getStringExtra("custom_price");
        isLease = getIntent().getBooleanExtra("is_lease",false);
        if (isNegotiate) {
            mIvNegotiate.setImageResource(R.mipmap.icon_negotiate_select);
        } else {
            mIvNegotiate.setImageResource(R.mipmap.icon_negotiate_unselect);
            // The incoming price is shown only when the listing is not negotiable.
            mEditPriceCustom.setText(customPrice);
        }
        if (isLease){
            mTvPriceUnit.setVisibility(View.VISIBLE);
        }else {
            mTvPriceUnit.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        if(!isNegotiate) {
            // Showing the keyboard waits for the first layout pass so the EditText can take focus.
            // The listener removes itself, so it fires once.
            mEditPriceCustom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mEditPriceCustom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    SoftKeyboardHelper.showKeyboardFocusOnEditTextByShowImplicit(EstatePriceActivity.this, mEditPriceCustom);
                }
            });
        }else {
            mIvNegotiate.setFocusable(true);
            mIvNegotiate.setFocusableInTouchMode(true);
        }
        DecimalInputFilter decimalInputFilter = new DecimalInputFilter();
        decimalInputFilter.setDecimalDigits(2);
        decimalInputFilter.setMaxValue(999999999.0);
        InputFilter[] filters = new InputFilter[]{decimalInputFilter};
        // setFilters replaces any filters set in the layout, so the decimal filter is the only one
        // on the field.
        mEditPriceCustom.setFilters(filters);
        mEditPriceCustom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field for negotiable, as onClick does, triggers this with empty
                // text, so the flag it just set survives. Any non-blank entry turns it back off.
                if(!mEditPriceCustom.getText().toString().trim().equals("")) {
                    isNegotiate = false;
                    mIvNegotiate.setImageResource(R.mipmap.icon_negotiate_unselect);
                }
            }
        });
        KeyboardUtils.setKeyboardChangeListener(this, new KeyboardUtils.OnKeyboardChangeListener() {
            @Override
            public void keyboardHide(int height) {
                // Focus is dropped whenever the keyboard closes, so the cursor does not linger in
                // the field.
                mEditPriceCustom.clearFocus();
            }

            @Override
            public void keyboardShow(int height) {

            }
        });
    }

    @Override
    public void initView() {
        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));
    }

    @OnClick({R.id.iv_back, R.id.edit_price_custom, R.id.rl_price_negotiate, R.id.iv_negotiate, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                SoftKeyboardHelper.hideSoftKeyboard(this, mEditPriceCustom);
                finish();
                break;
            case R.id.edit_price_custom:
                SoftKeyboardHelper.delayedShowKeyboardFocusOnEditText(this, mEditPriceCustom);
                break;
            case R.id.rl_price_negotiate:
            case R.id.iv_negotiate:
                // The row and the icon share one toggle. Turning negotiable on empties the price
                // and hides the keyboard. Turning it off leaves the field empty until the user
                // types.
                isNegotiate = !isNegotiate;
                if(isNegotiate){
                    mIvNegotiate.setImageResource(R.mipmap.icon_negotiate_select);
                    mEditPriceCustom.setText("");
                    mEditPriceCustom.clearFocus();
                    SoftKeyboardHelper.hideSoftKeyboard(this, mEditPriceCustom);
                }else {
                    mIvNegotiate.setImageResource(R.mipmap.icon_negotiate_unselect);
                }
                break;

            case R.id.tv_save:
                // Saving needs either the negotiable flag or a non-blank price. Whitespace alone
                // counts as blank and shows the alert toast.
                if(isNegotiate || (!TextUtils.isEmpty(mEditPriceCustom.getText().toString().trim()))){
                    SoftKeyboardHelper.hideSoftKeyboard(this, mEditPriceCustom);
                    Intent intent = new Intent();
                    intent.putExtra("is_negotiate",isNegotiate);
                    // custom_price is the trimmed text. It is an empty string whenever isNegotiate
                    // is true, because enabling the flag clears the field and any non-blank input
                    // clears the flag.
                    intent.putExtra("custom_price",mEditPriceCustom.getText().toString().trim());
                    // 4102 is a custom result code, so the caller has to check for it instead of
                    // RESULT_OK.
                    setResult(4102, intent);
                    finish();
                }else {
                    AppUtils.showToastResource(R.string.release_send_alert_price);
                }
                break;
            default:break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_estate_price;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
