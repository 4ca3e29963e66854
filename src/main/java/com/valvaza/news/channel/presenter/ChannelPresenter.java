/*
 * Loads the user's channels first and the recommended channels second, starting the second request
 * only after the first succeeds. The isInit flag picks the mode. On the first load the user's
 * channels are held in a field and both lists reach the view together through showChannels, and
 * any failure calls showLoadError. On refresh each list is shown as soon as it arrives, and any
 * failure calls showLoadMoreError. A response counts as successful only when its state is 1.
 */
package com.valvaza.news.channel.presenter;

import com.valvaza.news.channel.view.ChannelView;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctchannel.bean.MyChannelBean;
import com.valvaza.news.mctchannel.bean.RecommendChannelBean;

public class ChannelPresenter extends BasePresenter<ChannelView> {
    /**
     * Result of the first request, kept until the recommended request returns; it is set only on
     * the initial load.
     */
    private MyChannelBean myChannel;
    public ChannelPresenter(ChannelView view) {
        super(view);
    }

    private void loadMyChannel(boolean isInit) {
        subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getMyChannel(),
                new CallbackObserver<BaseBean<MyChannelBean>>() {
                    @Override
                    public void onNext(BaseBean<MyChannelBean> myChannelBeanBaseBean) {
                        // Any state other than 1 is handled like a network error, and the
                        // recommended request is not made.
                        if (myChannelBeanBaseBean.getState() == 1) {
                            if(isInit) {
                                myChannel = myChannelBeanBaseBean.getResult();
                            }else {
                                view.showMyChannel(myChannelBeanBaseBean.getResult());
                            }
                            // The second request is chained here, so on the initial load myChannel
                            // is always set before showChannels reads it.
                            loadRecommendChannel(isInit);
                        } else {
                            if(isInit) {
                                view.showLoadError();
                            }else {
                                view.showLoadMoreError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors are reported to the view in the same way as a response whose
                        // state is not 1.
                        if(isInit) {
                            view.showLoadError();
                        }else {
                            view.showLoadMoreError();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadRecommendChannel(boolean isInit) {
        subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getRecommendChannel(),
                new CallbackObserver<BaseBean<RecommendChannelBean>>() {
                    @Override
                    public void onNext(BaseBean<RecommendChannelBean> recommendChannelBeanBaseBean) {
                        if (recommendChannelBeanBaseBean.getState() == 1) {
                            if(isInit) {
                                // Passes the result that the preceding onNext of this chain stored
                                // in myChannel.
                                view.showChannels(myChannel, recommendChannelBeanBaseBean.getResult());
                            }else {
                                view.showRecommendChannel(recommendChannelBeanBaseBean.getResult());
                            }
                        } else {
                            if(isInit) {
                                view.showLoadError();
                            }else {
                                view.showLoadMoreError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if(isInit) {
                            view.showLoadError();
                        }else {
                            view.showLoadMoreError();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Refresh mode: each list is shown as it arrives, and errors go to showLoadMoreError.
     */
    public void refreshChannels() {
        loadMyChannel(false);
    }

    /**
     * Initial mode: both lists are shown together, and errors go to showLoadError.
     */
    public void loadChannels() {
        loadMyChannel(true);
    }

}
