/*
 * Dialog shown after a code is entered successfully; it cancels on an outside touch and closes
 * when the root or the close button is tapped.
 */
package com.valvaza.news.mctmine.widget;

import android.view.View;

import butterknife.OnClick;

import com.valvaza.news.mctbase.BaseDialog;
import com.valvaza.newspro.R;

public class InputCodeSuccessDialog extends BaseDialog {
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_input_code_success;
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }

    @Override
    protected void initView() {

    }

    @OnClick({R.id.rlRoot, R.id.ivClose, R.id.ivBackground})
    public void onClick(View view) {
        int id = view.getId();
        // ivBackground matches no branch, so tapping the image consumes the click without closing
        // the dialog.
        if (id == R.id.ivClose) {
            this.dismiss();
        } else if (id == R.id.rlRoot) {
            this.dismiss();
        }
    }

    protected InputCodeSuccessDialog() {
        super(null);
    }
}
