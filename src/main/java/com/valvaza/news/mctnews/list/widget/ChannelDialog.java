/*
 * Shows a full-width dialog at the bottom of the window, headed by the channel's name, with rows
 * that delete the channel, move it first or move it last, plus cancel. Each action row closes the
 * dialog before calling its listener method, so the listener runs after the dialog is gone. Cancel
 * only closes it.
 */
package com.valvaza.news.mctnews.list.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvaza.newspro.R;

/**
 * Menu of a long-pressed channel tab: delete the channel, move it to the front or to the end.
 */
public class ChannelDialog extends Dialog {

    public interface ChannelDialogListener {
        void onDelete();

        void onMoveToFirst();

        void onMoveToLast();
    }

    /**
     * Not checked for null; every action row calls it.
     */
    private final ChannelDialogListener listener;
    private final String channelName;

    public ChannelDialog(Activity activity, ChannelDialogListener listener, String channelName) {
        super(activity);
        this.listener = listener;
        this.channelName = channelName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, when the window's features become fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_channel);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(R.id.tv_channel_name)).setText(channelName);
        findViewById(R.id.tv_delete_channel).setOnClickListener(v -> {
            dismiss();
            listener.onDelete();
        });
        findViewById(R.id.tv_move_first).setOnClickListener(v -> {
            dismiss();
            listener.onMoveToFirst();
        });
        findViewById(R.id.tv_move_last).setOnClickListener(v -> {
            dismiss();
            listener.onMoveToLast();
        });
        // Cancel calls no listener method, so the listener sees no difference between cancel and
        // any other way the dialog closes.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }
}
