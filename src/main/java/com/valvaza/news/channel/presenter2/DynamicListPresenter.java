/*
 * Loads pages of user dynamics and toggles their collected flag, reporting to a DynamicView. The
 * list methods call getDynamicList with a leading argument of 1 or 2 plus a page number, then
 * route the returned dynamic_list to a view method chosen by the page or by an isTop flag.
 * setDynamicCollected sends a collect change instead. The presenter keeps no paging state, so the
 * caller decides which page to request next.
 */
package com.valvaza.news.channel.presenter2;

import com.socks.library.KLog;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.UserDynamicBean;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.channel.view2.DynamicView;

public class DynamicListPresenter extends BasePresenter<DynamicView> {

    public DynamicListPresenter(DynamicView view) {
        super(view);
    }

    public void refreshDynamicList() {
        // Requests page 0 for the top section. showLoading is called in onNext before the state
        // check and also in onError, so the view hears back from either outcome, but only a state
        // of 1 passes the list to showDynamicTop.
        subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getDynamicList(1, 0), new CallbackObserver<BaseBean<UserDynamicBean>>() {
            @Override
            public void onNext(BaseBean<UserDynamicBean> t) {
                view.showLoading();
                if (t.getState() == 1) {
                    view.showDynamicTop(t.getResult().getDynamic_list());
                }
            }

            @Override
            public void onError(Throwable e) {
                KLog.e(e);
                view.showLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void loadDynamicPage(int page) {
        subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getDynamicList(1, page), new CallbackObserver<BaseBean<UserDynamicBean>>() {
            @Override
            public void onNext(BaseBean<UserDynamicBean> t) {
                // Appends the requested page when the state is 1. A rejected response or an error
                // changes nothing on the view.
                if (t.getState() == 1) {
                    view.appendDynamicList(t.getResult().getDynamic_list());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 加载动态列表
     *
     * @param page 为0时刷新列表，否则加载更多
     */
    public void loadMoreDynamicList(int page) {
        subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getDynamicList(2, page), new CallbackObserver<BaseBean<UserDynamicBean>>() {
            @Override
            public void onNext(BaseBean<UserDynamicBean> t) {
                if (t.getState() == 1) {
                    // A null list and an empty list are handled alike, and the page picks the
                    // outcome: page 0 calls showLoadEnd and any other page calls showEmpty.
                    if (t.getResult().getDynamic_list() == null || t.getResult().getDynamic_list().isEmpty()) {
                        if (page == 0) {
                            view.showLoadEnd();
                        } else {
                            view.showEmpty();
                        }
                    } else {
                        // When there are items, page 0 replaces the list through
                        // refreshDynamicList and later pages extend it through
                        // loadMoreDynamicList.
                        if (page == 0) {
                            view.refreshDynamicList(t.getResult().getDynamic_list());
                        } else {
                            view.loadMoreDynamicList(t.getResult().getDynamic_list());
                        }
                    }
                } else {
                    // A state other than 1 is handled the same way as a request error below: page
                    // 0 shows the error view, and later pages only hide the loading indicator.
                    if (page == 0) {
                        view.showError();
                    } else {
                        view.hideLoading();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (page == 0) {
                    view.showError();
                } else {
                    view.hideLoading();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void setDynamicCollected(final long view_id, final boolean is_collected) {
        // The leading 5 matches the resource type that FavoritePresenter's comment marks as user
        // dynamics. On state 1 the requested flag is passed back through view.setRefreshing;
        // otherwise the server's client message is toasted.
        subscribeWithErrorToast(ApiManager.getInstance().getMineJavaApi().collectDynamic(5, view_id, is_collected), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> t) {
                if (t.getState() == 1) {
                    view.setRefreshing(is_collected);
                } else {
                    AppUtils.showToast(t.getClient_msg());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void loadDynamicList(boolean isTop, int page) {
        subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getDynamicList(1, page), new CallbackObserver<BaseBean<UserDynamicBean>>() {
            @Override
            public void onNext(BaseBean<UserDynamicBean> t) {
                if (t.getState() == 1) {
                    // For the top section the list goes to showDynamicTop even if it is empty,
                    // while a failed state shows the error view.
                    if (isTop) {
                        view.showDynamicTop(t.getResult().getDynamic_list());
                    } else {
                        //有动态再刷新列表
                        if (t.getResult().getDynamic_list() == null || t.getResult().getDynamic_list().isEmpty()) {
                            // -1 is passed when there is nothing new to show, whether the list was
                            // empty, the state was not 1 or the request failed.
                            view.scrollToPosition(-1);
                        } else {
                            view.showUserDynamics(t.getResult().getDynamic_list());
                            // After the items are shown, the view scrolls to the list size, so 3
                            // returned dynamics give scrollToPosition(3).
                            view.scrollToPosition(t.getResult().getDynamic_list().size());
                        }
                    }
                } else {
                    if (isTop) {
                        view.showError();
                    } else {
                        view.scrollToPosition(-1);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (isTop) {
                    view.showError();
                } else {
                    view.scrollToPosition(-1);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
