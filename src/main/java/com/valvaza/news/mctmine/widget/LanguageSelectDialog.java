package com.valvaza.news.mctmine.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctbase.AppContextUtils;
import com.valvaza.news.mctbase.ValvazaApplication2;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.newspro.R;

/**
 * 语言选择: the languages of the app (1 Chinese, 2 Khmer, 3 English, as LanguageUtils numbers them),
 * the current one checked. Choosing another stores it as "lan_code", applies it to the app context
 * and the request headers, then tells the listener; choosing the current one only closes.
 */
public class LanguageSelectDialog {

    private static final String[] CODES = {"zh", "km", "en"};

    public interface OnLanguageSelectListener {
        void onLanguageSelected(int type);
    }

    private final Context context;
    private final OnLanguageSelectListener listener;

    public LanguageSelectDialog(Context context, OnLanguageSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showDialog() {
        final int current = LanguageUtils.getLanguageIndex();
        new AlertDialog.Builder(context)
                .setTitle(R.string.language_select_title)
                .setSingleChoiceItems(context.getResources().getStringArray(R.array.language_select_names), current - 1,
                        (dialog, which) -> {
                            dialog.dismiss();
                            int type = which + 1;
                            if (type == current) return;
                            SpUtils.putString(context, "lan_code", CODES[which]);
                            ValvazaApplication2.setAppContext(AppContextUtils.applyLanguage(ValvazaApplication2.getAppContext()));
                            DeviceSession.refreshLanguage();
                            if (listener != null) listener.onLanguageSelected(type);
                        })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
