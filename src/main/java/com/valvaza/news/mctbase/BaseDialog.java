package com.valvaza.news.mctbase;

import android.app.Dialog;
import android.content.Context;

import butterknife.ButterKnife;

import com.valvaza.newspro.R;

/**
 * A dialog of the subclass's layout on a transparent window; its views are bound when it is made,
 * then initView and setupListeners run.
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        setCancelable(isCancelable());
        setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        initView();
        setupListeners();
    }

    protected abstract int getLayoutId();

    /** Whether the back key closes the dialog. */
    protected boolean isCancelable() {
        return true;
    }

    /** Whether a tap outside the dialog closes it. */
    protected boolean isCanceledOnTouchOutside() {
        return isCancelOnTouchOutside();
    }

    protected boolean isCancelOnTouchOutside() {
        return false;
    }

    protected void initView() {
    }

    protected void setupListeners() {
    }
}
