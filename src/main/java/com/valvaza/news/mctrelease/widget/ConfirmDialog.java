/*
 * Shows a message with up to two options, hiding any whose text is empty. Texts may be given
 * before or after the dialog is first shown: setContent stores them, and bindTexts copies them
 * into the views, which exist only once onCreate has run. A click calls that option's listener, if
 * any, then dismisses. The constructor routes the dialog's own dismiss callback to the listener
 * from setOnDialogDismissListener.
 */
package com.valvaza.news.mctrelease.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valvaza.newspro.R;

/**
 * A two-option confirmation dialog: a message, a left option and a right option. Either option
 * closes the dialog after its listener has run.
 */
public class ConfirmDialog extends Dialog {

    public interface OptionClickListener {
        void onRightOptionClick();
    }

    public interface OnLeftOptionClickListener {
        void onLeftOptionClick();
    }

    public interface OnDialogDismissListener {
        void onDialogDismiss();
    }

    private String content;
    private String leftText;
    private String rightText;
    private OptionClickListener rightListener;
    private OnLeftOptionClickListener leftListener;
    private OnDialogDismissListener dismissListener;
    private TextView tvContent;
    private TextView tvLeft;
    private TextView tvRight;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        // The lambda reads dismissListener when the dialog closes, so a listener set later is
        // still called.
        setOnDismissListener(d -> {
            if (dismissListener != null) dismissListener.onDialogDismiss();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because Android rejects a window feature requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_release_confirm);
        tvContent = findViewById(R.id.tv_confirm_content);
        tvLeft = findViewById(R.id.tv_confirm_left);
        tvRight = findViewById(R.id.tv_confirm_right);
        // The listener runs before dismiss, so it acts while the dialog is still showing.
        tvLeft.setOnClickListener(v -> {
            if (leftListener != null) leftListener.onLeftOptionClick();
            dismiss();
        });
        tvRight.setOnClickListener(v -> {
            if (rightListener != null) rightListener.onRightOptionClick();
            dismiss();
        });
        // Applies texts that were set before the dialog was created.
        bindTexts();
    }

    private void bindTexts() {
        // Before onCreate the views are null, so setContent then only stores the texts and
        // onCreate binds them later.
        if (tvContent == null) return;
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tvLeft.setText(leftText);
        tvLeft.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        tvRight.setText(rightText);
        tvRight.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
    }

    /** The message and the texts of the left and right options; an empty option is hidden. */
    public void setContent(String content, String leftText, String rightText) {
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        bindTexts();
    }

    /**
     * setTexts and setup are plain aliases of setContent, just as showDialog and open are of show,
     * and close is of dismiss.
     */
    public void setTexts(String content, String leftText, String rightText) {
        setContent(content, leftText, rightText);
    }

    public void setup(String content, String leftText, String rightText) {
        setContent(content, leftText, rightText);
    }

    public void setOnRightOptionClickListener(OptionClickListener listener) {
        this.rightListener = listener;
    }

    public void setOnLeftOptionClickListener(OnLeftOptionClickListener listener) {
        this.leftListener = listener;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * One flag controls both the back key and a touch outside the window.
     */
    public void setCanCancel(boolean cancel) {
        setCancelable(cancel);
        setCanceledOnTouchOutside(cancel);
    }

    public void showDialog() {
        show();
    }

    public void open() {
        show();
    }

    public void close() {
        dismiss();
    }
}
