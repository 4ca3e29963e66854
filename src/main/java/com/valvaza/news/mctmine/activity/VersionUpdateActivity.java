/*
 * Binds to UpdateService while the page is alive and hands it the check and download work; results
 * come back through a listener that the connection installs once the service is bound. A click on
 * check resets the found flag, shows a progress dialog and starts the check. The listener then
 * opens the update dialog for a new version, or, when the check completes without one, shows the
 * newest-version toast.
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

/**
 * 版本更新: shows the installed version and checks for a newer one on demand (Settings > version).
 * A newer one opens the update dialog, which downloads it; otherwise the page says it is the newest.
 */
public class VersionUpdateActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    View ivBack;
    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;
    @BindView(R.id.tv_check_update)
    TextView tvCheckUpdate;

    /**
     * Null until onServiceConnected and again after a disconnect; clicks on check do nothing
     * meanwhile.
     */
    private UpdateService updateService;
    /**
     * Reset on every click and set by onNewVersion, so onComplete shows the newest-version toast
     * only when no new version was reported since that click.
     */
    private boolean foundNewVersion;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            updateService = ((UpdateService.LocalBinder) service).getService();
            updateService.setUpdateListener(new UpdateService.UpdateListener() {
                @Override
                public void onNewVersion(VersionBean bean) {
                    foundNewVersion = true;
                    showUpdateDialog(bean);
                }

                @Override
                public void onComplete() {
                    hideProgressDialog();
                    if (!foundNewVersion) AppUtils.showShortToast(AppUtils.getString(R.string.version_is_newest));
                }

                @Override
                public void onError(String message) {
                    hideProgressDialog();
                    AppUtils.showShortToast(message);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            updateService = null;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version_update;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        tvCurrentVersion.setText(String.format(AppUtils.getString(R.string.version_current), AppUtils.getVersionName(this)));
        // BIND_AUTO_CREATE creates the service if it is not running; the binding lasts until
        // unbindService in onDestroy.
        bindService(new Intent(this, UpdateService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(v -> finish());
        tvCheckUpdate.setOnClickListener(v -> {
            // Returns before the progress dialog is shown, so a click that comes before the
            // binding completes does not leave a dialog open with no listener to hide it.
            if (updateService == null) return;
            foundNewVersion = false;
            showProgressDialog();
            updateService.startCheck();
        });
    }

    private void showUpdateDialog(final VersionBean bean) {
        final VersionUpdateDialog dialog = new VersionUpdateDialog(this);
        dialog.setContent(bean.getDescription());
        // When isIs_enable is true, the dialog cannot be dismissed and onConfirm leaves it open
        // after starting the download; otherwise confirming starts the download and closes the
        // dialog.
        if (bean.isIs_enable()) dialog.disableDismiss();
        dialog.setUpdateListener(new VersionUpdateDialog.VersionUpdateListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onConfirm() {
                if (updateService != null) updateService.downloadUpdate(bean);
                if (!bean.isIs_enable()) dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }
}
