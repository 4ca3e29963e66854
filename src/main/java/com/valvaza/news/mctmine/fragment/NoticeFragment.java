/*
 * Shows a paged list of notices with pull-to-refresh and load-more, and opens a detail screen on
 * tap. pageIndex holds the next page to request: loadData and load-more ask NoticePresenter for
 * it, pull-to-refresh resets it to 1, and onNoticeListLoaded advances it only after a full page. A
 * page of fewer than 10 items is treated as the last. Failures come back through onRefreshResult,
 * which shows a load-more failure when rows exist and a retry view otherwise.
 */
package com.valvaza.news.mctmine.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chaychan.uikit.refreshlayout.BGANewsRefreshHolder;
import com.chaychan.uikit.refreshlayout.BGARefreshLayout;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.LoadMoreFooterView;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctmine.activity.NoticeDetailActivity;
import com.valvaza.news.mctmine.model.NoticeListEntity;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.adapter.NoticeAdapter;
import com.valvaza.news.presenter2.NoticePresenter;
import com.valvaza.news.mine.view.NoticeView;
import com.valvaza.newspro.R;

/**
 * @summary 公告
 */
public class NoticeFragment extends BaseFragment2<NoticePresenter> implements NoticeView, BGARefreshLayout.BGARefreshLayoutDelegate, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recycler_notice)
    RecyclerView recyclerNotice;
    @BindView(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;
    private NoticeAdapter noticeAdapter;
    /**
     * Next page number to request, counted from 1.
     */
    private int pageIndex = 1;

    public static NoticeFragment newInstance() {
        NoticeFragment collectionFragment = new NoticeFragment();
        return collectionFragment;
    }

    @Override
    public void onRefreshResult(boolean refreshResult) {
        if (refreshResult) {
            refreshLayout.show();
            refreshLayout.endRefreshing();
        } else {
            // With rows already shown, the failure is reported on the load-more footer. With none,
            // the whole view becomes a retry button that requests pageIndex again.
            if (noticeAdapter.getData() != null && noticeAdapter.getData().size() > 0) {
                noticeAdapter.loadMoreFail();
            } else {
                stateView.showRetry().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stateView.showLoading();
                        presenter.loadNotices(pageIndex, false);
                    }
                });
            }
        }
    }

    @Override
    public void onViewReady() {
        // Needs noticeAdapter to exist, which initData creates.
        noticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BehaviourManager.getInstance().getCurrent().initData(1, "我的/作品管理/公告", noticeAdapter
                        .getItem(position).getId()+"");
                BehaviourManager.getInstance().getCurrent().postBehaviour(getLifecycleActivity());
                // Opens NoticeDetailActivity with the notice id passed under key_notice_id, after
                // the tap is recorded as a behaviour.
                long noticeId = noticeAdapter.getItem(position).getId();
                Intent intent = new Intent();
                intent.setClass(getLifecycleActivity(), NoticeDetailActivity.class);
                intent.putExtra("key_notice_id", noticeId);
                startActivity(intent);
            }
        });
        recyclerNotice.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取第一个可见view的位置
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                View item = layoutManager.findViewByPosition(firstItemPosition);
                if (item != null) {
                    int itemHeight = item.getHeight();
                    // Estimates the scrolled distance on the assumption that all rows are the same
                    // height. With 200px rows, first visible position 2 and its top at -50, scroll
                    // is 450. Only 0 means the list is at its top.
                    int scroll = itemHeight * firstItemPosition - item.getTop();
                    // While a refresh runs, the header is shown and then hidden once the list
                    // moves, and shown again only when the list is back at the top.
                    if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                        refreshLayout.show();
                        refreshLayout.hide();
                        if (scroll == 0) {
                            refreshLayout.show();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    protected void loadData() {
        stateView.showLoading();
        presenter.loadNotices(pageIndex, false);
    }

    @Override
    public void initData() {
        noticeAdapter = new NoticeAdapter();
        // The load-more listener is tied to recyclerNotice so the adapter fires
        // onLoadMoreRequested near the end of the list.
        recyclerNotice.setAdapter(noticeAdapter);
        noticeAdapter.setLoadMoreView(new LoadMoreFooterView());
        noticeAdapter.setOnLoadMoreListener(this, recyclerNotice);
    }

    @Override
    public void initView(View view) {
        refreshLayout.setDelegate(this);
        BGANewsRefreshHolder viewHolder = new BGANewsRefreshHolder(getLifecycleActivity(), true);
        viewHolder.setRefreshViewBackgroundColorRes(R.color.refresh_head_bg);
        viewHolder.setPullDownRefreshText(AppUtils.getString(R.string.works_drop));
        viewHolder.setReleaseRefreshText(AppUtils.getString(R.string.works_release));
        viewHolder.setRefreshingText(AppUtils.getString(R.string.works_refreshing));
        refreshLayout.setRefreshViewHolder(viewHolder);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getLifecycleActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerNotice.setLayoutManager(layoutManager);
    }

    @Override
    public void onNoticeListLoaded(NoticeListEntity data, boolean fromPullRefresh) {
        // A pull-refresh result with items replaces the list and raises pageIndex to 2, since
        // refresh reset it to 1. An empty refresh result leaves the old rows in place.
        if (fromPullRefresh) {
            if (data.getList() != null && data.getList().size() != 0) {
                refreshLayout.show();
                refreshLayout.endRefreshing();
                noticeAdapter.setNewData(data.getList());
                pageIndex++;
            } else {
                refreshLayout.show();
            }
        } else {
            stateView.showContent();
            noticeAdapter.loadMoreComplete();
            if (data.getList() != null) {
                // First load into an empty adapter: no items shows the empty view, 1 to 9 items
                // fill the list and end load-more, and 10 or more fill the list and advance
                // pageIndex.
                if (noticeAdapter.getData() == null || noticeAdapter.getData().size() == 0) {
                    if (data.getList().size() == 0) {
                        stateView.showEmpty();
                    } else if (data.getList().size() < 10) {
                        noticeAdapter.setNewData(data.getList());
                        noticeAdapter.loadMoreEnd();
                    } else {
                        pageIndex++;
                        noticeAdapter.setNewData(data.getList());
                    }
                } else {
                    // Appending: for example, pageIndex 2 receiving 4 items appends them and ends
                    // load-more, leaving pageIndex at 2, while a full page of 10 appends and moves
                    // on to page 3.
                    if (data.getList().size() == 0) {
                        noticeAdapter.loadMoreEnd();
                    } else if (data.getList().size() < 10) {
                        noticeAdapter.loadMoreEnd();
                        noticeAdapter.addData(data.getList());
                    } else {
                        pageIndex++;
                        noticeAdapter.addData(data.getList());
                    }
                }
            }
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // When offline, the refresh spinner is stopped and nothing is requested.
        if (!NetworkUtils.isConnected(activity)) {
            if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                refreshLayout.endRefreshing();
            }
            return;
        }
        pageIndex = 1;
        presenter.loadNotices(1, true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false leaves paging to the adapter's load-more rather than to the refresh
        // layout.
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        // Ignored until initData has created the adapter.
        if (noticeAdapter != null) {
            presenter.loadNotices(pageIndex, false);
        }
    }

    @Override
    protected NoticePresenter createPresenter() {
        return new NoticePresenter(this);
    }
}
