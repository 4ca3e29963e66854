/*
 * Shows three picture-mode options in a dialog. A click maps the clicked view to mode 1, 2 or 3,
 * hands that mode to the listener, and then dismisses. The gravity is set only in showDialog, so
 * calling show() directly leaves the dialog at the style's default position.
 */
package com.valvaza.news.mctmine.widget.doublePicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.valvaza.newspro.R;

/**
 * Asks how pictures load off Wi-Fi: 1 no pictures, 2 thumbnails, 3 large pictures. The listener
 * stores the choice.
 */
public class NoWifiImageModeDialog extends Dialog implements View.OnClickListener {

    private OnImageModeClickListener modeClickListener;

    public NoWifiImageModeDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_no_wifi_image_mode, null);
        rootView.findViewById(R.id.tv_image_mode_none).setOnClickListener(this);
        rootView.findViewById(R.id.tv_image_mode_thumb).setOnClickListener(this);
        rootView.findViewById(R.id.tv_image_mode_big).setOnClickListener(this);
        setContentView(rootView);
    }

    public void setOnModeClickListener(OnImageModeClickListener listener) {
        this.modeClickListener = listener;
    }

    public void showDialog() {
        // getWindow can return null, so the gravity is only set when a window exists. This runs on
        // every showDialog call.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
        }
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // For example, tv_image_mode_none gives 1 and tv_image_mode_thumb gives 2. Any other
        // clicked view, which includes the large-picture option, falls through to 3.
        int mode = id == R.id.tv_image_mode_none ? 1 : id == R.id.tv_image_mode_thumb ? 2 : 3;
        if (modeClickListener != null) {
            // The listener runs while the dialog is still showing. The dismiss comes after it.
            modeClickListener.onImageModeClick(mode);
        }
        dismiss();
    }

    public interface OnImageModeClickListener {
        void onImageModeClick(int mode);
    }
}
