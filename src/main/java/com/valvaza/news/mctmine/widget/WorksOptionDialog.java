/*
 * Builds a dialog anchored at the bottom with five options. setStatus chooses which of publish,
 * edit and withdraw are visible, and onClick dismisses the dialog and then calls the matching
 * method of the listener. Delete and cancel are never hidden by setStatus. Until setStatus is
 * called, the three optional entries keep the visibility their layout gives them.
 */
package com.valvaza.news.mctmine.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valvaza.newspro.R;

/**
 * The options of one work at the bottom of the screen; which are offered follows the work's
 * status: 0 checking (withdraw, delete), 1 published (delete), 2 unqualified (edit, delete),
 * 3 draft (publish, edit, delete).
 */
public class WorksOptionDialog extends Dialog implements View.OnClickListener {

    private final TextView tvPublish;
    private final TextView tvEdit;
    private final TextView tvWithdraw;
    private OptionClickListener mOnOptionClickListener;

    public WorksOptionDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_works_option, null);
        tvPublish = rootView.findViewById(R.id.tv_works_publish);
        tvEdit = rootView.findViewById(R.id.tv_works_edit);
        tvWithdraw = rootView.findViewById(R.id.tv_works_withdraw);
        tvPublish.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        rootView.findViewById(R.id.tv_works_delete).setOnClickListener(this);
        rootView.findViewById(R.id.tv_works_cancel).setOnClickListener(this);
        setContentView(rootView);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * For example, status 0 shows only withdraw, 2 shows edit, and 3 shows edit and publish.
     * Status 1, or any value outside 0 to 3, hides all three, which leaves only delete and cancel.
     */
    public void setStatus(int status) {
        tvWithdraw.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        tvEdit.setVisibility(status == 2 || status == 3 ? View.VISIBLE : View.GONE);
        tvPublish.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
    }

    public void setmOnOptionClickListener(OptionClickListener listener) {
        this.mOnOptionClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before checking the listener, so every click closes the dialog.
        dismiss();
        if (mOnOptionClickListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_works_publish) {
            mOnOptionClickListener.publish();
        } else if (id == R.id.tv_works_edit) {
            mOnOptionClickListener.edit();
        } else if (id == R.id.tv_works_withdraw) {
            mOnOptionClickListener.withdraw();
        } else if (id == R.id.tv_works_delete) {
            mOnOptionClickListener.delete();
        }
    }

    public interface OptionClickListener {
        void publish();

        void delete();

        void withdraw();

        void edit();
    }
}
