/*
 * A centered dialog offering two no-wifi playback tip modes. Either choice saves its mode under
 * no_wifi_play_tips_mode, resets isAlreadyTipsOneTime to false, tells the optional listener which
 * mode was picked and closes the dialog.
 */
package com.valvaza.news.mctmine.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.newspro.R;

public class NoWifiPlayTipsModeDialog extends Dialog {
    /**
     * The click handlers save the literals 1 and 2, so these values must stay equal to those
     * literals for listeners and stored preferences to agree.
     */
    public static int MODE_ONE_TIME = 1;
    public static int MODE_ALWAYS = 2;
    @BindView(R.id.tv_tips_one_time)
    TextView mTvTipsOneTime;
    @BindView(R.id.tv_tips_always)
    TextView mTvTipsAlways;

    private OnModeSelectedListener modeListener;

    public NoWifiPlayTipsModeDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        // The layout is inflated with no parent and bound before setListeners, so the two text
        // fields are filled by the time listeners are attached.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_not_wifi_play_tips, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);
        setListeners();
    }

    private void setListeners() {
        mTvTipsOneTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preferences are written before the listener fires, so a listener that reads them
                // sees the new mode.
                SpUtils.saveInt(v.getContext(), "no_wifi_play_tips_mode", 1);
                SpUtils.saveBoolean(v.getContext(), "isAlreadyTipsOneTime", false);
                // The listener is optional; without it the choice is only stored.
                if (modeListener != null) {
                    modeListener.onModeSelected(MODE_ONE_TIME);
                }
                dismiss();
            }
        });

        mTvTipsAlways.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.saveBoolean(v.getContext(), "isAlreadyTipsOneTime", false);
                SpUtils.saveInt(v.getContext(), "no_wifi_play_tips_mode", 2);
                if (modeListener != null) {
                    modeListener.onModeSelected(MODE_ALWAYS);
                }
                dismiss();
            }
        });
    }

    public void showCenter() {
        // Gravity is set before show so the dialog appears centered on its first display.
        getWindow().setGravity(Gravity.CENTER);
        show();
    }

    public void setOnNoWifiPlayTipsModeClickListener(OnModeSelectedListener modeListener) {
        this.modeListener = modeListener;
    }

    public interface OnModeSelectedListener {
        void onModeSelected(int mode);
    }
}
