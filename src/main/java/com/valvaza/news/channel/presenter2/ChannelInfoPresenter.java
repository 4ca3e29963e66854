/*
 * Fetches channel-page data from the news, main and mine APIs and forwards each result to a
 * MyChannelView. Every load method sends one request and handles it in its own observer: success
 * results go to a matching show or update method on the view, and failures either fall back to an
 * empty-state call or are ignored. The methods share no state beyond the view held by the base
 * presenter, so callers can invoke them in any order.
 */
package com.valvaza.news.channel.presenter2;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctchannel.bean.MyChannelBean;
import com.valvaza.news.mctchannel.bean.RecommendChannelBean;
import com.valvaza.news.mctnews.detail.model.MainSmallEntrance;
import com.valvaza.news.mvvm.common.data.model.MemberUserInfo;
import com.valvaza.news.channel.view2.MyChannelView;

import io.reactivex.annotations.NonNull;

public class ChannelInfoPresenter extends BasePresenter<MyChannelView> {

    public ChannelInfoPresenter(MyChannelView view) {
        super(view);
    }

    /**
     * Full load of the user's channels: a state of 1 shows them, while any other state and any
     * request error both end in showNoChannel.
     */
    public void loadMyChannel() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getMyChannel(), new CallbackObserver<BaseBean<MyChannelBean>>(){
            @Override
            public void onNext(BaseBean<MyChannelBean> t) {
                if (t.getState() == 1) {
                    view.showMyChannels(t.getResult());
                } else {
                    view.showNoChannel();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.showNoChannel();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /***
     * 静默加载用户频道<br>
     * 与loadMyChannel()接口相同，只更新数据
     */
    public void loadMyChannelSilently() {
        // This uses the same request as loadMyChannel, but only a state of 1 reaches the view,
        // through updateMyChannels. Other states and errors leave the current display untouched.
        subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getMyChannel(), new CallbackObserver<BaseBean<MyChannelBean>>(){
            @Override
            public void onNext(BaseBean<MyChannelBean> t) {
                if (t.getState() == 1) {
                    view.updateMyChannels(t.getResult());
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

    public void loadRecommendChannel() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getRecommendChannel(), 
            new CallbackObserver<BaseBean<RecommendChannelBean>>(){

            @Override
            public void onNext(BaseBean<RecommendChannelBean> t) {
                if (t.getState() == 1) {
                    // Recommended channels are shown only on state 1. There is no fallback call,
                    // so a failure leaves whatever the view already shows.
                    view.showRecommendChannels(t.getResult());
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

    public void loadMainSmallEntrance() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getMainApi().getMainSamllEntrance(), new CallbackObserver<BaseBean<MainSmallEntrance>>() {
            @Override
            public void onNext(BaseBean<MainSmallEntrance> baseBean) {
                // Success is checked through isSuccess rather than the state field, and a null
                // result is dropped as well, so showSmallEntrance only receives a non-null
                // entrance. Errors are swallowed.
                if (!baseBean.isSuccess()) return;
                MainSmallEntrance result = baseBean.getResult();
                if (result != null) {
                    view.showSmallEntrance(baseBean.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public void loadMemberUserInfo(long userId) {
        // Unlike the other loads, this uses subscribe2 and takes the member's user id. Only a
        // successful response is passed to showMemberInfo.
        subscribe2(ApiManager.getInstance().getMineApi().getMemberUserInfo(userId), new CallbackObserver<BaseBean<MemberUserInfo>>() {
            @Override
            public void onNext(@NonNull BaseBean<MemberUserInfo> baseBean) {
                if (baseBean.isSuccess()) {
                    view.showMemberInfo(baseBean.getResult());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

    public void loadInviteEntrance() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getMainApi().getInviteFriendSmallEntrance(), new CallbackObserver<BaseBean<Integer>>() {
            @Override
            public void onNext(BaseBean<Integer> baseBean) {
                // The Integer result is checked for null before it is unboxed into setSelectedTab,
                // so a success without a result is ignored just like a failure.
                if (!baseBean.isSuccess() || baseBean.getResult() == null) return;
                view.setSelectedTab(baseBean.getResult());
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
