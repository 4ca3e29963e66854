/*
 * Drives a video detail page: each method sends one request through ApiManager and maps the
 * response onto VideoDetailView callbacks. Favorite calls report 1 for add and 2 for remove. Like
 * and dislike calls report actions 1 and 2 through onActionSuccess or revertActionState, and a
 * state of 1 counts as success. pageIndex is the only state kept between calls.
 */
package com.valvaza.news.video.presenter;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctvideo.entity.VideoDetail;
import com.valvaza.news.mvvm.common.data.model.VideoRecommend;
import com.valvaza.news.video.view.VideoDetailView;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情
 */
public class VideoPresenter extends BasePresenter<VideoDetailView> {

    /**
     * Page number sent with the next related-video request. It starts at 0 and rises by one after
     * each successful load; it is public and is not reset in this class.
     */
    public int pageIndex = 0;

    public VideoPresenter(VideoDetailView view) {
        super(view);
    }

    /**
     * 加载视频详情，审核状态不是审核通过时传 1
     */
    public void loadVideoDetail(long newsId, int mAnimationId, int pos) {
        int from = 0;
        // from is 0 only when pos equals CHECKING_SUCCESS, and 1 for any other value.
        if (pos != ChannelListBean.CHECKING_SUCCESS) {
            from = 1;
        }
        Observable<BaseBean<VideoDetail>> observable = ApiManager.getInstance().getVideoApi().getVideoNewsDetail(newsId, mAnimationId, from);
        // The loading state is shown before subscribing; each response then leads to either
        // onVideoDetailLoaded or onVideoDetailFailed.
        view.showPageLoading();
        subscribeWithoutErrorToast(observable, new CallbackObserver<BaseBean<VideoDetail>>() {
            @Override
            public void onNext(BaseBean<VideoDetail> videoDetail) {
                if (videoDetail.getState() == 1) {
                    view.onVideoDetailLoaded(videoDetail.getResult());
                } else {
                    view.onVideoDetailFailed();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                view.onVideoDetailFailed();
            }

            @Override
            public void onComplete() {
            }
        });

    }

    public void checkFavorite(String newsId) {
        // Long.valueOf runs before the request, so a non-numeric id throws NumberFormatException
        // to the caller. Only a true result updates the view; false leaves it unchanged, and
        // errors are only printed.
        subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getFavorites(Long.valueOf(newsId)), new CallbackObserver<BaseBean<Boolean>>() {
            @Override
            public void onNext(BaseBean<Boolean> news) {

                if (news.getResult()) {
                    view.showFavorited();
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

    //收藏
    public void addFavorite(Long newsId) {
        // News favorites always use type "1" here, and the id is sent as text.
        Observable<BaseBean<String>> observable = ApiManager.getInstance().getNewsApi().addNewsFavorite(newsId + "", "1");
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> response) {
                // Every response's client message is handed to view.onError before the state is
                // checked, on success as well as failure; the code 1 then marks an add.
                view.onError(response.getClient_msg());
                if (response.getState() == 1) {
                    view.onFavoriteSuccess(1);
                } else {
                    view.onFavoriteFailed(1);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                view.onFavoriteFailed(1);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //取消收藏
    public void removeFavorite(Long newsId) {
        Observable<BaseBean<String>> observable = ApiManager.getInstance().getNewsApi().deleteNewsFavorite(newsId + "", "1");
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> response) {
                // As in addFavorite, the message goes to the view first; the code 2 marks a
                // removal.
                view.onError(response.getClient_msg());
                if (response.getState() == 1) {
                    view.onFavoriteSuccess(2);
                } else {
                    view.onFavoriteFailed(2);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                view.onFavoriteFailed(2);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void addDislike(Long newsId) {
        subscribeWithErrorToast(ApiManager.getInstance().getCommentApi().addTread(newsId), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> result) {
                // Both adding and cancelling a dislike report action 2. Any state but 1, and any
                // error, asks the view to revert that action.
                if (result.getState() == 1) {
                    view.onActionSuccess(2);
                } else {
                    view.revertActionState(2);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.revertActionState(2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void cancelDislike(Long newsId) {
        subscribeWithErrorToast(ApiManager.getInstance().getCommentApi().cancelTread(newsId), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> result) {
                if (result.getState() == 1) {
                    view.onActionSuccess(2);
                } else {
                    view.revertActionState(2);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.revertActionState(2);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void praise(long newsId) {
        subscribeWithErrorToast(ApiManager.getInstance().getCommentApi().praise(newsId + "", "1"), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> result) {
                // Likes are sent with type "1" and reported as action 1. Unlike in the favorite
                // calls, the client message reaches the view only when the state is 1.
                if (result.getState() == 1) {
                    view.onError(result.getClient_msg());
                    view.onActionSuccess(1);
                } else {
                    view.revertActionState(1);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.revertActionState(1);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void cancelPraise(long newsId) {
        subscribeWithErrorToast(ApiManager.getInstance().getCommentApi().cancel_praise(newsId + "", "1"), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> result) {
                // Cancelling a like uses the same action code 1 and the same message handling as
                // praise.
                if (result.getState() == 1) {
                    view.onError(result.getClient_msg());
                    view.onActionSuccess(1);
                } else {
                    view.revertActionState(1);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                view.revertActionState(1);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void loadRelatedVideos(int position, Long newsId) {
        Observable<BaseBean<VideoRecommend>> observable = ApiManager.getInstance().getVideoApi().getVideoRelevantList(newsId, pageIndex);
        // The caller's position is told that loading has begun. It is passed back to every
        // callback, so the outcome reaches that slot.
        view.onRelatedVideosLoading(position);
        subscribeWithoutErrorToast(observable, new CallbackObserver<BaseBean<VideoRecommend>>() {
            @Override
            public void onNext(BaseBean<VideoRecommend> videoItem) {
                if (videoItem.getState() == 1) {
                    // pageIndex advances only on success, so a failed page is requested again with
                    // the same index. Example: after pages 0 and 1 load, the next request sends 2.
                    pageIndex++;
                    view.onRelatedVideosLoaded(position, videoItem.getResult().getList());
                } else {
                    view.onRelatedVideosFailed(position);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                view.onRelatedVideosFailed(position);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** Counts a view of the video when its detail page opens; a failure is silent. */
    public void reportView(String newsId) {
        // Long.parseLong throws NumberFormatException to the caller for a non-numeric id, before
        // anything is sent. The response and any error are ignored.
        subscribeWithoutErrorToast(ApiManager.getInstance().getVideoApi().update_video_playtimes(Long.parseLong(newsId)),
                new CallbackObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> result) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void markNewsRead(long newsId) {
        // The body is a JSON object holding the id, sent as application/json in UTF-8, for example
        // {"newsId":42}.
        JSONObject params = new JSONObject();
        try {
            params.put("newsId", newsId);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

            subscribe2(ApiManager.getInstance().getTaskApi().readNewsByNotification(body)
                    , new CallbackObserver<BaseBean<Integer>>() {
                        @Override
                        public void onNext(BaseBean<Integer> br) {
                            // Only a successful response shows the coin dialog, with the integer
                            // result. An error calls onRequestFinished; an unsuccessful response
                            // calls neither.
                            if (br.isSuccess()) {
                                view.showReadCoinsDialog(br.getResult());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onRequestFinished();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } catch (JSONException e) {
            // Reached only if building the JSON fails, and then no request is sent.
            e.printStackTrace();
        }
    }
}
