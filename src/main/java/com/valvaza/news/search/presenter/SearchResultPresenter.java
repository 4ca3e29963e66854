/*
 * Handles the search result screen's network work: toggling follow on a user, loading typed search
 * results page by page, and loading a history list paged by timestamp. A follow toggle changes the
 * passed FollowRelation in place right away and rolls it back if the server refuses or the request
 * fails. lastItemDate is the presenter's only state. It starts at 0, is sent with each history
 * request and is replaced after each successful response, so history pages must be requested in
 * order.
 */
package com.valvaza.news.search.presenter;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctsearch.entity.SearchResult;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mvvm.common.data.model.FollowRelation;
import com.valvaza.news.mvvm.common.data.model.FollowRequest;
import com.valvaza.news.search.contract.SearchResultView;
import com.valvaza.newspro.R;

import app.event.EventBusWrapper;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPresenter extends BasePresenter<SearchResultView> {
    private long lastItemDate = 0;

    public SearchResultPresenter(SearchResultView view) {
        super(view);
    }

    /**
     * The changing flag marks a request in flight; returning early on it keeps repeated taps from
     * sending a second request.
     */
    public void toggleFollow(final FollowRelation relationship) {
        if (relationship == null || relationship.isChanging()) {
            return;
        }
        final int originalRelationship = relationship.getRelationship();
        int targetFollowAction = 0;//关注还是取消关注

        int targetRelationship = relationship.getRelationship();//点击关注后的关注状态
        // Codes map to an action and the state expected after it: 0 follows to 1, 1 unfollows to
        // 0, 2 follows to 3, and 3 unfollows to 2. Any other code keeps its state and sends action
        // 0.
        switch (relationship.getRelationship()) {
            case 0:
                targetFollowAction = 1;
                targetRelationship = 1;
                break;
            case 1:
                targetFollowAction = 0;
                targetRelationship = 0;
                break;
            case 2:
                targetFollowAction = 1;
                targetRelationship = 3;
                break;
            case 3:
                targetFollowAction = 0;
                targetRelationship = 2;
                break;
        }
        // The view is first redrawn with the old relationship and changing set, then the
        // relationship is switched to the target before the server answers.
        relationship.setChanging(true);
        view.updateFollow(relationship, false);
        relationship.setRelationship(targetRelationship);
        // The posted value is true for a follow and false for an unfollow, and it goes out before
        // the response arrives.
        EventBusWrapper.post("follow_button_action", targetFollowAction == 1);
        subscribeWithErrorToast(
                ApiManager.getInstance().getMineJavaApi().follow(
                        new FollowRequest(relationship.getMemberId(), targetFollowAction)
                ),
                new CallbackObserver<BaseBean<String>>() {
                    @Override
                    public void onNext(BaseBean<String> baseBean) {
                        // Every outcome clears the changing flag so the user can tap again.
                        relationship.setChanging(false);
                        if (baseBean.getState() == 1) {
                            view.updateFollow(relationship, true);
                        } else {
                            // Known failure states show a matching toast; any other state rolls
                            // back without a message.
                            switch (baseBean.getState()) {
                                case 4051009:
                                    AppUtils.showToastResource(R.string.can_not_follow_myself);
                                    break;
                                case 4051010:
                                    AppUtils.showToastResource(R.string.follow_again);
                                    break;
                                case 4051012:
                                    AppUtils.showToastResource(R.string.follow_cancel_again);
                                    break;
                                case 4051013:
                                    AppUtils.showToastResource(R.string.can_not_follow_with_ban);
                                    break;
                                case 4051014:
                                    AppUtils.showToastResource(R.string.follow_ban_again);
                                    break;

                            }
                            // Restores the code saved before the switch and redraws the view as
                            // not successful.
                            relationship.setRelationship(originalRelationship);
                            view.updateFollow(relationship, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        relationship.setChanging(false);
                        relationship.setRelationship(originalRelationship);
                        view.updateFollow(relationship, false);
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    public void loadHistoryList(final int curFragmentIndex, final int page) {
        // The history endpoint returns a bare list. The map wraps it in a SearchResult carrying
        // the same status fields, so the view receives it through the same showSearchResult path
        // as a normal search.
        Observable<BaseBean<SearchResult>> observable = ApiManager.getInstance().getSearchTypeApi()
                .getHistoryList(page, lastItemDate)
                .map(new Function<BaseBean<List<ChannelListBean>>, BaseBean<SearchResult>>() {
                    @Override
                    public BaseBean<SearchResult> apply(@NonNull BaseBean<List<ChannelListBean>> listBaseBean) throws Exception {
                        BaseBean<SearchResult> baseBean = new BaseBean<>();
                        baseBean.setClient_msg(listBaseBean.getClient_msg());
                        baseBean.setError_code(listBaseBean.getError_code());
                        baseBean.setState(listBaseBean.getState());
                        baseBean.setError_msg(listBaseBean.getError_msg());
                        SearchResult searchResult = new SearchResult();
                        // A null or empty list leaves the SearchResult without data or a last
                        // timestamp.
                        if (listBaseBean.getResult() != null && !listBaseBean.getResult().isEmpty()) {
                            searchResult.setData_list(new ArrayList<>(listBaseBean.getResult()));
                            // The last item's timestamp becomes the cursor: items stamped 300,
                            // 200, 100 give 100 for the next request.
                            searchResult.setLastItemDate(listBaseBean.getResult().get(listBaseBean.getResult().size() - 1).getTimestamp());
                        }
                        baseBean.setResult(searchResult);
                        return baseBean;
                    }
                });
        view.showResultStatus(curFragmentIndex);
        subscribeWithoutErrorToast(observable, new CallbackObserver<BaseBean<SearchResult>>() {
            @Override
            public void onNext(BaseBean<SearchResult> baseBean) {
                if (baseBean.getState() == 1) {
                    // Only a state of 1 advances the cursor, so after a failure the same date is
                    // sent again.
                    lastItemDate = baseBean.getResult().getLastItemDate();
                    view.showSearchResult(curFragmentIndex, baseBean.getResult());
                } else {
                    view.showResultCount(curFragmentIndex);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showResultCount(curFragmentIndex);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests page `page` of one search type, 20 per page. index tags which section the reply
     * belongs to and is passed back on success and on failure.
     */
    public void loadSearchResults(final int index, String searchKey, int page, int searchType) {
        Observable<BaseBean<SearchResult>> observable = ApiManager.getInstance().getSearchTypeApi()
                .getSearchTypeNews(searchKey, searchType, page, 20);
        view.showResultStatus(index);
        subscribeWithoutErrorToast(observable, new CallbackObserver<BaseBean<SearchResult>>() {
            @Override
            public void onNext(BaseBean<SearchResult> baseBean) {
                if (baseBean.getState() == 1) {
                    view.showSearchResult(index, baseBean.getResult());
                } else {
                    view.showResultCount(index);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showResultCount(index);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
