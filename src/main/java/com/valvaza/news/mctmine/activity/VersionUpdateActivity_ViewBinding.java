/*
 * Fills the three view fields of the version page from its layout and clears them again in unbind;
 * a second unbind throws IllegalStateException.
 */
package com.valvaza.news.mctmine.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.VersionBean;
import com.valvaza.news.mctmine.service.UpdateService;
import com.valvaza.news.mctmine.widget.VersionUpdateDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;
import butterknife.BindView;
import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of VersionUpdateActivity (ButterKnife finds this class by its name). A missing or mistyped view throws at bind time.
 */
public class VersionUpdateActivity_ViewBinding implements Unbinder {
    private VersionUpdateActivity target;

    @UiThread
    public VersionUpdateActivity_ViewBinding(VersionUpdateActivity target, View source) {
        this.target = target;

        // ivBack is bound as plain View, so any widget with that id passes; the two texts must be
        // TextView or a subclass.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", View.class);
        target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
        target.tvCheckUpdate = Utils.findRequiredViewAsType(source, R.id.tv_check_update, "field 'tvCheckUpdate'", TextView.class);
    }

    /**
     * Call this once, after the views are no longer used; subclasses that override it must call
     * this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The activity goes into a local and the binding's own reference is nulled before the
        // fields are reset, so once this returns nothing here holds the activity.
        VersionUpdateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvCurrentVersion = null;
        target.tvCheckUpdate = null;
    }
}
