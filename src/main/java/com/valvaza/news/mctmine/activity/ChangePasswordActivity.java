/*
 * Lets a logged-in user set a new password after receiving a verification code. The get-code
 * button builds an "area-code phone" string and asks the presenter for a code; the presenter
 * reports back through onVerifyCodeSent, which starts a countdown on that button. Submit stays
 * disabled until both fields have text, then validates the input locally and passes the code and
 * new password to presenter.changePassword. onPasswordChanged toasts and closes the screen, and
 * releaseResources cancels any running countdown.
 */
package com.valvaza.news.mctmine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctlogin.model.VerifyCodeBean;
import com.valvaza.news.mctlogin.widget.CountDownButton;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.PhoneUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.presenter2.ChangePasswordPresenter;
import com.valvaza.news.mvp.view.ChangePasswordView;
import com.valvaza.newspro.R;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity<ChangePasswordPresenter> implements ChangePasswordView {

    @BindView(R.id.ib_back)
    ImageButton ivBack;
    @BindView(R.id.et_verification)
    EditText etVerification;
    @BindView(R.id.tv_getVerifyCode)
    TextView tvGetVerifyCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.eye)
    ImageView eye;

    /**
     * Created only when a code has been sent, so it stays null until then and releaseResources
     * must check for that.
     */
    private CountDownButton countDown;
    /**
     * Fixed code type passed with every getVerifyCode request from this screen.
     */
    private int codeType = 2;
    /**
     * Tracks the eye toggle; false matches the PasswordTransformationMethod set in initView.
     */
    private boolean passwordVisible = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected ChangePasswordPresenter createPresenter() {
        return new ChangePasswordPresenter(this);
    }


    @Override
    public void initView() {
        // 修改状态栏颜色
        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));


        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Submit starts disabled; the two text watchers enable it only while both fields are
        // non-empty.
        btnSubmit.setEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches outside the listed views hide the soft keyboard before the event is dispatched
        // as usual.
        AppUtils.hideKeyboardOnTouchOutside(this, ev, etVerification, etPassword, tvGetVerifyCode);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void releaseResources() {
        // 停止倒计时
        if (countDown != null) {
            countDown.cancel();
        }
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        tvGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
                // Focus moves to the code field right after the request is sent, so the user can
                // type the code as it arrives.
                etVerification.requestFocus();
            }
        });
        eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the password is hidden, the icon switches to "show" and plain text is
                // displayed; otherwise it is masked again. The flag is flipped only after the
                // switch.
                if (!passwordVisible) {
                    eye.setImageResource(R.drawable.ic_input_show);
                    eye.setImageResource(R.drawable.ic_input_show);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    eye.setImageResource(R.drawable.ic_input_hide);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordVisible = !passwordVisible;
                // Forces a redraw so the new transformation shows at once.
                etPassword.postInvalidate();
            }
        });


        etVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are checked, not only the one being edited, so clearing either one
                // disables submit again.
                if (etVerification.getText().toString().length() == 0 || etPassword.getText().toString().length() == 0) {
                    btnSubmit.setEnabled(false);
                } else {
                    btnSubmit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etVerification.getText().toString().length() == 0 || etPassword.getText().toString().length() == 0) {
                    btnSubmit.setEnabled(false);
                } else {
                    btnSubmit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    private void submit() {
        String getVerifyNum = etVerification.getText().toString();
        String userInputVerifyNum = getVerifyNum;
        String newPassWord = etPassword.getText().toString();

        // An empty code is rejected with its own prompt before the password is checked.
        if (getVerifyNum.equals("")) {
            AppUtils.showShortToast(AppUtils.getString(R.string.input_verification_code));
            return;
        }
        if (!getVerifyNum.equals(userInputVerifyNum)) {
            AppUtils.showShortToast(AppUtils.getString(R.string.input_verification_code_no_true));
            return;
        }
        if (newPassWord.equals("")) {
            AppUtils.showShortToast(AppUtils.getString(R.string.input_pwd));
            return;
        }

        // Only lengths 6 to 20 pass: a 5-character password fails here and a 21-character one
        // fails below, both with the same message.
        if (newPassWord.length() <= 5) {
            AppUtils.showShortToast(AppUtils.getString(R.string.input_6_number_password));
            return;
        }
        if (newPassWord.length() > 20) {
            AppUtils.showShortToast(AppUtils.getString(R.string.input_6_number_password));
            return;
        }
        presenter.changePassword(userInputVerifyNum, etPassword.getText().toString());
    }


    // 请求获取的验证码(修改密码)
    private void requestVerifyCode() {
        // Area code is chosen in order: the stored "mobile_area_code"; else "86" for a number
        // PhoneUtils accepts as mainland China; else the app-level "areaCode"; else the saved
        // "user_area_code". The request value is always the area code, a space, then the phone,
        // e.g. "86 " followed by the number.
        String area_code = SpUtils.getString(this, "mobile_area_code");
        if (TextUtils.isEmpty(area_code)) {
            // 是手机号码,并且大陆地区（自动加上"86"）
            if (PhoneUtils.isChinaMobileNumber(UserUtils.getPhone())) {
                presenter.getVerifyCode("86" + " " + UserUtils.getPhone(),
                        codeType);
            } else { // 其他类型的手机号码
                String userAreaCode = SpUtils.getAppString(this, "areaCode");
                if (TextUtils.isEmpty(userAreaCode)) {
                    userAreaCode = SpUtils.getString(this, "user_area_code");
                    presenter.getVerifyCode(userAreaCode + " " + UserUtils.getPhone(),
                            codeType);
                } else {
                    // A non-empty app area code is copied into "user_area_code" so it is there as
                    // a fallback later.
                    SpUtils.putString(this, "user_area_code", userAreaCode);
                    presenter.getVerifyCode(userAreaCode + " " + UserUtils.getPhone(),
                            codeType);
                }
            }
        } else {
            presenter.getVerifyCode(area_code + " " + UserUtils.getPhone(), codeType);
        }
    }

    // 更改密码成功
    @Override
    public void onPasswordChanged(String s) {
        AppUtils.showShortToast(AppUtils.getString(R.string.success_change_password));
        finish();
    }

    // 请求验证码成功
    @Override
    public void onVerifyCodeSent(VerifyCodeBean verifyCodeBean) {
        // Each successful send creates a new countdown on the get-code view.
        countDown = new CountDownButton(tvGetVerifyCode);
        countDown.start();
    }

    @Override
    public void showMessage(String result) {
        // Messages from the presenter are shown as short toasts.
        AppUtils.showShortToast(result);
    }
}
