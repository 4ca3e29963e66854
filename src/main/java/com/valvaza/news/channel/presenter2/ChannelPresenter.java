/*
 * Drives a channel news screen by building RxJava requests through ApiManager, subscribing them
 * with the BasePresenter helpers, and turning each response into calls on the ChannelView. The
 * refresh and load-more paths read a per-channel cursor and extra data from the static
 * NewsChannelCache before sending, and write state back only after a successful response, so each
 * later request of a channel depends on the last successful one. Several methods pick between the
 * 3_5 endpoint and the older channel endpoint with AdConfigUtils.isChannelList3_5. A per-user
 * close counter in the cache manager's preferences decides whether sign-in tips are still shown.
 */
package com.valvaza.news.channel.presenter2;

import com.socks.library.KLog;
import com.valvaza.news.channel.view2.ChannelView;
import com.valvaza.news.mctTask.entity.SignInTips;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5;
import com.valvaza.news.mctnews.bean.BaseNewsBean;
import com.valvaza.news.mctnews.utils.NewsChannelCache;
import com.valvaza.news.mctutils.AdConfigUtils;
import com.valvaza.news.mctutils.AnalyticsUtils;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.common.manager.ValvazaCacheManager;
import com.valvaza.newspro.R;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ChannelPresenter extends BasePresenter<ChannelView> {

    /**
     * Used only for the sign-in tip close counter, read in loadSignInTips and written in
     * onCloseSignInTips through getSp().
     */
    private ValvazaCacheManager cacheManager;

    public ChannelPresenter(ChannelView view, ValvazaCacheManager cacheManager) {
        super(view);

        // The channel type is taken from the view once, at construction, and stored in the static
        // NewsChannelCache rather than passed with each request.
        NewsChannelCache.setChannelType(view.getChannelType());

        this.cacheManager = cacheManager;
    }

    /**
     * True only for a one-item list whose item has is_top equal to 1; refreshChannelNews treats
     * such a response like an empty one. The list must be non-null, because size() is called on it
     * directly.
     */
    private boolean isSingleTopChannel(List<ChannelListBean3_5> channelList){
        return (channelList.size() == 1) && channelList.get(0).isIs_top() == 1;
    }

    /**
     * A startTime of -1 marks the first page: results replace the list and failures show the full
     * load error. Any other startTime is a later page: results are appended, and an empty result
     * ends load-more with finishLoadMore(false).
     */
    public void loadChannelPage(int channelType, int channelId, long startTime,
                                int s_type, int isPullMore, int num, long readTime,
                                int newsLimit, int hotsLimit){
        Observable<? extends BaseBean<List<ChannelListBean3_5>>> observable;
        // The older endpoint takes no s_type, newsLimit or hotsLimit, so those arguments are
        // dropped for channels not on the 3_5 list.
        if(AdConfigUtils.isChannelList3_5(channelId)){
            observable = ApiManager.getInstance().getNewsApi()
                    .getChannelList3_5(channelId, channelType, startTime, s_type, isPullMore, num,
                            readTime, newsLimit, hotsLimit);
        } else {
            observable = ApiManager.getInstance().getNewsApi()
                    .getChannelList(channelId, channelType, startTime, num, readTime,
                            isPullMore);
        }
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<List<ChannelListBean3_5>>>() {
            @Override
            public void onNext(BaseBean<List<ChannelListBean3_5>> bean) {
                if(bean.isSuccess()){
                    if(bean.getResult() != null && !bean.getResult().isEmpty()){
                        if(startTime == -1){
                            view.showChannelNewsPage(bean.getResult());
                        } else {
                            view.appendChannelNewsPage(bean.getResult());
                        }
                    } else {
                        if(startTime == -1){
                            view.showRefreshEmpty();
                        } else {
                            view.finishLoadMore(false);
                        }
                    }

                    // Only a successful response reaches onRequestFinished; neither failure branch
                    // below calls it.
                    view.onRequestFinished();
                } else {
                    if (startTime == -1) {
                        view.showLoadError();
                    } else {
                        view.showRequestError();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                // A thrown error on a later page calls finishLoadMore(true), while an unsuccessful
                // response on a later page calls showRequestError instead.
                if(startTime == -1){
                    view.showLoadError();
                } else {
                    view.finishLoadMore(true);
                }
            }
        });
    }

    /**
     * Always uses the 3_5 endpoint, whatever the channel, and makes no first-page distinction. An
     * empty or null result calls showNoChannelData, and both kinds of failure call
     * showRequestError.
     */
    public void loadChannelList3_5(int channelType, int channelId, int startTime,
                                   int s_type, int isPullMore, int num, long readTime,
                                   int newsLimit, int hotsLimit){
        Observable<? extends BaseBean<List<ChannelListBean3_5>>> observable;
        observable = ApiManager.getInstance().getNewsApi()
                .getChannelList3_5(channelId, channelType, startTime, s_type, isPullMore, num,
                        readTime, newsLimit, hotsLimit);
        subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<List<ChannelListBean3_5>>>() {
            @Override
            public void onNext(BaseBean<List<ChannelListBean3_5>> bean) {
                if(bean.isSuccess()){
                    if(bean.getResult() != null && !bean.getResult().isEmpty()){
                        view.showChannelsLoaded(bean.getResult());
                    } else {
                        view.showNoChannelData();
                    }

                    view.onRequestFinished();
                } else {
                    view.showRequestError();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                view.showRequestError();
            }
        });
    }

    /**
     * isEnableLoadMore selects the mode: true hands the whole result to showChannelsRefreshed,
     * while false merges new items into the current list and scrolls to where they start.
     */
    public void refreshChannelNews(int channelType, int channelId, long startTime,
                                   int s_type, int isPullMore, int num, long readTime,
                                   int newsLimit, boolean isEnableLoadMore, int hotsLimit){
        Observable<BaseNewsBean<List<ChannelListBean3_5>>> observable;
        if(AdConfigUtils.isChannelList3_5(channelId)){
            observable = ApiManager.getInstance().getNewsApi()
                    .getChannelList3_5(channelId, channelType, startTime, s_type, isPullMore, num,
                            readTime, NewsChannelCache.getRequestCursor(channelId),
                            NewsChannelCache.getRequestExtra(channelId), newsLimit, hotsLimit);
        } else {
            observable = ApiManager.getInstance().getNewsApi()
                    .getChannelList(channelId, channelType, startTime, num, readTime,
                            isPullMore, NewsChannelCache.getRequestCursor(channelId),
                            NewsChannelCache.getRequestExtra(channelId));
        }

        subscribeWithErrorToast(observable, new CallbackObserver<BaseNewsBean<List<ChannelListBean3_5>>>() {
            @Override
            public void onNext(BaseNewsBean<List<ChannelListBean3_5>> bean) {
                if(bean.isSuccess()){
                    // The cache is updated before any view call, so the next refresh or load-more
                    // of this channel reads the state this response left.
                    NewsChannelCache.markRequested(channelId);
                    NewsChannelCache.saveExtraData(channelId, bean.getExtraData());

                    if(isEnableLoadMore){
                        // The result is passed on even when null or empty; no check is made in
                        // this branch.
                        view.showChannelsRefreshed(bean.getResult());
                    } else {
                        // The null test must come first, because isSingleTopChannel calls size()
                        // on the list. An empty list and a lone pinned item both count as no news.
                        if(bean.getResult() == null || isSingleTopChannel(bean.getResult())
                                || bean.getResult().isEmpty()){
                            view.onError(AppUtils.getString(R.string.no_news_now));
                            view.scrollToPosition(-1);
                        } else {
                            // The position is worked out against the items the view holds right
                            // now, so it must be read before refreshChannelNews replaces them. For
                            // example, a result of 3 scrolls to index 3, while 0 or a negative
                            // value shows the no-news message and passes -1 instead.
                            int firstInsertPosition = NewsChannelCache
                                    .findFirstInsertPosition(bean.getResult(), view.getCurrentChannels());
                            if(firstInsertPosition > 0){
                                view.scrollToPosition(firstInsertPosition);
                            } else {
                                view.onError(AppUtils.getString(R.string.no_news_now));
                                view.scrollToPosition(-1);
                            }

                            // Runs whatever the insert position was, so the new items are applied
                            // even when the no-news message was shown.
                            view.refreshChannelNews(bean.getResult());
                        }

                    }

                    // Runs in both modes, after the list has been handled.
                    view.showExtraData(bean.getExtraData());

                    view.onRequestFinished();
                } else {
                    // With load-more disabled, a failure shows no message and only passes -1 to
                    // scrollToPosition, the same value used when nothing new arrived.
                    if(isEnableLoadMore){
                        view.showLoadError();
                    } else {
                        view.scrollToPosition(-1);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                if(isEnableLoadMore){
                    view.showLoadError();
                } else {
                    view.scrollToPosition(-1);
                }
            }
        });
    }

    /**
     * Sends the same request as refreshChannelNews, cursor and extra data included, but on success
     * it always appends. An unsuccessful response makes no view call, and a thrown error is only
     * logged.
     */
    public void loadMoreChannelNews(int channelType, int channelId, long startTime,
                                    int s_type, int isPullMore, int num, long readTime, int newsLimit,
                                    int hotsLimit){
        Observable<BaseNewsBean<List<ChannelListBean3_5>>> observable;
        if(AdConfigUtils.isChannelList3_5(channelId)){
            observable = ApiManager.getInstance().getNewsApi()
                    .getChannelList3_5(channelId, channelType, startTime, s_type, isPullMore, num,
                            readTime, NewsChannelCache.getRequestCursor(channelId),
                            NewsChannelCache.getRequestExtra(channelId), newsLimit, hotsLimit);
        } else {
            observable = ApiManager.getInstance().getNewsApi()
                    .getChannelList(channelId, channelType, startTime, num, readTime,
                            isPullMore, NewsChannelCache.getRequestCursor(channelId),
                            NewsChannelCache.getRequestExtra(channelId));
        }

        subscribeWithErrorToast(observable, new CallbackObserver<BaseNewsBean<List<ChannelListBean3_5>>>() {
            @Override
            public void onNext(BaseNewsBean<List<ChannelListBean3_5>> bean) {
                if(bean.isSuccess()){
                    NewsChannelCache.markRequested(channelId);
                    NewsChannelCache.saveExtraData(channelId, bean.getExtraData());

                    view.showExtraData(bean.getExtraData());

                    // The result is appended without a null or empty check.
                    view.appendChannelNews(bean.getResult());

                    view.onRequestFinished();
                }
            }

            @Override
            public void onError(Throwable e) {
                KLog.e(e);
            }
        });
    }

    public void likeArticle(long articleId, int channelId, boolean isLike, int articleType,
                            int position){
        Observable<BaseBean<String>> observable;
        // An articleType of 5 uses doLike, which carries the like or unlike choice as a flag;
        // every other type calls a separate like or cancel endpoint, with 1 as the second
        // argument.
        if(articleType == 5){
            observable = ApiManager.getInstance().getMineJavaApi()
                    .doLike(articleId, isLike, articleType);
        } else {
            observable = isLike ? ApiManager.getInstance().getMineJavaApi()
                    .doLikeArticle(articleId, 1) : ApiManager.getInstance().getMineJavaApi()
                    .doCancelLikeArticle(articleId, 1);
        }

        // Subscribed without the error toast, and onError and onComplete are empty, so a network
        // failure leaves the view unchanged.
        subscribeWithoutErrorToast(observable, new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onNext(BaseBean<String> bean) {
                // A state of 1 counts as success; any other state shows the server's client_msg
                // through the like or cancel error.
                if(bean.getState() == 1){
                    if(isLike){
                        // The (int) cast keeps only the low 32 bits of articleId, so ids above
                        // 2147483647 are recorded as a different number.
                        AnalyticsUtils.recordLike((int) articleId, channelId);

                        view.onLikeSuccess(position);
                    } else {
                        view.onUnlikeSuccess(position);
                    }
                } else {
                    if(isLike){
                        view.showLikeError(bean.getClient_msg());
                    } else {
                        view.showCancelLikeError(bean.getClient_msg());
                    }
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

    public void loadSignInTips(String channelName){
        // Channels that AdConfigUtils does not accept send no request at all.
        if(AdConfigUtils.isSignInTipsChannel(channelName)){
            Observable<BaseBean<SignInTips>> observable = ApiManager.getInstance().getTaskApi()
                    .getSinInInfo();
            // The map step runs before onNext, so the local close count can override the server's
            // completion flag before the view sees it.
            observable = observable.map(new Function<BaseBean<SignInTips>, BaseBean<SignInTips>>() {
                @Override
                public BaseBean<SignInTips> apply(BaseBean<SignInTips> bean) throws Exception {
                    if(bean.getResult().isComplete() == 0){
                        // Tips are treated as complete once the user has closed them twice
                        boolean isShowTips = cacheManager.getSp()
                                .getInt("click_close_sign_in_info_tips_count"
                                        + UserUtils.getUserId(), 0, false) < 2;

                        // For example, a stored count of 0 or 1 leaves the flag at 0, so the tips
                        // can show; a count of 2 sets it to 1, so they are hidden.
                        bean.getResult().setComplete(isShowTips ? 0 : 1);
                    }

                    return bean;
                }
            });
            subscribeWithErrorToast(observable, new CallbackObserver<BaseBean<SignInTips>>() {
                @Override
                public void onNext(BaseBean<SignInTips> bean) {
                    // Tips are shown only when the response succeeded and the flag is still 0
                    // after the override above.
                    if(bean.isSuccess() && (bean.getResult().isComplete() == 0)){
                        view.showSignInTips(bean.getResult());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    KLog.e(e);
                }
            });
        }
    }

    /**
     * Adds one to the current user's close counter, stored under the fixed prefix followed by the
     * user id, and stops at 2. For example, counts go 0 to 1 to 2, and later closes write nothing,
     * which keeps the value loadSignInTips compares against 2 fixed.
     */
    public void onCloseSignInTips(){
        int count = cacheManager.getSp().getInt("click_close_sign_in_info_tips_count"
                        + UserUtils.getUserId(),
                0, false);
        if(count < 2){
            cacheManager.getSp().putInt("click_close_sign_in_info_tips_count"
                    + UserUtils.getUserId(), ++count, false);
        }
    }
}
