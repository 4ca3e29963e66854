/*
 * Drives a live-broadcast detail screen: it loads the detail record and its counters, sends like
 * and dislike requests, forwards a server time to the view, and polls the status list of one live
 * id every five seconds. Each request treats a response state of 1 as success and sends other
 * states and errors to a view fallback. Polling state lives in three fields shared by
 * startLiveStatusPolling, the interval ticks and the synchronized stopPolling. A tick subscribes
 * only while it still owns pollObserver.
 */
package com.valvaza.news.video.presenter;

import android.text.TextUtils;

import com.socks.library.KLog;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctvideo.entity.VideoLiveDetail;
import com.valvaza.news.mctvideo.entity.VideoLiveDetailCount;
import com.valvaza.news.mctvideo.entity.VideoLiveNewsStatus;
import com.valvaza.news.video.view.VideoLiveDetailView;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoLiveDetailPresenter extends BasePresenter<VideoLiveDetailView> {
    /**
     * Observer of the latest status request. It is replaced on every tick, so stopPolling can
     * dispose only the request still held here.
     */
    private CallbackObserver statusObserver;
    /**
     * Observer of the five-second interval. A tick compares itself with this field to learn
     * whether its poll is still the active one.
     */
    private CallbackObserver<Long> pollObserver;
    /**
     * Live id currently polled, or null when idle. It is used to ignore repeated starts for the
     * same id.
     */
    private String currentLiveId;

    public VideoLiveDetailPresenter(VideoLiveDetailView view) {
        super(view);
    }

    /**
     * Counter results go to showLiveCount. A state other than 1 or an error ends in
     * showDetailFailed.
     */
    public void loadLiveDetailCount(Long id) {
        subscribeWithoutErrorToast(ApiManager.getInstance().getVideoApi().getVideoLiveDetailCount(id),
                new CallbackObserver<BaseBean<VideoLiveDetailCount>>() {
                    @Override
                    public void onNext(BaseBean<VideoLiveDetailCount> videoLiveDetailCountBaseBean) {
                        if (videoLiveDetailCountBaseBean.getState() == 1) {
                            view.showLiveCount(videoLiveDetailCountBaseBean.getResult());
                        } else {
                            view.showDetailFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showDetailFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * An empty id returns at once and leaves any running poll untouched. The id already being
     * polled is also a no-op, so the timer is not restarted. Any other id stops the old interval
     * and its pending request before the new id is recorded.
     */
    public void startLiveStatusPolling(String liveId) {
        if (TextUtils.isEmpty(liveId)) {
            return;
        }

        if (!TextUtils.isEmpty(currentLiveId) && currentLiveId.equals(liveId)) {
            return;
        }

        stopPolling();
        currentLiveId = liveId;
        pollObserver = new CallbackObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                Observable<BaseBean<List<VideoLiveNewsStatus>>> liveListStatus =
                        ApiManager.getInstance().getVideoApi().getLiveListStatus(liveId);

                CallbackObserver<BaseBean<List<VideoLiveNewsStatus>>> tickObserver =
                        new CallbackObserver<BaseBean<List<VideoLiveNewsStatus>>>() {
                    @Override
                    public void onNext(BaseBean<List<VideoLiveNewsStatus>> videoLiveNewsStatusBaseBean) {
                        if (videoLiveNewsStatusBaseBean.getState() == 1) {
                            view.showLiveStatusList(videoLiveNewsStatusBaseBean.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed status request shows the empty state but does not end the
                        // interval, so the next tick requests again.
                        view.showLiveDetailEmpty();
                    }

                    @Override
                    public void onComplete() {

                    }
                };
                // This block locks the same monitor as stopPolling. A tick that fires after a
                // stop, or after a switch to another id, finds a different pollObserver and
                // returns without requesting.
                synchronized (VideoLiveDetailPresenter.this) {
                    if (pollObserver != this) {
                        return;
                    }
                    statusObserver = tickObserver;
                    subscribe2(liveListStatus, statusObserver);
                }
            }

            @Override
            public void onError(Throwable e) {
                KLog.e(e);
            }

            @Override
            public void onComplete() {

            }
        };
        // The first tick fires immediately and later ones every five seconds. Observable.interval
        // emits on RxJava's computation scheduler by default, not on the caller's thread, which is
        // why the tick body locks the presenter.
        Observable.interval(0, 5, TimeUnit.SECONDS).subscribe(pollObserver);
    }

    /**
     * Disposes the interval first so no further tick runs, then the last status request. Clearing
     * the id lets a later start with the same id run again.
     */
    public synchronized void stopPolling() {
        if (pollObserver != null) {
            pollObserver.dispose();
            pollObserver = null;
        }

        if (statusObserver != null) {
            statusObserver.dispose();
            statusObserver = null;
        }

        currentLiveId = null;
    }

    /**
     * Forwards the flag to the tread endpoint. Success calls showLikeState(2), while a non-1 state
     * or an error calls showViewerCount(2); like uses 1 in the same places.
     */
    public void dislike(Long id, boolean dislike) {
        subscribeWithErrorToast(ApiManager.getInstance().getVideoApi().tread(id, dislike),
                new CallbackObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> stringBaseBean) {
                        if (stringBaseBean.getState() == 1) {
                            view.showLikeState(2);
                        } else {
                            view.showViewerCount(2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showViewerCount(2);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Hands the time straight to the view; no request is made.
     */
    public void notifyLiveTime(long time) {
        view.showServerTime(time);
    }

    public void like(Long id, boolean like) {
        subscribeWithErrorToast(ApiManager.getInstance().getVideoApi().like(id, like),
                new CallbackObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> stringBaseBean) {
                        if (stringBaseBean.getState() == 1) {
                            view.showLikeState(1);
                        } else {
                            view.showViewerCount(1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showViewerCount(1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The loading view is shown before subscribing. Success hands the detail to showLiveDetail
     * without calling hideDetailLoading, while a non-1 state or an error hides the loader.
     */
    public void loadLiveDetail(Long id) {
        Observable<BaseBean<VideoLiveDetail>> videoLiveDetail =
                ApiManager.getInstance().getVideoApi().getVideoLiveDetail(id);

        view.showDetailLoading();
        subscribeWithoutErrorToast(videoLiveDetail, new CallbackObserver<BaseBean<VideoLiveDetail>>() {
            @Override
            public void onNext(BaseBean<VideoLiveDetail> videoLiveDetailBaseBean) {
                if (videoLiveDetailBaseBean.getState() == 1) {
                    view.showLiveDetail(videoLiveDetailBaseBean.getResult());
                } else {
                    view.hideDetailLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideDetailLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
