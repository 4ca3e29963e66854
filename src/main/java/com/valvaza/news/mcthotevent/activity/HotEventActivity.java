/*
 * Shows a paged list of hot events loaded through HotEventPresenter. The presenter calls back into
 * showData, showError and showLoading with a state code: 1 for the first page and 3 for a later
 * page, the same codes this activity passes to loadHotEvents. Item visibility is tracked across
 * scroll gestures and posted as exposure behaviour. An item click records a link behaviour, opens
 * the target through NavigationUtils and posts a click behaviour. The activity also listens on
 * EventBus: login events go to NavigationUtils and task refresh events close the screen.
 */
package com.valvaza.news.mcthotevent.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.hotevent.adapter.HotEventAdapter;
import com.valvaza.news.hotevent.presenter.HotEventPresenter;
import com.valvaza.news.hotevent.store.LastReadStore;
import com.valvaza.news.hotevent.view.HotEventView;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.LoadMoreFooterView;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mcthotevent.entity.HotEvent;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.mctutils.NewsShowListUtil;
import com.valvaza.news.mvvm.common.behaviour.AdActionValue;
import com.valvaza.news.mvvm.common.behaviour.AdActionValueString;
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour;
import com.valvaza.news.task.event.RefreshTaskEvent;
import com.valvaza.newspro.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热门活动
 */

