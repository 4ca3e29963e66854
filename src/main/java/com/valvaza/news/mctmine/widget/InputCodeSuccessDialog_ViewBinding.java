/*
 * Wires the three clickable views of InputCodeSuccessDialog to its onClick and detaches them on
 * unbind. Each view is looked up as required and given a DebouncingOnClickListener, which ignores
 * clicks that follow the previous one too closely. Each is kept in a field so that unbind can
 * remove its listener.
 */
package com.valvaza.news.mctmine.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class InputCodeSuccessDialog_ViewBinding implements Unbinder {
    private InputCodeSuccessDialog target;
    private View rlRootView;
    private View ivCloseView;
    private View ivBackgroundView;

    @UiThread
    public InputCodeSuccessDialog_ViewBinding(InputCodeSuccessDialog target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.rlRoot, "method 'onClick'");
        rlRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This target is the constructor parameter, not the field, so nulling the field in
                // unbind would not stop clicks; removing the listeners does.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBackground, "method 'onClick'");
        ivBackgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        rlRootView.setOnClickListener(null);
        rlRootView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        ivBackgroundView.setOnClickListener(null);
        ivBackgroundView = null;
    }
}
