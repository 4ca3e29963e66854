/*
 * A page without a presenter that calls the translate API itself. Typed text is trimmed and sent
 * when the translate label is tapped. A press on the record button records speech;
 * VoiceTranslator's recognised text then fills the input and is sent the same way. fromChinese
 * picks both the labels and the from/to codes, and the switch flips it. Each successful answer
 * becomes a new line at the top of the result list. Pending requests and any voice translation are
 * cancelled when the page releases its resources.
 */
package com.valvaza.news.mctTranslate.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvaza.news.mctTranslate.widget.RecordButton;
import com.valvaza.news.mctTranslate.widget.RecordCaptureListener;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.VoiceTranslator;
import com.valvaza.newspro.R;

import butterknife.BindView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Translates between Chinese and Khmer: typed text, or speech recorded with the button, is sent
 * to the translate service and the translations are listed under the input.
 */
public class TranslateActivity extends BaseActivity {

    private static final String CHINESE = "zh-Hans";
    private static final String KHMER = "km-KH";

    @BindView(R.id.rl_translate_parent) RelativeLayout rlTranslateParent;
    @BindView(R.id.ivBack) ImageView ivBack;
    @BindView(R.id.iv_language_switch) ImageView ivLanguageSwitch;
    @BindView(R.id.tv_source_language) TextView tvSourceLanguage;
    @BindView(R.id.tv_translate_language) TextView tvTranslateLanguage;
    @BindView(R.id.rlayout_translate) RelativeLayout rlayoutTranslate;
    @BindView(R.id.tv_translate) TextView tvTranslate;
    @BindView(R.id.edit_input_content) EditText editInputContent;
    @BindView(R.id.btn_record) RecordButton btnRecord;
    @BindView(R.id.scroll_result) ScrollView scrollResult;
    @BindView(R.id.ll_translate_result) LinearLayout llTranslateResult;

    /**
     * Holds every translate request so that releaseResources can drop them all together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True means Chinese to Khmer; showLanguages and translate both read it, so a request already
     * sent keeps its old direction.
     */
    private boolean fromChinese = true;
    private VoiceTranslator voiceTranslator;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_translate;
    }

    @Override
    public void initView() {
        super.initView();
        showLanguages();
        ivBack.setOnClickListener(v -> finish());
        // Flipping changes only the labels and later requests; the input and earlier results stay
        // as they are.
        ivLanguageSwitch.setOnClickListener(v -> {
            fromChinese = !fromChinese;
            showLanguages();
        });
        // Trimmed, so input of only spaces becomes empty and translate sends nothing.
        tvTranslate.setOnClickListener(v -> translate(editInputContent.getText().toString().trim()));
        voiceTranslator = new VoiceTranslator(this);
        voiceTranslator.setOnRecordTranslateListener(new VoiceTranslator.VoiceTranslateCallback() {
            @Override
            public void onTranslateStart() {
            }

            @Override
            public void onTranslateSuccess(String text) {
                // The recognised text replaces the input, so a later tap on translate sends it
                // again.
                editInputContent.setText(text);
                translate(text);
            }

            @Override
            public void onRecordError(Exception e) {
                // Recording failures and translation failures both show translate_fail on the
                // button.
                btnRecord.setErrorStatus(getString(R.string.translate_fail));
            }

            @Override
            public void onTranslateError(Throwable throwable) {
                btnRecord.setErrorStatus(getString(R.string.translate_fail));
            }
        });
        // Pressing starts recording and releasing stops it; VoiceTranslator then reports through
        // the callback above.
        btnRecord.setCaptureLisenter(new RecordCaptureListener() {
            @Override
            public void recordStart() {
                voiceTranslator.startRecord();
            }

            @Override
            public void recordEnd(long time) {
                voiceTranslator.stopRecord();
            }
        });
    }

    private void showLanguages() {
        tvSourceLanguage.setText(fromChinese ? R.string.translate_language_chinese : R.string.translate_language_khmer);
        tvTranslateLanguage.setText(fromChinese ? R.string.translate_language_khmer : R.string.translate_language_chinese);
    }

    private void translate(String text) {
        // Empty or null text sends no request at all.
        if (TextUtils.isEmpty(text)) return;
        disposables.add(ApiManager.getInstance().getTranslateApi()
                .translate(text, fromChinese ? CHINESE : KHMER, fromChinese ? KHMER : CHINESE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Success needs state 1 and a non-empty result; any other answer shows the
                    // server's client_msg, and a network or parse error shows translate_fail.
                    if (bean.getState() == 1 && !TextUtils.isEmpty(bean.getResult())) {
                        TextView result = new TextView(this);
                        result.setText(bean.getResult());
                        result.setPadding(0, AppUtils.dp2px(8), 0, AppUtils.dp2px(8));
                        // Index 0 puts the newest translation first, and scrolling to the top
                        // keeps it in view; older results stay below it.
                        llTranslateResult.addView(result, 0);
                        scrollResult.scrollTo(0, 0);
                    } else {
                        AppUtils.showShortToast(bean.getClient_msg());
                    }
                }, e -> AppUtils.showToastResource(R.string.translate_fail)));
    }

    @Override
    protected void releaseResources() {
        // Disposing the pending requests keeps late answers from touching the views after release;
        // the voice translation is then cancelled if one was created.
        disposables.clear();
        if (voiceTranslator != null) voiceTranslator.cancelTranslate();
    }
}
