package com.valvaza.news.mctmine.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.newspro.R;

/**
 * 语言选择: the languages of the app (1 Chinese, 2 Khmer, 3 English, as LanguageUtils numbers them),
 * the current one checked. Choosing another tells the listener, which stores and applies it;
 * choosing the current one only closes.
 */
public class LanguageSelectDialog {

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
                            if (listener != null) listener.onLanguageSelected(type);
                        })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
