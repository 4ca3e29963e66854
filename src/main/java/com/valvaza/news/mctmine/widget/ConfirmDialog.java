/*
 * Builds a dialog anchored at the bottom from a layout with three clickable options, and all three
 * are routed to onClick. A click first dismisses the dialog, then reports one of the OPTION_
 * constants to the listener set through setOnOptionSelectedListener. The extra option keeps the
 * visibility its layout gives it until setExtraOptionVisible changes it.
 */
package com.valvaza.news.mctmine.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.valvaza.newspro.R;

/**
 * Asks whether to delete one of the user's own posts. The listener hears which option was
 * chosen: {@link #OPTION_DELETE}, {@link #OPTION_EXTRA} (refresh the post; hidden unless
 * setExtraOptionVisible(true)) or {@link #OPTION_CANCEL}.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * The values are distinct but have no order or meaning of their own. Listeners should compare
     * against these constants, not against literal numbers.
     */
    public static final int OPTION_DELETE = 2;
    public static final int OPTION_EXTRA = 3;
    public static final int OPTION_CANCEL = 6;

    private final View extraOption;
    private DeleteDialogListener listener;

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_mine_confirm, null);
        extraOption = rootView.findViewById(R.id.tv_confirm_extra);
        extraOption.setOnClickListener(this);
        rootView.findViewById(R.id.tv_confirm_delete).setOnClickListener(this);
        rootView.findViewById(R.id.tv_confirm_cancel).setOnClickListener(this);
        setContentView(rootView);
        // getWindow can return null, so the gravity is only set when a window exists.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setExtraOptionVisible(boolean visible) {
        extraOption.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnOptionSelectedListener(DeleteDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before checking the listener, so every click closes the dialog even when no
        // listener was set.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_confirm_delete) {
            listener.onOptionSelected(OPTION_DELETE);
        } else if (id == R.id.tv_confirm_extra) {
            listener.onOptionSelected(OPTION_EXTRA);
        } else {
            listener.onOptionSelected(OPTION_CANCEL);
        }
    }

    public interface DeleteDialogListener {
        void onOptionSelected(int option);
    }
}