public class HotEventActivity extends BaseActivity<HotEventPresenter> implements HotEventView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_hot_events)
    RecyclerView mRvHotEvents;
    @BindView(R.id.ll_hot_event_content)
    LinearLayout mLlHotEventContent;
    /**
     * Created in initView; initListener and the data callbacks use it, so initView must run before
     * them.
     */
    HotEventAdapter adapter;

    /**
     * Lives for one drag-to-idle scroll gesture. It is created on the first scroll state change,
     * then reset to null once the gesture settles and its shown items are reported.
     */
    protected NewsShowListUtil exposureTracker;

    private void reportExposure(List<Integer> exposureData) {
        // Nothing is posted when no positions were seen, for example when the list is empty.
        if (!exposureData.isEmpty()) {
            // The adapter turns the seen positions into one id string, which is posted under
            // ad_HotEvent_1 with the value 2.
            String exposureId = adapter.getExposureIds(exposureData);
            ClickActionBehaviour.postBehaviour(this, "ad_HotEvent_1", new AdActionValueString(exposureId, 2));
        }
    }

    @Override
    public View getStateViewTarget() {
        return mLlHotEventContent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_event;
    }

    @Override
    protected HotEventPresenter createPresenter() {
        return new HotEventPresenter(this);
    }

    @Override
    public void showData(int state, HotEvent data) {
        // First page: replace the list contents, or show the empty state, where a click reloads
        // page 1.
        if (state == 1) {
            if (data.getData_list() == null || data.getData_list().isEmpty()) {
                stateView.showEmpty().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.loadHotEvents(1, 1);
                    }
                });
            } else {
                adapter.setNewData(data.getData_list());
                stateView.showContent();
                // After 2500 ms the items then on screen are reported once, so the first page
                // counts as seen even if the user never scrolls. The null check covers the views
                // having been unbound before the delay ends.
                AppUtils.runOnMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRvHotEvents != null) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvHotEvents.getLayoutManager();
                            NewsShowListUtil showListUtil = new NewsShowListUtil();
                            reportExposure(showListUtil.getVisibleList(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()));
                        }
                    }
                }, 2500);
            }
            // The newest activity time is stored only for the first page, and only when it is
            // present.
            if (!TextUtils.isEmpty(data.getActivity_latest_time())) {
                LastReadStore.saveLatestTime(this, data.getActivity_latest_time());
            }
        }
        if (state == 3) {
            adapter.appendEvent(data);
            adapter.loadMoreComplete();
        }
        // An empty but non-null list ends paging for either state, so a first page with no items
        // also turns off load more. A null list leaves paging open.
        if (data.getData_list() != null && data.getData_list().isEmpty()) {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    public void showError(int state) {
        // A first-page failure shows a retry view that reloads page 1; a later-page failure marks
        // the load-more footer as failed.
        if (state == 1) {
            stateView.showRetry().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadHotEvents(1, 1);
                }
            });
        }
        if (state == 3) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showLoading(int state) {
        // Only the first page shows the full-screen loading view; later pages rely on the list
        // footer.
        if (state == 1) {
            stateView.showLoading();
        }
    }

    @Override
    public void initData() {
        super.initData();
        presenter.loadHotEvents(1, 1);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The adapter triggers load more near the end of the list, which calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mRvHotEvents);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapterThis, View view, int position) {
                if (adapter.getItem(position) != null) {
                    HotEvent.DataListBean item = adapter.getItem(position);
                    // Records the link with the source path 我的/热门活动 before navigating. After
                    // navigating, the click is posted with the item id under ad_HotEvent_2.
                    BehaviourManager.getInstance().getLinkBehaviour().initData(1, "我的/热门活动", item.getLink());
                    BehaviourManager.getInstance().getLinkBehaviour().postBehaviour(HotEventActivity.this);
                    //跳转连接
                    NavigationUtils.openNews(HotEventActivity.this,
                            item.getNative_redirect(),
                            item.getLink(),
                            item.getPage_type(),
                            item.getOpen_method(),
                            item.getNews_type(),
                            item.getNews_id(),
                            item.getTitle(),
                            item.getShare_title(),
                            item.getDescription(),
                            item.getShare_pic_url(),
                            true
                    );

                    ClickActionBehaviour.postBehaviour(HotEventActivity.this, "ad_HotEvent_2", new AdActionValue(item.getId(), 2));

                }
            }
        });
    }

    @Override
    protected void initStateView() {
        super.initStateView();
        stateView.setEmptyResource(R.layout.layout_hotevent_empty);
    }

    @Override
    public void initView() {
        super.initView();
        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));
        mRvHotEvents.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotEventAdapter();
        adapter.setLoadMoreView(new LoadMoreFooterView());
        mRvHotEvents.setAdapter(adapter);

        mRvHotEvents.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (exposureTracker == null) {
                    exposureTracker = new NewsShowListUtil();
                }
                switch (newState) {
                    // If the tracker already holds a first position, its range is updated with the
                    // visible span; otherwise a new range is started from that span.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (exposureTracker.getFirstPosition() >= 0) {
                            exposureTracker.updateRange(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                        } else {
                            exposureTracker.initRange(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                        }
                        break;
                    // When scrolling goes idle, the range is closed at the visible span, the shown
                    // positions are reported and the tracker is dropped, so the next drag starts
                    // afresh. The settling state is not handled.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        exposureTracker.endRange(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                        List<Integer> exposureData = exposureTracker.getShownList();
                        reportExposure(exposureData);
                        exposureTracker = null;
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, pairing with the registration made in onStart.
        unregisterEventBus(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // Asks for the page after the adapter's current one, using state 3.
        presenter.loadHotEvents(3, adapter.getCurrentPage() + 1);
    }

    /**
     * Priority 1 lets this subscriber see login events before lower-priority ones. POSTING mode is
     * needed because EventBus allows cancelEventDelivery only from a handler running in the
     * posting thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onLoginEvent(LoginEvent event) {
        //是否需要重进activity,让event不再传递
        if (!TextUtils.isEmpty(event.getFromActivity())
                && (event.getFromActivity().contains("TagActivity") || event.getFromActivity().contains("UrlActivity"))) {
            // For logins started from a TagActivity or UrlActivity, delivery stops here so
            // lower-priority subscribers do not get the event. The event is still handled on the
            // next line.
            EventBus.getDefault().cancelEventDelivery(event);
        }
        NavigationUtils.handleEventTag(this, event, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTaskEvent(RefreshTaskEvent event) {
        // Any task refresh event closes this screen, on the main thread.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerEventBus(this);
    }
}
