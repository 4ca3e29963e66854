/*
 * Shows one tab of search results for a keyword as a paged list, reports which items were seen,
 * and routes taps. newInstance stores the arguments that initData reads back, and loadData sends
 * the first request to SearchResultPresenter based on wantType. The presenter answers through
 * showResultStatus, showResultCount and showSearchResult; the adapter then asks for further pages
 * through onLoadMoreRequested. Visible items are reported once after the first page and again each
 * time a scroll settles. Item and child clicks open articles, external links or user pages.
 * Comment-count and network events from the event bus adjust rows that are already shown.
 */
package com.valvaza.news.mctsearch.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.valvaza.news.event.AddCommentSuccessEvent;
import com.valvaza.news.event.MinusReplyCountEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.LoadMoreView2;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour;
import com.valvaza.news.mctsearch.entity.SearchResult;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.NewsRouter;
import com.valvaza.news.mctutils.NewsShowListUtil;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.common.behaviour.AdActionValue;
import com.valvaza.news.mvvm.common.behaviour.AdActionValueString;
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour;
import com.valvaza.news.mvvm.common.data.model.FollowRelation;
import com.valvaza.news.mvvm.common.manager.FollowStateManager;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mvvm.module.news.OuterChainActivity;
import com.valvaza.news.search.adapter.SearchResultAdapter;
import com.valvaza.news.search.contract.SearchResultView;
import com.valvaza.news.search.presenter.SearchResultPresenter;
import com.valvaza.news.video.event.CommentCountEvent;
import com.valvaza.newspro.R;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultFragment extends BaseFragment2<SearchResultPresenter> implements SearchResultView, BaseQuickAdapter.RequestLoadMoreListener {
    private SearchResultAdapter adapter;
    /**
     * Also used as the highlight text and as the search word in exposure reports.
     */
    private String keyword;
    /**
     * Chooses the request: -1 runs a keyword search, 0 loads the history list, and 1 or 2 show
     * only the empty state.
     */
    private int wantType;
    private int searchType;

    /**
     * Read by onRefreshVideoListCommentCount to find the row whose comment count changed after the
     * user returns from it.
     */
    private int clickedPosition;//点击的item

    @BindView(R.id.rv_search_result)
    RecyclerView mRvSearchResult;

    /**
     * Created lazily per scroll gesture and discarded when scrolling goes idle, so each report
     * covers one gesture.
     */
    protected NewsShowListUtil exposureHelper;

    /**
     * The bundle keys written here must match the ones initData reads.
     */
    public static SearchResultFragment newInstance(int search_type, String source_str, int wantType) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putInt("type", search_type);
        args.putString("keyword", source_str);
        args.putInt("wantType", wantType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // getArguments is not null-checked, so the fragment has to be built through newInstance or
        // given the same keys.
        keyword = getArguments().getString("keyword");
        // Missing values fall back to search type 1 and wantType -1, which is a plain keyword
        // search.
        searchType = getArguments().getInt("type", 1);
        wantType = getArguments().getInt("wantType", -1);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        adapter = new SearchResultAdapter();
        adapter.setLoadMoreView(new LoadMoreView2());
        mRvSearchResult.setLayoutManager(new LinearLayoutManager(activity));
        mRvSearchResult.setAdapter(adapter);
        // Paired with unsubscribeListObserver in onDestroy.
        adapter.subscribeStateListObserver();

    }

    @Override
    protected void loadData() {
        // Creates a presenter itself when none is set yet, so a request is never sent on null.
        if (presenter == null){
            presenter = new SearchResultPresenter(this);
        }
        switch (wantType) {
            case -1:
                // 普通搜索
                presenter.loadSearchResults(1, keyword, 1, searchType);
                break;
            case 0:
                presenter.loadHistoryList(1, searchType);
                break;
            case 1:
                // No request is made for wantType 1 or 2; onEmptyTextInflated supplies the "no
                // match" text.
                stateView.showEmpty();
                break;
            case 2:
                stateView.showEmpty();
                break;
        }
    }

    @Override
    public void setUserVisible(boolean visible) {
        super.setUserVisible(visible);
    }

    private void scheduleExposureReport() {
        // The 2500 ms delay lets the first page lay out before the visible range is read.
        AppUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the report if the list field has been cleared by then.
                if (mRvSearchResult != null) {
                    // The cast holds because initView installs a LinearLayoutManager.
                    LinearLayoutManager manager = (LinearLayoutManager) mRvSearchResult.getLayoutManager();
                    NewsShowListUtil helper = new NewsShowListUtil();
                    reportExposure(helper.getPositions(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition()));
                }
            }
        }, 2500);
    }

    private void reportExposure(List<Integer> posList) {
        // An empty position list posts nothing. Otherwise news ids go out with the search context,
        // and ad ids are posted as a separate promotion event only when the adapter finds any.
        if (!posList.isEmpty()) {
            String idsStr = adapter.getNewsIds(posList);
            NewsShowListBehaviour behaviour = new NewsShowListBehaviour(idsStr, -1);
            behaviour.setSearchTypeMoudleType(searchType);
            behaviour.setIs_search_page(true);
            behaviour.setSearch_word(keyword);
            behaviour.setSearch_type(getSearchTypeName());
            behaviour.setSource(getSourceType());
            behaviour.postBehaviour(activity);

            String adIdsString = adapter.getAdIds(posList);
            if (!TextUtils.isEmpty(adIdsString)) {
                ClickActionBehaviour.postBehaviour(getLifecycleActivity(), "ad_Promotion_1", new AdActionValueString(adIdsString));
            }
        }
    }

    private String getSearchTypeName() {
        // Maps searchType to the label sent in reports and click paths; for example, 8 gives
        // "小视频", and any value without a case gives an empty string.
        final String type;
        switch (searchType) {
            case 0:
                type = "文章";
                break;
            case 1:
                type = "综合";
                break;
            case 2:
                type = "图片";
                break;
            case 3:
                type = "视频";
                break;
            case 4:
                type = "生活";
                break;
            case 8:
                type = "小视频";
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    private int getSourceType() {
        // History lists report source 26; every other wantType reports 5.
        if (wantType == 0) {
            return 26;
        }
        return 5;
    }

    @Override
    public void onEmptyTextInflated(TextView tvStateContent) {
        // wantType -1 keeps the default empty text.
        switch (wantType) {
            case 0:
            case 1:
            case 2:
                tvStateContent.setText(R.string.no_match_data);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected SearchResultPresenter createPresenter() {
        return new SearchResultPresenter(this);
    }

    @Override
    public void showResultStatus(int success_flag) {
        // Only flag 1 has an effect, switching to the loading view.
        switch (success_flag) {
            case 1:
                stateView.showLoading();
                break;
        }
    }

    @Override
    public void showResultCount(int loadType) {
        // On the first page (1) it shows the retry view; on a load-more page (3) it marks the
        // adapter's load-more as failed.
        switch (loadType) {
            case 1:
                stateView.showRetry();
                break;
            case 3:
                adapter.loadMoreFail();
                break;
        }
    }

    @Override
    public void showSearchResult(int loadType, SearchResult entity) {
        List<String> analysisList = entity.getAnalysisList();
        // A null list keeps the previous highlight. An empty list highlights just the keyword.
        // Otherwise the keyword is added to the returned list itself and everything is joined with
        // "|"; for example, ["red","apple"] with keyword "red apple" gives "red|apple|red apple".
        if (analysisList != null) {
            if (analysisList.size() == 0){
                adapter.setKeyword(keyword);
            }else {
                analysisList.add(keyword);
                adapter.setKeyword(TextUtils.join("|",analysisList));
            }
        }
        if ((entity.getData_list() != null) && !entity.getData_list().isEmpty()) {
            // Rows are appended for either loadType; only the state handling differs.
            adapter.appendResults(entity);
        }
        switch (loadType) {
            case 1:
                if ((entity.getData_list() != null) && !entity.getData_list().isEmpty()) {
                    stateView.showContent();
                    // Exposure is scheduled only when the first page has rows to see.
                    scheduleExposureReport();
                } else {
                    stateView.showEmpty();
                }
                break;
            case 3:
                adapter.loadMoreComplete();
                break;
        }
        // Any page without rows, first or later, ends load-more, so the adapter stops calling
        // onLoadMoreRequested.
        if ((entity.getData_list() == null) || (entity.getData_list().size() == 0)) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void updateFollow(FollowRelation relation, boolean fromNet) {
        // The local row is updated first; only a result confirmed by the network is broadcast
        // through FollowStateManager.
        adapter.updateRelation(relation);
        if (fromNet) {
            FollowStateManager.INSTANCE.notify(relation.getMemberId(), relation.getRelationship(), adapter);
        }
    }

    @Override
    public void onViewReady() {
        // The load-more listener is attached here, after the view is ready, not in initView.
        adapter.setOnLoadMoreListener(this, mRvSearchResult);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.avatar_view:
                case R.id.parent:
                    // Avatar and card taps open the member's page, with the member id narrowed to
                    // int.
                    UserDynamicActivity2.start(getLifecycleActivity(), (int) (this.adapter.getFollowRelation(position).getMemberId()),0);
                    break;
                case R.id.btn_follow_state:
                    // Following needs a signed-in user; otherwise the login screen opens and
                    // nothing is toggled.
                    if (UserUtils.isLoggedIn()){
                        presenter.toggleFollow(this.adapter.getFollowRelation(position));
                    }else {
                        SmsLoginActivity.Companion.start(Objects.requireNonNull(getLifecycleActivity()));
                    }
                    break;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap is marked in the adapter and its position saved, then a click behaviour
                // is posted with path "搜索/" plus the type name and the news id.
                SearchResultFragment.this.adapter.markClicked(position);
                SearchResultFragment.this.clickedPosition = position;
                BehaviourManager.getInstance().getClickBehaviour().initData(1, "搜索/" + getSearchTypeName(), "" + SearchResultFragment.this.adapter.getNewsItem(position).getNews_id());
                BehaviourManager.getInstance().getClickBehaviour().postBehaviour(getContext());

                // Items with show_type 2 that are not news_type 6 open in OuterChainActivity. This
                // reads the first thumbnail, so such items must have at least one.
                if (SearchResultFragment.this.adapter.getNewsItem(position).getShow_type() == 2 && SearchResultFragment.this.adapter.getNewsItem(position).getNews_type() != 6) {
                    OuterChainActivity.start(getLifecycleActivity(), SearchResultFragment.this.adapter.getNewsItem(position).getSourceUrl(),
                            SearchResultFragment.this.adapter.getNewsItem(position).getNews_id(), SearchResultFragment.this.adapter.getNewsItem(position).getNews_type(),
                            SearchResultFragment.this.adapter.getNewsItem(position).getNews_id(), SearchResultFragment.this.adapter.getNewsItem(position).getThumbs().get(0),
                            SearchResultFragment.this.adapter.getNewsItem(position).getTitle(), SearchResultFragment.this.adapter.getNewsItem(position).getSummary(),
                            SearchResultFragment.this.adapter.getNewsItem(position).getReview_count(), position,5, -1);
                }else {
                    if (SearchResultFragment.this.adapter.getItem(position).getNews_type() == 6) {
                        // news_type 6 items post an ad promotion click before routing.
                        ClickActionBehaviour.postBehaviour(getLifecycleActivity(), "ad_Promotion_2", new AdActionValue(SearchResultFragment.this.adapter.getItem(position).getNews_id()));
                    }
                    NewsRouter.openChannelBean(SearchResultFragment.this.adapter.getNewsItem(position), getLifecycleActivity(), false, getSourceType());
                }
            }
        });
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry repeats the original request, because loadData switches on the same
                // wantType.
                loadData();
            }
        });
        mRvSearchResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

                if (exposureHelper == null) {
                    exposureHelper = new NewsShowListUtil();
                }
                // Dragging records the start range, setting it on the first drag of a gesture and
                // updating it on later drags. Idle records the end range, reports the positions
                // the helper computes, and drops the helper.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        exposureHelper.setEndRange(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
                        reportExposure(exposureHelper.getExposedPositions());
                        exposureHelper = null;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (exposureHelper.getStartPosition() >= 0) {
                            exposureHelper.updateStartRange(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
                        } else {
                            exposureHelper.setStartRange(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
                        }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // 判断类型进行不同的请求
        if (presenter == null){
            presenter = new SearchResultPresenter(this);
        }
        switch (wantType) {
            case -1:
                // Load-more uses loadType 3 and the adapter's page counter; the history request
                // passes no page, and wantType 1 or 2 requests nothing.
                presenter.loadSearchResults(3, keyword, adapter.getPage(), searchType);
                break;
            case 0:
                presenter.loadHistoryList(3, searchType);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on start, but unregistering happens only in onDestroy, so events
        // still arrive while the fragment is stopped.
        registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCommentSuccessEvent(AddCommentSuccessEvent event) {
        // Raises the comment count of the row whose entity id matches the event.
        adapter.increaseCommentCount(event.getEntityId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter's observer and the event bus subscription that were set up in
        // initView and onStart.
        adapter.unsubscribeListObserver();
        unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        // Wi-Fi always uses mode 3; otherwise the saved "not_wifi_image_mode" preference applies,
        // with 3 as its default.
        int imageMode = 3;
        if (!event.isWifi()) {
            imageMode = SpUtils.getInt(activity, "not_wifi_image_mode", 3);
        }
        adapter.setImageMode(imageMode);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCommentCountEvent(MinusReplyCountEvent event) {
        adapter.decreaseCommentCount(event.getEntityId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshVideoListCommentCount(CommentCountEvent event) {
        // Only the last tapped row is checked, and it is updated only when its news id matches the
        // event; the whole list is then refreshed.
        if (clickedPosition >= 0 && adapter.getItem(clickedPosition) != null && adapter.getItem(clickedPosition).getNews_id() == event.getNewsId()) {
            adapter.getItem(clickedPosition).setReview_count(event.getCommentCount());
            adapter.notifyDataSetChanged();
        }
    }
}
