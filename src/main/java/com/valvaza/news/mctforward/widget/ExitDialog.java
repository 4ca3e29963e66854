/*
 * Confirm-exit dialog with an OK button and a cancel button, styled by the CommonDialog theme and
 * able to open centred. OK calls the optional FinishListener before dismissing, while cancel only
 * dismisses. The listener is read at click time, so set it before the user can tap OK.
 */
package com.valvaza.news.mctforward.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvaza.newspro.R;

public class ExitDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.tvOk)
    TextView tvOk;
    @BindView(R.id.tvCancelDialog)
    TextView tvCancelDialog;

    private FinishListener finishListener;

    public ExitDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_forward_exit, null);
        // Binding must come before bindClicks, which dereferences tvOk and tvCancelDialog. Binding
        // onto the inflated view lets setContentView use that same view.
        ButterKnife.bind(this, v);
        setContentView(v);
        bindClicks();
    }

    private void bindClicks() {
        tvOk.setOnClickListener(this);
        tvCancelDialog.setOnClickListener(this);
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * 位于中间
     */
    public void showAtCenter() {
        // Gravity is set on the window before show so the dialog opens in the middle of the
        // screen.
        getWindow().setGravity(Gravity.CENTER);
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOk:
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                dismiss();
                break;
            case R.id.tvCancelDialog:
                dismiss();
                break;
        }
    }

    public interface FinishListener {
        void onFinish();
    }
}
