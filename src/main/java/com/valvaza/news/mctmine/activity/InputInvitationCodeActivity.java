/*
 * Invitation-code page: submit() trims the typed code and refuses empty input locally. Otherwise
 * it shows a progress dialog and sends the code through ApiManager, mapping the response with
 * InvitationCodeMapper. The work runs on the io scheduler and the results come back on the main
 * thread. On success it shows the coins, or a plain success text, and closes the page. On failure
 * it shows the error's message or a default text and stays open. The single request field keeps
 * one call in flight at a time and is disposed when the page is destroyed.
 */
package com.valvaza.news.mctmine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvaza.newspro.R;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BaseCheckLoginActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.InputInvitationCodeResultBean;
import com.valvaza.news.mctnews.utils.InvitationCodeMapper;
import com.valvaza.news.mctutils.AppUtils;

import butterknife.BindView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 输入邀请码: the user types a friend's invitation code; the server checks it and gives the coins.
 * A code that the server refuses shows its message and the page stays open.
 */
public class InputInvitationCodeActivity extends BaseCheckLoginActivity {

    @BindView(R.id.ivBack)
    View ivBack;
    @BindView(R.id.etInvitationCode)
    EditText etInvitationCode;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    /**
     * The handle is used twice: to ignore taps while a call is running and to cancel the call in
     * onDestroy.
     */
    private Disposable request;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InputInvitationCodeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_invitation_code;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(v -> finish());
        tvSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimming sends "AB12" for "  AB12 ", and input made only of spaces becomes empty and is
        // refused below.
        String code = etInvitationCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            AppUtils.showShortToast(AppUtils.getString(R.string.input_invitation_code_hint));
            return;
        }
        // The empty-input check runs first, so empty input always gets the hint even while a call
        // is running. A running call makes later taps return here without a second dialog or
        // request.
        if (request != null && !request.isDisposed()) return;
        showProgressDialog();
        // Everything the mapper fails on goes to the error handler below, not to onCodeAccepted.
        request = ApiManager.getInstance().getMineJavaApi().inputInvitationCode(code)
                .flatMap(InvitationCodeMapper.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCodeAccepted, e -> {
                    // The dialog is hidden before the toast, and the page stays open so the code
                    // can be corrected.
                    hideProgressDialog();
                    // a refused code arrives as an ApiException with the server's message
                    AppUtils.showShortToast(TextUtils.isEmpty(e.getMessage())
                            ? AppUtils.getString(R.string.input_invitation_code_failed) : e.getMessage());
                });
    }

    private void onCodeAccepted(BaseBean<InputInvitationCodeResultBean> bean) {
        hideProgressDialog();
        // The coin value is taken as a plain Object and may be absent: a null result or a null
        // coin both leave coin null.
        Object coin = bean.getResult() == null ? null : bean.getResult().getCoin();
        // A numeric coin is cut to an int, so 5.0 shows as "5" and 5.9 as "5". A value that is not
        // a number is shown as String.valueOf gives it.
        if (coin instanceof Number) coin = ((Number) coin).intValue();
        // With no coin value the generic success text is shown; otherwise the amount goes into the
        // coins format string.
        AppUtils.showShortToast(coin == null ? AppUtils.getString(R.string.input_invitation_code_success)
                : String.format(AppUtils.getString(R.string.input_invitation_code_coins), String.valueOf(coin)));
        // The page closes only after an accepted code; on an error it stays open.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Disposing the request stops any callback from reaching this activity after it is
        // destroyed, and it is done before super.onDestroy().
        if (request != null) request.dispose();
        super.onDestroy();
    }
}
