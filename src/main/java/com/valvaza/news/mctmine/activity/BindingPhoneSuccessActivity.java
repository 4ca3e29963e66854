/*
 * Shows the result screen after a phone number is bound and loads the coin reward for that
 * binding. launch() stores the number as the "phone_num" extra, and initData reads it back
 * together with the current user id to request the reward. The response either fills tvCoin or
 * switches the state view to retry, and the retry button runs initData again. The pending request
 * is held in coinDisposable so onDestroy can cancel it. The back and complete buttons both just
 * finish the screen.
 */
package com.valvaza.news.mctmine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.nukc.stateview.StateView;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.BindPhoneCoinParam;
import com.valvaza.news.mctmine.model.InputInvitationCodeResultBean;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.newspro.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * @description: 手机号码绑定成功界面
 */
public class BindingPhoneSuccessActivity extends BaseActivity {

    @BindView(R.id.tvCoin)
    TextView tvCoin;

    /**
     * Handle of the most recent coin request, kept so onDestroy can dispose it and the callbacks
     * no longer touch views of a destroyed activity.
     */
    private Disposable coinDisposable;

    /**
     * 启动当前Activity的入口
     * @param context 跳转的上下文
     * @param phoneNumber  绑定的手机号
     */
    public static void launch(Context context, String phoneNumber) {
        Intent intent = new Intent(context, BindingPhoneSuccessActivity.class);
        // The "phone_num" key must match the one loadBindPhoneCoin reads with getStringExtra, or
        // the request is sent with a null number.
        intent.putExtra("phone_num", phoneNumber);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_phone_success;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        // 修改状态栏颜色
        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));


        // Retry goes back through initData, so the loading state is shown again before the new
        // request.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                initData();
            }
        });
        // Language index 1 gets an 18sp coin text; every other index gets 16sp.
        if (LanguageUtils.getLanguageIndex()==1){
            tvCoin.setTextSize(18);
        }else {
            tvCoin.setTextSize(16);
        }
    }

    @Override
    public void initData() {
        loadBindPhoneCoin();
    }


    /**
     * 装载手机号绑定状态
     */
    private void loadBindPhoneCoin() {
        // Loading is shown first; each outcome below ends in either showContent or showRetry.
        stateView.showLoading();
        // The request runs on an io thread and results come back on the main thread, because both
        // callbacks update views.
        coinDisposable = ApiManager.getInstance().getMineJavaApi().getBindPhoneCoin(
                new BindPhoneCoinParam(getIntent().getStringExtra("phone_num"), String.valueOf(UserUtils.getUserId())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<InputInvitationCodeResultBean>>() {
                    @Override
                    public void accept(BaseBean<InputInvitationCodeResultBean> bean) {
                        // State 1 with a non-null coin is the normal success path: the coin is
                        // formatted into the binding_success_tip3 string.
                        if( bean.getState() == 1 && bean.getResult() != null && bean.getResult().getCoin() != null) {
                            stateView.showContent();
                            tvCoin.setText(AppUtils.getFormattedString(R.string.binding_success_tip3,
                                                                            String.valueOf(bean.getResult().getCoin())));
                        } else if (bean.getState() == 40115 && bean.getResult() != null && bean.getResult().getCoin() != null) {
                            stateView.showContent();
                            tvCoin.setText(AppUtils.getFormattedString(R.string.binding_success_tip3,
                                                                            String.valueOf(bean.getResult().getCoin())));
                            AppUtils.showShortToast(AppUtils.getString(R.string.bind_phone_limit_coin));
                        } else {
                            // Any other state, or a missing result or coin, leaves no content to
                            // show, so the retry view is offered.
                            stateView.showRetry();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network or parsing errors land here and also offer retry.
                        throwable.printStackTrace();
                        stateView.showRetry();
                    }
                });
    }

    @Override
    public View getStateViewTarget() {
        // The state view (loading, retry) is laid over the rlRoot container.
        return findViewById(R.id.rlRoot);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen destroyed before initData ever ran.
        if (coinDisposable != null && !coinDisposable.isDisposed()) {
            coinDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick({R.id.ib_back, R.id.tvComplete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // 返回回退
                finish();
                break;

            case R.id.tvComplete:
                // 返回回退
                finish();
                break;

            default:
                break;
        }
    }
}
