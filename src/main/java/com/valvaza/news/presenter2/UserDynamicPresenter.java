/*
 * Loads the head of a member's page (name, avatar, counts and follow state) as a UserCountInfo.
 * loadUserCountInfo picks the own-info endpoint or the by-id endpoint by comparing the member id
 * with the logged-in user's id. It then either shows the info or reports the error and returns the
 * view to its loading setup.
 */
package com.valvaza.news.presenter2;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mvp.view.UserDynamicView;
import com.valvaza.news.mvvm.common.data.model.UserCountInfo;
import com.valvaza.news.mctutils.UserUtils;

/**
 * 用户主页: the head of a member's page (name, avatar, counts and the viewer's follow state).
 */
public class UserDynamicPresenter extends BasePresenter<UserDynamicView> {

    public UserDynamicPresenter(UserDynamicView view) {
        super(view);
    }

    /** The logged-in user's own page asks for their own info; anyone else's by id. */
    public void loadUserCountInfo(int memberId) {
        // For example, viewing member 42 while logged in as 42 calls getMyUserInfo, while viewing
        // member 7 calls getUserInfoById(7).
        subscribeWithoutErrorToast(memberId == UserUtils.getUserId()
                        ? ApiManager.getInstance().getMineApi().getMyUserInfo()
                        : ApiManager.getInstance().getMineApi().getUserInfoById(memberId),
                new CallbackObserver<BaseBean<UserCountInfo>>() {
                    @Override
                    public void onNext(BaseBean<UserCountInfo> bean) {
                        if (view == null) return;
                        if (bean.isSuccess() && bean.getResult() != null) {
                            view.showUserInfo(bean.getResult());
                        } else {
                            // A failure reports the server's message first and then calls
                            // setupLoadingView; a network error follows the same order with the
                            // exception's message.
                            view.onError(bean.getClient_msg());
                            view.setupLoadingView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view == null) return;
                        view.onError(e.getMessage());
                        view.setupLoadingView();
                    }
                });
    }
}
