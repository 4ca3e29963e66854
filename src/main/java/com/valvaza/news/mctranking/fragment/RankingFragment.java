/*
 * Shows one ranking list chosen by the "position" argument: 1 loads the hot ranking and 2 the
 * share ranking through RankingPresenter. loadData checks the network, loadData2 shows loading and
 * asks the presenter, which answers through onRankingLoaded, onRankingRefreshed or onRankingError;
 * these switch stateView between content, empty and retry. A "read more" footer appears for short
 * lists, for exactly four items, or at the scroll bottom, and its text finishes the hosting
 * activity.
 */
package com.valvaza.news.mctranking.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.nukc.stateview.StateView;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctranking.bean.RankingBean;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.NewsRouter;
import com.valvaza.news.ranking.adapter.RankingAdapter;
import com.valvaza.news.ranking.presenter.RankingPresenter;
import com.valvaza.news.ranking.view.RankingView;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */

public class RankingFragment extends BaseFragment2<RankingPresenter> implements RankingView{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rlParent)
    RelativeLayout rlParent;
    @BindView(R.id.llReadMore)
    LinearLayout llReadMore;
    @BindView(R.id.tvReadMore)
    TextView tvReadMore;
    private RankingAdapter adapter;
    /**
     * Set once a four-item list arrives; from then on the scroll listener leaves the footer's
     * visibility alone.
     */
    private boolean listComplete;
    private int tabPosition;
    /**
     * Starts empty and is handed to the adapter in initView; loaded data reaches the adapter
     * through setRankingData instead.
     */
    private List<RankingBean> rankingBeans = new ArrayList<>();


    public static RankingFragment newInstance(int position) {
        RankingFragment fragment = new RankingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RankingPresenter createPresenter() {
        return new RankingPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking;
    }

    @Override
    public View getRootView() {
        return rlParent;
    }

    @Override
    public void initView(View rootView) {
        Bundle bundle = getArguments();
        // Assumes arguments exist, as newInstance sets them; a fragment built without newInstance
        // throws NullPointerException here.
        tabPosition = bundle.getInt("position");
        adapter = new RankingAdapter(rankingBeans,tabPosition);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    @Override
    public void onViewReady() {
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData();
            }
        });
        tvReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLifecycleActivity().finish();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is marked before its bean is read; the bean's id, news type, title and
                // author are then copied into a ChannelListBean for NewsRouter.
                RankingFragment.this.adapter.markClicked(position);
                RankingBean bean = RankingFragment.this.adapter.getRankingItem(position);
                NewsRouter.openChannelBean(new ChannelListBean(
                                bean.getId(),
                                bean.getNewsType(),
                                bean.getTitle(),
                                -1L,
                                bean.getAuthor()),
                        getLifecycleActivity(),
                        false
                        , 99);

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Otherwise the footer follows the scroll: visible at the bottom, hidden
                // elsewhere.
                if (listComplete) return;
                boolean hasMore = isScrolledToBottom(recyclerView);
                llReadMore.setVisibility(hasMore ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void loadData() {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            loadData2();
        } else {
            AppUtils.showToastResource(R.string.net_error);
            stateView.showRetry();
        }
    }

    private void loadData2() {
        stateView.showLoading();
        // Any tabPosition other than 1 or 2 shows loading and requests nothing, so the loading
        // state stays.
        if (tabPosition == 1) {
            presenter.loadHotRanking();
        } else if (tabPosition == 2) {
            presenter.loadShareRanking();
        }
    }

    @Override
    public void onRankingRefreshed(List<RankingBean> rankingBeans) {
        // Handled exactly as in onRankingLoaded.
        if (rankingBeans == null || rankingBeans.isEmpty()) {
            showEmptyState();
            return;
        }
        stateView.showContent();
        updateReadMoreVisibility(rankingBeans);
        adapter.setRankingData(rankingBeans);
        // Example: four items set listComplete and show the footer; three show it through
        // updateReadMoreVisibility without setting listComplete; five or more leave it to the
        // scroll listener.
        if (rankingBeans.size()==4){
            listComplete = true;
            llReadMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRankingLoaded(List<RankingBean> rankingBeans) {
        if (rankingBeans == null || rankingBeans.isEmpty()) {
            showEmptyState();
            return;
        }
        stateView.showContent();
        updateReadMoreVisibility(rankingBeans);
        adapter.setRankingData(rankingBeans);
        if (rankingBeans.size()==4){
            listComplete = true;
            llReadMore.setVisibility(View.VISIBLE);
        }
    }

    // 辅助方法：更新“阅读更多”按钮的可见性
    private void updateReadMoreVisibility(List<RankingBean> list) {
        if (list.size() <= 3) {
            llReadMore.setVisibility(View.VISIBLE);
        }
    }

    // 辅助方法：显示空状态页面
    private void showEmptyState() {
        stateView.showEmpty().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    // 辅助方法：判断是否滚动到底部
    private boolean isScrolledToBottom(RecyclerView recyclerView) {
        // True when visible extent plus scrolled offset reaches the total range, e.g. range 2000,
        // extent 800, offset 1200 gives 2000 >= 2000; a list that fits on screen has extent equal
        // to range and counts as the bottom.
        return recyclerView != null &&
                recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    @Override
    public void onRankingError() {
        AppUtils.showToastResource(R.string.net_error);
        stateView.showRetry();
    }
}
