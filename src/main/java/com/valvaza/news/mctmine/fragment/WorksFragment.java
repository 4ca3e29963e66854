/*
 * Lists the user's works with pull-to-refresh, paging and a per-item options dialog. initView sets
 * up the refresh header and layout manager, initData creates the adapter, loadData asks for the
 * first page, and onViewReady attaches click and scroll listeners to the adapter initData made.
 * Paging sends the last row's approve time as a cursor. Pull-to-refresh calls refreshWorks and
 * hands its result to showRefreshedWorks. The dialog's actions read currentNewsId and
 * currentPosition, which showOptions sets and which onItemRemoved and onRefreshReset reset,
 * because row indices change.
 */
package com.valvaza.news.mctmine.fragment;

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
import com.valvaza.news.mctmine.activity.WorksDetailActivity;
import com.valvaza.news.mctmine.model.WorksEntity;
import com.valvaza.news.mctmine.widget.WorksOptionDialog;
import com.valvaza.news.mctnews.detail.activity.NewsDetailActivity;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.adapter.WorksAdapter;
import com.valvaza.news.presenter2.WorksPresenter;
import com.valvaza.news.mine.view.WorksView;
import com.valvaza.newspro.R;

import java.util.List;

public class WorksFragment extends BaseFragment2<WorksPresenter> implements WorksView,
    BaseQuickAdapter.RequestLoadMoreListener,
    BGARefreshLayout.BGARefreshLayoutDelegate {

  @BindView(R.id.recycler_works)
  RecyclerView recyclerWorks;
  @BindView(R.id.refresh_layout)
  BGARefreshLayout refreshLayout;
  private BGANewsRefreshHolder refreshHolder;
  private LinearLayoutManager layoutManager;
  private WorksAdapter adapter;
  /**
   * Created on the first showOptions call and reused after that, so its listener is attached only
   * once.
   */
  private WorksOptionDialog optionDialog;
  //选项弹窗的作品ID
  private int currentNewsId;
  //  选项弹窗的位置
  private int currentPosition;

  public static WorksFragment newInstance() {
    return new WorksFragment();
  }

  /**
   * 选择弹窗
   */
  private void showOptions(int position) {
    currentPosition = position;
    int status = 0;
    // With no adapter or no item at that position, the status falls back to 0 and the id to 0.
    if (adapter != null && adapter.getItem(position) != null) {
      status = adapter.getItem(position).getIsApprove();
      currentNewsId = adapter.getItem(position).getId();
    } else {
      currentNewsId = 0;
    }
    if (optionDialog == null) {
      optionDialog = new WorksOptionDialog(getLifecycleActivity());
      // The callbacks read the fields rather than a captured position, so they always act on the
      // row of the most recent showOptions call.
      optionDialog.setmOnOptionClickListener(new WorksOptionDialog.OptionClickListener() {


        @Override
        public void publish() {
          // 行为 发布
          BehaviourManager.getInstance()
              .getMineBehaviour()
              .initData(1, "我的/作品管理/作品/{newsId}/更多".replace("{newsId}", currentNewsId + ""), "发布");
          BehaviourManager.getInstance().getMineBehaviour().postBehaviour(getLifecycleActivity());

          // The position is sent with the id so that the presenter's result can be applied to that
          // row.
          presenter.publish(currentNewsId, currentPosition);
        }

        @Override
        public void delete() {
          //行为 删除
          BehaviourManager.getInstance()
              .getMineBehaviour()
              .initData(1, "我的/作品管理/作品/{newsId}/更多".replace("{newsId}", currentNewsId + ""), "删除");
          BehaviourManager.getInstance().getMineBehaviour().postBehaviour(getLifecycleActivity());

          presenter.deleteWork(currentNewsId, currentPosition);
        }

        @Override
        public void withdraw() {
          //行为 撤回草稿
          BehaviourManager.getInstance().getMineBehaviour().initData(1, "我的/作品管理/作品/{newsId}/更多".replace("{newsId}", currentNewsId + ""), "撤回草稿");
          BehaviourManager.getInstance().getMineBehaviour().postBehaviour(getLifecycleActivity());

          presenter.withdrawDraft(currentNewsId, currentPosition);
        }

        @Override
        public void edit() {
          //行为 修改
          BehaviourManager.getInstance().getMineBehaviour().initData(1, "我的/作品管理/作品/{newsId}/更多".replace("{newsId}", currentNewsId + ""), "修改");
          BehaviourManager.getInstance().getMineBehaviour().postBehaviour(getLifecycleActivity());

          ((WorksEntity.ListBean) adapter.getItem(currentPosition)).getNewsType();
        }
      });
    }
    // Approve statuses 0 to 3 are passed to the dialog. Any other value matches no case, and the
    // dialog keeps whatever status it was last given.
    switch (status) {
      case 0:
        optionDialog.setStatus(0);
        break;
      case 1:
        optionDialog.setStatus(1);
        break;
      case 2:
        optionDialog.setStatus(2);
        break;
      case 3:
        optionDialog.setStatus(3);
        break;
      default:
    }
    optionDialog.show();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_works;
  }

  @Override
  protected WorksPresenter createPresenter() {
    return new WorksPresenter(this);
  }

  @Override
  public void onDataCleared() {

  }

  @Override
  public void showLoadError() {
    // The refresh header is stopped first. After that, failures are split the same way as paging
    // errors: footer failure when rows exist, full-screen retry otherwise.
    refreshLayout.endRefreshing();
    if (adapter.getData() != null && adapter.getData().size() > 0) {
      adapter.loadMoreFail();
    } else {
      stateView.showRetry()
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              stateView.showLoading();
              presenter.loadWorks("");
            }
          });
    }
  }

  @Override
  public void showWorks(List<WorksEntity.ListBean> list) {
    stateView.showContent();
    adapter.loadMoreComplete();

    if (list != null) {
      // 15 is the page-size threshold: a page with fewer rows ends paging. An empty first page
      // shows the empty state, and later pages are appended with addData.
      if (adapter.getData() == null || adapter.getData().size() == 0) {
        if (list.size() == 0) {
          stateView.showEmpty();
        } else if (list.size() < 15) {
          adapter.setNewData(list);
          adapter.loadMoreEnd();//结束加载
        } else {
          adapter.setNewData(list);
        }
      } else {
        if (list.size() == 0) {
          adapter.loadMoreEnd();//结束加载
        } else if (list.size() < 15) {
          adapter.loadMoreEnd();
          adapter.addData(list);
        } else {
          adapter.addData(list);
        }
      }
    }

  }

  @Override
  public void onViewReady() {
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
          case R.id.iv_more:
            showOptions(position);
            break;
        }
      }
    });

    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BehaviourManager.getInstance().getMineBehaviour().initData(1, "我的/作品管理/作品", WorksFragment.this.adapter.getItem(position)
            .getId() + "");
        BehaviourManager.getInstance().getMineBehaviour().postBehaviour(getLifecycleActivity());

        // Approve status 1 opens the published news detail; statuses 0, 2 and 3 open the works
        // detail with the item's news type; any other value opens nothing. markApproved and
        // markRejected set this field to 1 and 3.
        int state = WorksFragment.this.adapter.getItem(position).getIsApprove();
        switch (state) {
          case 0:
          case 2:
          case 3:
            WorksDetailActivity.openDetail(getContext(), WorksFragment.this.adapter.getItem(position).getId(), WorksFragment.this.adapter.getItem(position).getNewsType());
            break;
          case 1:
            NewsDetailActivity.startNewTask(getContext(), WorksFragment.this.adapter.getItem(position).getId(), "", 99);
            break;
          default:
            break;
        }
      }
    });

    //滑动刷新
    recyclerWorks.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView
            .getLayoutManager();
        //获取可视的第一个view
        int top;
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        View firstVisibleItem = mLayoutManager.findViewByPosition(firstItem);
        if (null != firstVisibleItem) {
          // Estimates the scroll offset on the assumption that rows share the first visible row's
          // height. For firstItem 2, a height of 300 and getTop -50, top is 650.
          top = firstItem * firstVisibleItem.getHeight() - firstVisibleItem
              .getTop();
          // Only while refreshing: the header is shown and hidden on each scroll, and shown again
          // only when top is 0, that is, at the very start of the list.
          if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            refreshLayout.show();
            refreshLayout.hide();
            if (top == 0) {
              refreshLayout.show();
            }
          }
        }
      }
    });
  }

  @Override
  protected void loadData() {
    stateView.showLoading();
    presenter.loadWorks("");
  }

  @Override
  public void onItemRemoved(int position) {
    // Selection fields are cleared because the removal shifts the indices of the rows after it.
    currentNewsId = 0;
    currentPosition = -1;
    adapter.getData().remove(position);
    adapter.notifyDataSetChanged();

    if (adapter.getData().size() <= 0) {
      stateView.showEmpty();
    }
  }

  @Override
  public void initData() {
    adapter = new WorksAdapter();
    recyclerWorks.setAdapter(adapter);
    adapter.setLoadMoreView(new LoadMoreFooterView());
    // Registering with the recycler view ties adapter paging to scrolling; onLoadMoreRequested is
    // the callback.
    adapter.setOnLoadMoreListener(this, recyclerWorks);
  }

  @Override
  public void initView(View view) {
    refreshLayout.setDelegate(this);
    refreshHolder = new BGANewsRefreshHolder(getLifecycleActivity(), true);
    refreshHolder.setRefreshViewBackgroundColorRes(R.color.refresh_head_bg);
    refreshHolder.setPullDownRefreshText(AppUtils.getString(R.string.works_drop));
    refreshHolder.setReleaseRefreshText(AppUtils.getString(R.string.works_release));
    refreshHolder.setRefreshingText(AppUtils.getString(R.string.works_refreshing));
    refreshLayout.setRefreshViewHolder(refreshHolder);

    layoutManager = new LinearLayoutManager(getLifecycleActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerWorks.setLayoutManager(layoutManager);

  }

  @Override
  public void onRefreshReset() {
    // Clears the dialog selection and stops the refresh header without touching the list data.
    currentNewsId = 0;
    currentPosition = -1;
    refreshLayout.show();
    refreshLayout.endRefreshing();
  }

  @Override
  public void showRefreshedWorks(List<WorksEntity.ListBean> listBeans) {
    // A non-empty result replaces all rows. A null or empty result keeps the current rows. Both
    // paths show the header again and end refreshing.
    if (listBeans != null && listBeans.size() != 0) {
      refreshLayout.show();
      refreshLayout.endRefreshing();
      adapter.setNewData(listBeans);
    } else {
      refreshLayout.show();
      refreshLayout.endRefreshing();
    }
  }

  @Override
  public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    // Without a network no request is sent, and the header is stopped if it had already entered
    // the refreshing state.
    if (!NetworkUtils.isNetworkAvailable(activity)) {
      if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
        refreshLayout.endRefreshing();
      }
      return;
    } else {
      presenter.refreshWorks();
    }
  }

  @Override
  public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
    // Returning false keeps the layout's own load-more from starting; paging runs through the
    // adapter's onLoadMoreRequested instead.
    return false;
  }

  @Override
  public void onRefreshCanceled() {

  }

  @Override
  public void onLoadMoreRequested() {
    String approveTime = "";
    if (adapter != null) {
      // Takes the last row, or row 0 when the list is empty. A non-zero approve time such as 1234
      // becomes the cursor "1234"; 0 becomes an empty string, the first-page request.
      int di = adapter.getData().size() > 0 ? adapter.getData().size() - 1 : 0;
      WorksEntity.ListBean listBean = adapter.getItem(di);
      approveTime = listBean.getApproveTime() != 0 ?
          String.valueOf(listBean.getApproveTime()) : "";
    }
    presenter.loadWorks(approveTime);
  }

  @Override
  public void onLoadMoreCanceled() {

  }

  @Override
  public void markRejected(int position) {
    // 3 is the rejected status that the item click and options dialog read; the full list is
    // redrawn.
    adapter.getData().get(position).setIsApprove(3);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void markApproved(int position) {
    // 1 is the status for which an item click opens the published news detail.
    adapter.getData().get(position).setIsApprove(1);
    adapter.notifyDataSetChanged();
  }
}
