/*
 * Shows a coin count in a dialog that closes itself 3 seconds after it is constructed, or sooner
 * when its root area or close icon is tapped. The constructor inflates the layout, binds the views
 * and click handler with ButterKnife and starts the timer. Because of that, setCoins can be called
 * before or after showing.
 */
package com.valvaza.news.mctnews.detail.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.socks.library.KLog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;

/**
 * <pre>
 *     desc   : 显示获得金币数的dialog，3 秒后自动关闭
 * </pre>
 */
public class ReadNewsSuccessDialog extends Dialog {
    protected Context context;
    @BindView(R.id.tvCoins)
    TextView tvCoins;

    public ReadNewsSuccessDialog(@NonNull Context context) {
        super(context, R.style.NoBgDialog);
        this.context = context;
        @SuppressLint("InflateParams") View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_read_news_success, null);
        ButterKnife.bind(this, inflate);
        setContentView(inflate);
        // The timer starts here, not on show, so the 3 seconds include any delay before showDialog
        // is called.
        scheduleAutoDismiss();
    }

    protected void scheduleAutoDismiss() {
        try {
            AppUtils.runOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception from dismiss is logged rather than thrown out of the
                        // delayed task.
                        dismiss();
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                }
            }, 3000);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    public void setCoins(int coins) {
        tvCoins.setText(String.valueOf(coins));
    }

    /** Shows the dialog centred (the name the reading and video pages call it by). */
    public void showDialog() {
        showCentered();
    }

    public void showCentered() {
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Centres the window and dims what lies behind it to 70%; with no window the dialog is
            // still shown, only without these settings.
            window.setDimAmount(0.7f);
        }
        show();
    }

    @OnClick({R.id.rlRoot, R.id.ivClose})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlRoot:
            case R.id.ivClose:
                try {
                    // Tapping the root area or the close icon closes the dialog before the timer does.
                    dismiss();
                } catch (Exception e) {
                    KLog.e(e);
                }
                break;
            default:
                break;
        }
    }
}
