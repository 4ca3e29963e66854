/*
 * Backs the invite-friend screen with three separate requests: the reward rules by day, the paged
 * list of invited friends, and the share text and picture. Each request reports to
 * InviteFriendView on success or error. A request succeeds only when its state is 1 and its result
 * is non-null; anything else goes to that request's error method. The requests share no state and
 * can run in any order.
 */
package com.valvaza.news.invite.presenter;

import com.valvaza.news.invite.view.InviteFriendView;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctinvite.entity.InviteFriendDays;
import com.valvaza.news.mctinvite.entity.InviteFriendList;
import com.valvaza.news.mctinvite.entity.InviteFriendShare;

public class InviteFriendPresenter extends BasePresenter<InviteFriendView> {

    /** friends per page */
    private static final int PAGE_SIZE = 20;

    public InviteFriendPresenter(InviteFriendView view) {
        super(view);
    }

    /**
     * Loads the reward rules; onInviteDaysError is called both for a bad response and for a
     * network error.
     */
    public void loadInviteDays() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getInviteFriendApi().getInviteFriendMethodList(), new CallbackObserver<BaseBean<InviteFriendDays>>() {
            @Override
            public void onNext(BaseBean<InviteFriendDays> value) {
                if (value.getState() == 1 && value.getResult() != null) {
                    view.onInviteDaysLoaded(value.getResult());
                } else {
                    view.onInviteDaysError();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onInviteDaysError();
            }
        });
    }

    /** @param status 1 for the first page, 3 for the next one */
    public void loadInviteList(final int status, int page) {
        // Asks for the given page at 20 friends each. The status passes through unchanged, so the
        // view can tell a first page, which replaces the list, from a next page, which is
        // appended.
        subscribeWithoutErrorToast(ApiManager.getInstance().getInviteFriendApi().getInviteFriendList(page, PAGE_SIZE), new CallbackObserver<BaseBean<InviteFriendList>>() {
            @Override
            public void onNext(BaseBean<InviteFriendList> value) {
                if (value.getState() == 1 && value.getResult() != null) {
                    view.onInviteListLoaded(status, value.getResult());
                } else {
                    view.onInviteListError();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onInviteListError();
            }
        });
    }

    /** the text and picture to share; the screen shows loading until it is back */
    public void loadShareInfo() {
        // Loading is shown before the request is sent. The view is expected to end it in
        // onShareLoaded or onRequestFailed.
        view.showLoading();
        // Unlike the other two loads, this request uses the error-toast subscription, and both a
        // bad state and an exception end in onRequestFailed.
        subscribeWithErrorToast(ApiManager.getInstance().getInviteFriendApi().getInviteFriendShare(), new CallbackObserver<BaseBean<InviteFriendShare>>() {
            @Override
            public void onNext(BaseBean<InviteFriendShare> value) {
                if (value.getState() == 1 && value.getResult() != null) {
                    view.onShareLoaded(value.getResult());
                } else {
                    view.onRequestFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.onRequestFailed();
            }
        });
    }
}
