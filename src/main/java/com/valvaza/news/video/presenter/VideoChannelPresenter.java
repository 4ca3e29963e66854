/*
 * Fetches the video channel list through the video API and passes the outcome to the view in one
 * of two ways. The first is an appending load that reports an end state on failure. The second is
 * a refresh that replaces the list and stays silent on failure. Both methods issue the same
 * request and treat a response state of 1 as success.
 */
package com.valvaza.news.video.presenter;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctvideo.entity.VideoChannel;
import com.valvaza.news.video.view.VideoChannelView;

public class VideoChannelPresenter extends BasePresenter<VideoChannelView> {

    public VideoChannelPresenter(VideoChannelView view) {
        super(view);
    }

    /**
     * On success the channels go to showChannelMore. A state other than 1 and a transport error
     * both lead to showChannelEnd, so the view gets an end call on either kind of failure.
     */
    public void loadVideoChannels() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getVideoApi().getVideoChannelList(),
                new CallbackObserver<BaseBean<VideoChannel>>() {
                    @Override
                    public void onNext(BaseBean<VideoChannel> videoChannelBaseBean) {
                        if (videoChannelBaseBean.getState() == 1) {
                            view.showChannelMore(videoChannelBaseBean.getResult().getVideo_channels());
                        } else {
                            view.showChannelEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showChannelEnd();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only a state of 1 reaches the view, which then replaces its whole channel list. A failed
     * state or an error leaves the current list as it is.
     */
    public void refreshVideoChannels() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getVideoApi().getVideoChannelList(),
                new CallbackObserver<BaseBean<VideoChannel>>() {
                    @Override
                    public void onNext(BaseBean<VideoChannel> videoChannelBaseBean) {
                        if (videoChannelBaseBean.getState() == 1) {
                            view.showChannelList(videoChannelBaseBean.getResult().getVideo_channels());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // do nothing
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
