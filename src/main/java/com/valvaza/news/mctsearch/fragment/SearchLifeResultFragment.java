/*
 * Shows paged life-post search results for one keyword in a one-column list. The presenter reports
 * back by request kind, 1 for the first load and 3 for a load-more page: showLifeStatus shows
 * loading, showLifeState adds data and ends paging, and showLifeCount shows failure. Item taps
 * post a click behaviour and open the detail page, and scroll tracking posts the ids of items that
 * were seen. The last tapped position is kept, so a later ItemEvent can set that item's leave
 * message count.
 */
package com.valvaza.news.mctsearch.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.valvaza.news.event2.ItemEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour;
import com.valvaza.news.mctsearch.entity.SearchLifeResult;
import com.valvaza.news.mctsearch.widget.SearchLoadMoreView;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.NewsShowListUtil;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.search.adapter.SearchLifeAdapter;
import com.valvaza.news.search.contract.LifeSearchView;
import com.valvaza.news.search.presenter.SearchLifePresenter;
import com.valvaza.newspro.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态搜索结果
 */
public class SearchLifeResultFragment extends BaseFragment2<SearchLifePresenter> implements LifeSearchView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_search_result)
    RecyclerView mRvSearchResult;
    private SearchLifeAdapter adapter;
    private int type;
    private String keyword;
    /**
     * Created at the first scroll state change of a gesture and set back to null when scrolling
     * settles, so it is null between gestures.
     */
    protected NewsShowListUtil exposureTracker;// 曝光检测器
    /**
     * -1 means no item has been opened yet; it is overwritten on each item tap.
     */
    private int clickedPosition = -1;//记录被点击的下标，在返回页面的时候更新其状态

    @Override
    protected SearchLifePresenter createPresenter() {
        return new SearchLifePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initData() {
        keyword = getArguments().getString("keyword");
        // type defaults to 1 when absent and is passed unchanged to every request.
        type = getArguments().getInt("type", 1);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        adapter = new SearchLifeAdapter(activity);
        // Font size comes from preferences and defaults to 1.
        adapter.setFontSize(SpUtils.getInt(getContext(),"font_size",1));
        adapter.setLoadMoreView(new SearchLoadMoreView());
        // A one-column GridLayoutManager extends LinearLayoutManager, which is why the scroll and
        // report code can cast to LinearLayoutManager.
        mRvSearchResult.setLayoutManager(new GridLayoutManager(activity, 1));
        mRvSearchResult.setAdapter(adapter);
    }

    @Override
    public void onViewReady() {
        adapter.setOnLoadMoreListener(this, mRvSearchResult);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored first so that onRefreshComment can later update this item.
                clickedPosition = position;

                //动态点击行为上报
                BehaviourManager.getInstance().getItemClickBehaviour().initData(1, "搜索/生活", "" + ((SearchLifeResult.DataListBean) SearchLifeResultFragment.this.adapter.getItem(position)).getId());
                BehaviourManager.getInstance().getItemClickBehaviour().postBehaviour(getContext());
                LifeNavigator.openLifeDetail(view.getContext(), ((SearchLifeResult.DataListBean) SearchLifeResultFragment.this.adapter.getItem(position)).getChannelId(), ((SearchLifeResult.DataListBean) SearchLifeResultFragment.this.adapter.getItem(position)).getId());
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                // Only the author header opens the user page. memberId is parsed with
                // Integer.valueOf, which throws NumberFormatException for a non-numeric value.
                if(view.getId() == R.id.view_auth_header) {
                    UserDynamicActivity2.start(getLifecycleActivity(), Integer.valueOf(((SearchLifeResult.DataListBean)adapter1.getItem(position)).getMemberId()), 4);
                }
            }
        });

        // Retry repeats the first-page request, kind 1 and page 1.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData();
            }
        });

        //曝光检测
        mRvSearchResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (exposureTracker == null) {
                    exposureTracker = new NewsShowListUtil();
                }
                switch (newState) {
                    // When scrolling stops, the visible range is recorded as the end and the
                    // exposed positions are posted. The tracker is then dropped so the next
                    // gesture starts fresh.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        exposureTracker.recordEnd(layoutManager.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition());
                        postShowBehaviour(exposureTracker.getExposedPositions());
                        exposureTracker = null;
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // A non-negative first position means the start was already recorded in
                        // this gesture, so only the range is updated; otherwise this drag records
                        // the start.
                        if (exposureTracker.getFirstPosition() >= 0) {
                            exposureTracker.recordUpdate(layoutManager.findFirstVisibleItemPosition(),
                                    layoutManager.findLastVisibleItemPosition());
                        } else {
                            exposureTracker.recordStart(layoutManager.findFirstVisibleItemPosition(),
                                    layoutManager.findLastVisibleItemPosition());
                        }
                        break;
                }
            }
        });
    }

    /**
     * 动态新闻||视频列表的曝光上传
     * @param listPosition 曝光列表位置
     */
    private void postShowBehaviour(List<Integer> listPosition) {
        // An empty list posts nothing. Otherwise the adapter joins the ids at those positions, and
        // the behaviour is tagged as a search page with the keyword and a fixed type label.
        if (!listPosition.isEmpty()) {
            String ids = adapter.joinIds(listPosition);
            NewsShowListBehaviour behaviour = new NewsShowListBehaviour(ids, -1);
            behaviour.setIs_search_page(true);
            behaviour.setSearch_word(keyword);
            behaviour.setSearch_type("生活");
            behaviour.postBehaviour(activity);

        }
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser) {
        super.onVisibleToUserChanged(isVisibleToUser);
    }

    @Override
    protected void loadData() {
        // The first-page request uses kind 1 and page 1.
        presenter.loadSearchLifeNews(1, keyword, 1, type);
    }

    @Override
    public void showLifeState(int type, SearchLifeResult result) {
        // The analysis list is a new mutable list, so adding the keyword is allowed. With analysis
        // "a,b" and keyword k, the highlight words become "a|b|k".
        List<String> analysisList = result.getAnalysisList();
        if (analysisList.size() == 0) {
            adapter.setSearchWords(keyword);
        } else {
            analysisList.add(keyword);
            adapter.setSearchWords(TextUtils.join("|", analysisList));
        }

        // Data is appended for both the first load and load-more results.
        if (result.getData_list() != null) {
            adapter.addData(result.getData_list());
        }

        // On the first load, a null or empty list shows the empty view; otherwise content is shown
        // and the visible items are reported after a delay.
        if (type == 1) {
            if (result.getData_list() == null || result.getData_list().isEmpty()) {
                stateView.showEmpty();
            } else {
                stateView.showContent();
                reportVisibleItems();

            }
        } else if (type == 3) {
            adapter.loadMoreComplete();
            // The page counter advances only after a load-more success. If the current page is 1,
            // the request was for page 2, and on success the counter becomes 2, so the next
            // request asks for 3.
            adapter.setCurrentPage(adapter.getCurrentPage() + 1);
        }

        // A null or empty page of either kind ends paging, so no further load-more is requested.
        if (result.getData_list() == null || result.getData_list().size() == 0) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showLifeCount(int type) {
        // A first-load failure shows the retry view; a load-more failure marks the footer as
        // failed.
        if (type == 1) {
            stateView.showRetry();
        } else if (type == 3) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showLifeStatus(int type) {
        // Only the first load shows the full-page loading view.
        if(type == 1) {
            stateView.showLoading();
        }
    }

    private void reportVisibleItems() {
        // Scheduled with a 2500 delay. The null check covers the list view being cleared by then,
        // and a separate tracker reports the visible range without touching the scroll tracker.
        AppUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRvSearchResult != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRvSearchResult.getLayoutManager();
                    NewsShowListUtil exposureTracker = new NewsShowListUtil();
                    postShowBehaviour(exposureTracker.getVisiblePositions(layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition()));
                }
            }
        }, 2500);
    }

    @Override
    public void onLoadMoreRequested() {
        // Recreates the presenter if it is null, then requests the page after the adapter's
        // current page.
        if (presenter == null) {
            presenter = new SearchLifePresenter(this);
        }
        presenter.loadSearchLifeNews(3, keyword, adapter.getCurrentPage() + 1, type);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscribers below receive events from onStart until onDestroy.
        registerEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent networkEvent) {
        // Redraws every item after a network state change.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshComment(ItemEvent itemEvent) {
        // Skips when nothing has been tapped or no item is at the stored position; otherwise the
        // event's type value becomes that item's leave message count.
        if (clickedPosition >= 0 && adapter.getItem(clickedPosition) != null) {
            adapter.getItem(clickedPosition).setLeaveMessageCount(itemEvent.getType());
            adapter.notifyDataSetChanged();
        }
    }
}
