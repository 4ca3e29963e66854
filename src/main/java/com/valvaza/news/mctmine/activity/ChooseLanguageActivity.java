/*
 * Language picker that lets the user choose "en" or "km". Each choice can be tapped on its title,
 * its description or its arrow. A choice stores "lan_code", rebuilds the app context with that
 * language, refreshes the session, font and push-topic setup, clears the app cache, and then opens
 * either ChooseTagActivity or MainActivity depending on the launch extra. Back needs two presses
 * within 2 seconds to close the screen.
 */
package com.valvaza.news.mctmine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctbase.AppContextUtils;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctbase.ValvazaApplication2;
import com.valvaza.news.mctnews.detail.activity.MainActivity;
import com.valvaza.news.mctpush.PushUtil;
import com.valvaza.news.mctutils.AppCacheCleaner;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mvvm.module.channel.ChooseTagActivity;
import com.valvaza.newspro.R;

/**
 * @description: 选择预设语言
 */
public class ChooseLanguageActivity extends BaseActivity {

    /**
     * Time of the last back press that showed the exit toast; 0 makes the first press always show
     * it.
     */
    private long lastBackPressTime = 0;

    public static void launch(Context context, boolean isToChooseTag) {
        Intent intent = new Intent(context, ChooseLanguageActivity.class);
        intent.putExtra("isToChooseTag", isToChooseTag);
        context.startActivity(intent);
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Swipe-back is turned off, so leaving this screen goes only through the double back press
        // or a language choice.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_language;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {

    }

    private void openNextPage() {
        Intent intent;
        // Without the extra the default is false, so the next page is MainActivity.
        if (getIntent().getBooleanExtra("isToChooseTag", false)) {
            intent = new Intent(this, ChooseTagActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        // Finishing removes the picker from the back stack, so back from the next page does not
        // return here.
        finish();
    }


    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Worked example: a toast at time t, then a press at t+1500 ms finishes the screen; a
        // press at t+2500 ms shows the toast again and resets the timer.
        if ((currentTime - lastBackPressTime) > 2000) {
            AppUtils.showShortToast(AppUtils.getString(R.string.exit_app));
            lastBackPressTime = currentTime;
        } else {
            finish();
        }
    }

    /**
     * Handles taps on a language option's title, description or arrow; the two branches differ
     * only in the stored code.
     */
    public void onClickView(View view) {
        if (view.getId() == R.id.tv_language_english
                || view.getId() == R.id.tv_language_english_desc
                || view.getId() == R.id.iv_english_next) {
            SpUtils.putString(this, "lan_code", "en");
            // On KITKAT and later, the language-applied context replaces the app context; below
            // that, applyLanguage is called and its return value is not kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ValvazaApplication2.setAppContext(AppContextUtils.applyLanguage(ValvazaApplication2.getAppContext()));
            } else {
                AppContextUtils.applyLanguage(ValvazaApplication2.getAppContext());
            }
            // These setup steps run only after lan_code is written and the context updated.
            DeviceSession.refreshLanguage();
            FontInitializer.initAppServices();
            PushUtil.initTopicByPhoneType(this);
            AppCacheCleaner.clear(this);
            openNextPage();
        } else if (view.getId() == R.id.tv_language_kh
                || view.getId() == R.id.tv_language_kh_desc
                || view.getId() == R.id.iv_kh_next) {
            SpUtils.putString(this, "lan_code", "km");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ValvazaApplication2.setAppContext(AppContextUtils.applyLanguage(ValvazaApplication2.getAppContext()));
            } else {
                AppContextUtils.applyLanguage(ValvazaApplication2.getAppContext());
            }
            DeviceSession.refreshLanguage();
            FontInitializer.initAppServices();
            PushUtil.initTopicByPhoneType(this);
            AppCacheCleaner.clear(this);
            openNextPage();
        }
    }
}
