/*
 * Presents an app update prompt in a dialog stretched to the screen width, with a text body, a
 * confirm button and a close icon. The constructor inflates the layout, binds the views and
 * installs the handlers, so every setter can run right after construction. The close icon
 * dismisses and then calls onClose, while confirm only calls onConfirm and leaves the dialog open.
 * disableDismiss locks the prompt.
 */
package com.valvaza.news.mctmine.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.mctutils.StatusBarUtils;
import com.valvaza.newspro.R;

public class VersionUpdateDialog extends Dialog {

    @BindView(R.id.tv_version_update_content)
    TextView mTvVersionUpdateContent;
    @BindView(R.id.tv_update_confirm)
    TextView mTvUpdateConfirm;
    @BindView(R.id.ll_dialog_container)
    LinearLayout mLlDialogContainer;
    @BindView(R.id.iv_update_close)
    ImageView mIvUpdateClose;
    /**
     * Used for inflation, the status-bar adjustment, the window width and exitApp.
     */
    private Context context;
    /**
     * May stay null; both click handlers check it before calling.
     */
    private VersionUpdateListener updateListener;

    public interface VersionUpdateListener {
        void onClose();
        void onConfirm();
    }

    public VersionUpdateDialog(@NonNull Context context) {
        super(context, R.style.BackgroundTransparentDialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_version_update, null);
        // Binding before setContentView lets StatusBarUtils and the listener setup use the fields
        // straight away.
        ButterKnife.bind(this, view);
        StatusBarUtils.adaptView(context, mLlDialogContainer);

        setContentView(view);
        mIvUpdateClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onClose, so the listener runs with the dialog
                // already closing.
                dismiss();
                if (updateListener != null)
                    updateListener.onClose();
            }
        });
        mTvUpdateConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss; the dialog stays open unless the listener closes it.
                if (updateListener != null)
                    updateListener.onConfirm();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the full display width in pixels, read once at construction. Height keeps
        // the window's existing value.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        // 0.7 on the 0–1 dim scale darkens what lies behind the dialog.
        window.setDimAmount((float) 0.7);
        window.setAttributes(params);
    }

    /**
     * Afterwards the user cannot close the prompt: the close icon is hidden but keeps its space,
     * and back goes to NavigationUtils.exitApp.
     */
    public void disableDismiss() {
        mIvUpdateClose.setVisibility(View.INVISIBLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    NavigationUtils.exitApp(context);
                }
                // Returning false leaves the key unconsumed; onKey runs for both key down and key
                // up, so exitApp runs for each.
                return false;
            }
        });
    }

    /**
     * Can be set at any time, because both handlers read the field only when clicked.
     */
    public void setUpdateListener(VersionUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setContent(String content) {
        mTvVersionUpdateContent.setText(content);
    }
}
