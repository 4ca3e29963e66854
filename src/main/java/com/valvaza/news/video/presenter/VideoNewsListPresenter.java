/*
 * Backs the video news list screen: it loads live entries and paged video news, sends favorite,
 * praise, like and play-count requests, and polls one live id's status list every five seconds.
 * Every request treats a response state of 1 as success. The favorite pair reports through
 * showLiveEnded and showLiveFailed, and the praise and like calls report through showLiveRetry and
 * showNewsLoading. Polling uses three fields shared by startLiveStatusPolling, the interval ticks
 * and the synchronized stopPolling.
 */
package com.valvaza.news.video.presenter;

import android.text.TextUtils;

import com.socks.library.KLog;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctvideo.entity.VideoLive;
import com.valvaza.news.mctvideo.entity.VideoLiveNewsStatus;
import com.valvaza.news.mctvideo.entity.VideoNews;
import com.valvaza.news.video.view.VideoLiveView;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoNewsListPresenter extends BasePresenter<VideoLiveView> {
    /**
     * Observer of the newest status request. It is disposed by stopPolling.
     */
    private CallbackObserver statusObserver;
    /**
     * Interval observer of the active poll. Each tick compares itself with this field to learn
     * whether it was stopped or replaced.
     */
    private CallbackObserver<Long> pollObserver;
    /**
     * Id of the live being polled, or null when idle.
     */
    private String currentLiveId;

    public VideoNewsListPresenter(VideoLiveView view) {
        super(view);
    }

    /**
     * The numeric id is sent as text together with a fixed second argument "1", so id 42 goes out
     * as "42". Success calls showLiveEnded, and a non-1 state or an error calls showLiveFailed.
     */
    public void addFavorite(Long id) {
        subscribeWithErrorToast(ApiManager.getInstance().getNewsApi().addNewsFavorite(id + "", "1"), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> stringBaseBean) {
                if (stringBaseBean.getState() == 1) {
                    view.showLiveEnded();
                } else {
                    view.showLiveFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showLiveFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses the same argument shape as praise but hits the cancel endpoint, and it reports through
     * the same showLiveRetry and showNewsLoading outcomes.
     */
    public void cancelPraise(long id) {
        subscribeWithErrorToast(ApiManager.getInstance().getCommentApi().cancel_praise(id + "", "1"), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> stringBaseBean) {
                if (stringBaseBean.getState() == 1) {
                    view.showLiveRetry();
                } else {
                    view.showNewsLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showNewsLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same argument shape and view outcomes as addFavorite, sent to the delete endpoint.
     */
    public void removeFavorite(Long id) {
        subscribeWithErrorToast(ApiManager.getInstance().getNewsApi().deleteNewsFavorite(id + "", "1"), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> stringBaseBean) {
                if (stringBaseBean.getState() == 1) {
                    view.showLiveEnded();
                } else {
                    view.showLiveFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showLiveFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Passes the flag unchanged to the video like endpoint. Unlike the comment endpoints, the id
     * stays numeric here.
     */
    public void like(Long id, boolean like) {
        subscribeWithErrorToast(ApiManager.getInstance().getVideoApi().like(id, like),
                new CallbackObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> stringBaseBean) {
                        if (stringBaseBean.getState() == 1) {
                            view.showLiveRetry();
                        } else {
                            view.showNewsLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showNewsLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the id as text plus a fixed "1" to the comment praise endpoint. Success shows retry,
     * and a non-1 state or an error shows loading.
     */
    public void praise(long id) {
        subscribeWithErrorToast(ApiManager.getInstance().getCommentApi().praise(id + "", "1"), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> stringBaseBean) {
                if (stringBaseBean.getState() == 1) {
                    view.showLiveRetry();
                } else {
                    view.showNewsLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showNewsLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A non-1 state and an error both lead to the empty live state.
     */
    public void loadLiveList() {
        subscribeWithoutErrorToast(ApiManager.getInstance().getVideoApi().getLiveList(),
                new CallbackObserver<BaseBean<List<VideoLive>>>() {
                    @Override
                    public void onNext(BaseBean<List<VideoLive>> liveListBaseBean) {
                        if (liveListBaseBean.getState() == 1) {
                            view.showLiveList(liveListBaseBean.getResult());
                        } else {
                            view.showLiveEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showLiveEmpty();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 开启轮询
     */
    public void startLiveStatusPolling(String liveId) {
        // An empty id returns without touching a poll that is already running.
        if (TextUtils.isEmpty(liveId)) {
            return;
        }

        // A repeated start for the id already polled is ignored, so the five-second timer is not
        // reset.
        if (!TextUtils.isEmpty(currentLiveId) && currentLiveId.equals(liveId)) {
            return;
        }

        // When the id changes, the old interval and pending request are disposed before the new id
        // is stored.
        stopPolling();
        currentLiveId = liveId;

        pollObserver = new CallbackObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                Observable<BaseBean<List<VideoLiveNewsStatus>>> liveListStatus =
                        ApiManager.getInstance().getVideoApi().getLiveListStatus(liveId);

                // Each tick replaces statusObserver, so stopPolling can only dispose the most recent
                // status request.
                CallbackObserver<BaseBean<List<VideoLiveNewsStatus>>> tickObserver =
                        new CallbackObserver<BaseBean<List<VideoLiveNewsStatus>>>() {
                    @Override
                    public void onNext(BaseBean<List<VideoLiveNewsStatus>> videoLiveNewsStatusBaseBean) {
                        if (videoLiveNewsStatusBaseBean.getState() == 1) {
                            view.showNewsStatusList(videoLiveNewsStatusBaseBean.getResult());
                        }
                    }

                    // An error shows the empty live state, but the interval keeps running and the
                    // next emission tries again.
                    @Override
                    public void onError(Throwable e) {
                        view.showLiveEmpty();
                    }

                    @Override
                    public void onComplete() {

                    }
                };
                // Locks the presenter, the same monitor stopPolling holds. A tick that races with
                // stopPolling or a newer start finds a different pollObserver and returns without
                // subscribing.
                synchronized (VideoNewsListPresenter.this) {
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
        // The first tick fires at once and later ones every five seconds, on RxJava's default
        // interval scheduler rather than the caller's thread.
        Observable.interval(0, 5, TimeUnit.SECONDS).subscribe(pollObserver);
    }

    /**
     * 加载新闻列表
     *
     * @param type      类型
     * @param channelId 频道id
     * @param page      页面
     */
    public void loadVideoNews(
            int type, int channelId,
            int page, int pageSize, long maxTime) {
        // The page for this type is shown before the request and again after any failure.
        view.showNewsPage(type);

        // Type 3 maps to action type 2 and every other type maps to 1, so type 3 gives 2 and type
        // 1 gives 1.
        int actionType;
        if (type == 3) {
            actionType = 2;
        } else {
            actionType = 1;
        }
        // Arguments go out in this order: channelId, actionType, page, a fixed 1, pageSize,
        // maxTime. Only the action type is derived; the other values pass through unchanged.
        subscribeWithoutErrorToast(ApiManager.getInstance().
                        getVideoApi().getVideoNewsList(
                        channelId, actionType, page,
                        1, pageSize, maxTime
                ),
                new CallbackObserver<BaseBean<List<VideoNews>>>() {
                    @Override
                    public void onNext(BaseBean<List<VideoNews>> videoNewsBaseBean) {
                        if (videoNewsBaseBean.getState() == 1) {
                            // Results are delivered together with the type that requested them.
                            view.showNewsList(type, videoNewsBaseBean.getResult());
                        } else {
                            view.showNewsPage(type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showNewsPage(type);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Disposes the interval before the last status request and clears the id, so a later start
     * with the same id runs again.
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
     * Only a state of 1 reaches the view, through hideNewsLoading. Errors and other states are
     * ignored.
     */
    public void updatePlayTimes(long id) {
        subscribeWithoutErrorToast(ApiManager.getInstance().getVideoApi().update_video_playtimes(id),
                new CallbackObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> stringBaseBean) {
                        if (stringBaseBean.getState() == 1) {
                            view.hideNewsLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
