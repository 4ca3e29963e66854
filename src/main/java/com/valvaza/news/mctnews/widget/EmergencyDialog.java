/*
 * Builds a title-less dialog from dialog_emergency with an exit view as its only way out. A click
 * on that view dismisses the dialog and then calls the listener, if one is set, so the owner
 * decides what leaving means.
 */
package com.valvaza.news.mctnews.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvaza.newspro.R;

/**
 * The maintenance notice: the server's message and one button that leaves the app. It can't be
 * dismissed otherwise.
 */
public class EmergencyDialog extends Dialog {

    public interface OnExitListener {
        void onExit();
    }

    private final TextView tvMessage;
    private OnExitListener onExitListener;

    public EmergencyDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView; Android rejects the request
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_emergency);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvMessage = findViewById(R.id.tv_emergency_message);
        findViewById(R.id.tv_emergency_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already gone when the listener runs.
                dismiss();
                if (onExitListener != null) {
                    onExitListener.onExit();
                }
            }
        });
    }

    public void setMessage(String message) {
        // tvMessage is found in the constructor, so this works before or after show.
        tvMessage.setText(message);
    }

    public void setOnExitListener(OnExitListener listener) {
        // May stay null; a click then only dismisses the dialog.
        this.onExitListener = listener;
    }
}
