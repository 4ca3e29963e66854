package com.valvaza.news.mctnews.detail.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.valvaza.newspro.R;

/**
 * The privacy-policy dialog of the first launch. It can't be dismissed: Agree tells the listener
 * and closes it; Disagree closes it and the screen that asked, so the app goes no further.
 */
public class DetailPopupDialog extends Dialog {

    public interface PrivacyDialogListener {
        void onAgree();
    }

    private final Activity activity;
    private final PrivacyDialogListener listener;

    public DetailPopupDialog(Activity activity, PrivacyDialogListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy_policy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (DetailPopupDialog.this.listener != null) {
                    DetailPopupDialog.this.listener.onAgree();
                }
            }
        });
        findViewById(R.id.tv_privacy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                DetailPopupDialog.this.activity.finish();
            }
        });
    }

    public void showDialog() {
        if (!activity.isFinishing()) {
            show();
        }
    }

    public void display() {
        showDialog();
    }
}
