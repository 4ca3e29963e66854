/*
 * Binds BindingPhoneSuccessActivity to its layout in the Butter Knife pattern. The constructor
 * assigns tvCoin and wires the back and complete buttons through debouncing listeners to the
 * activity's onClick. unbind reverses this exactly once: it clears the field and both listeners.
 */
package com.valvaza.news.mctmine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

/**
 * @description: 手机号码绑定成功界面绑定类
 */
public class BindingPhoneSuccessActivity_ViewBinding implements Unbinder {
    private BindingPhoneSuccessActivity target;

    /**
     * Both clickable views are kept so unbind can detach their listeners without looking them up
     * again.
     */
    private View backView;
    private View completeView;

    @UiThread
    public BindingPhoneSuccessActivity_ViewBinding(final BindingPhoneSuccessActivity target, View source) {
        this.target = target;

        View view;
        target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tvCoin, "field 'tvCoin'",
                TextView.class);
        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the member in that error.
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClick'");
        backView = view;
        // DebouncingOnClickListener forwards a click through doClick to target.onClick with the
        // clicked view, so onClick tells the buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvComplete, "method 'onClick'");
        completeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindingPhoneSuccessActivity target = this.target;
        // A second unbind throws instead of silently nulling twice, because target is cleared on
        // the first call.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.tvCoin = null;

        backView.setOnClickListener(null);
        completeView.setOnClickListener(null);

        backView = null;
        completeView = null;
    }
}
