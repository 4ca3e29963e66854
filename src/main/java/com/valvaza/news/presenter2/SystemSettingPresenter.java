package com.valvaza.news.presenter2;

import com.valvaza.newspro.R;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.UIUtils;
import com.valvaza.news.setting.view.SystemSettingView;

/**
 * 设置页: keeps the reading font size and logs the user out on the server.
 */
public class SystemSettingPresenter extends BasePresenter<SystemSettingView> {

    public SystemSettingPresenter(SystemSettingView view) {
        super(view);
    }

    /** The font size index (1 small .. 4 extra large) that article pages and lists read as "font_size". */
    public void saveFontSize(int fontSizeIndex) {
        SpUtils.putInt(UIUtils.getContext(), "font_size", fontSizeIndex);
    }

    /** Ends the session on the server; a refused or failed call reports its message. */
    public void logout() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getMineApi().logout(), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> bean) {
                if (view == null) return;
                if (bean.isSuccess()) {
                    view.onLogoutSuccess(bean.getResult());
                } else {
                    view.onLogoutError(bean.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) view.onLogoutError(AppUtils.getString(R.string.mine_logout_failed));
            }
        });
    }
}
