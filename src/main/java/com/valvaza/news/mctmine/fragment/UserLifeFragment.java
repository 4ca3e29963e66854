/*
 * Shows one member's life posts as a paged list, either the signed-in user's own or another
 * member's. Comparing the memberId argument with the current user id picks which presenter call
 * loads pages. initData reads the arguments and builds the adapter, initView sets the state
 * layouts and layout manager, and loadData starts the first request. Presenter callbacks such as
 * showLifeList, showLoadMoreError, onDeleteSuccess and reloadData then fill or reset the adapter
 * and switch the state view. Paging sends the release time of the last loaded item as a cursor,
 * and an empty string asks for the first page. EventBus events, registered from onStart until
 * onDestroy, trigger reloads and redraws.
 */
package com.valvaza.news.mctmine.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvaza.news.events.HeadUpdateEvent;
import com.valvaza.news.events.UserInfoEvent;
import com.valvaza.news.event2.ItemEvent;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BaseFragment;
import com.valvaza.news.mctbase.LoadMoreFooterView;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctmine.model.UserLifeEntity;
import com.valvaza.news.mctmine.model.UserLifeListEntity;
import com.valvaza.news.mctmine.widget.ConfirmDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.adapter.UserLifeAdapter;
import com.valvaza.news.presenter2.UserLifePresenter;
import com.valvaza.news.mine.view.UserLifeView;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.news.release.ReleaseSuccessEvent;
import com.valvaza.newspro.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的/他的 - 生活
 */

public class UserLifeFragment extends BaseFragment<UserLifePresenter> implements UserLifeView,
        BaseQuickAdapter.RequestLoadMoreListener {

  /**
   * Read from the "memberId" argument; stays 0 when the fragment has no arguments. Only used for
   * loadPage when isSelf is false.
   */
  private int memberId;
  private String nickName;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  private UserLifeAdapter userAdapter;
  /**
   * Reset to false before every full reload; while true, a load-more request ends the footer
   * instead of fetching.
   */
  private boolean loadEnded = false;
  private LifeStateListener lifeStateListener;
  /**
   * True only when memberId equals the signed-in user id. It picks loadFirstPage (own posts) over
   * loadPage(memberId, ...) everywhere, and puts the adapter in self mode.
   */
  private boolean isSelf = false;

  @Override
  protected UserLifePresenter createPresenter() {
    return new UserLifePresenter(this);
  }

  @Override
  public void showDeleteFailed() {
    AppUtils.showShortToast(AppUtils.getString(R.string.delete_dynamic_fail));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_user_life;
  }

  @Override
  public void onViewReady() {
    // Needs userAdapter to exist, so initData must already have run; otherwise this call throws a
    // NullPointerException.
    userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
          case R.id.iv_delete:
            final ConfirmDialog dialog = new ConfirmDialog(getLifecycleActivity());
            final String forwardObjectId = ((UserLifeEntity) userAdapter.getItem(position)).getForwardObjectId();
            dialog.setExtraOptionVisible(false);
            dialog.setOnOptionSelectedListener(new ConfirmDialog.DeleteDialogListener() {
              @Override
              public void onOptionSelected(int i) {
                // Each handled option first logs a behaviour whose path is nickName + "/生活/" +
                // item id, e.g. "nick/生活/42". Option 2 then deletes, 3 refreshes the post, 6 only
                // logs, and any other code does nothing.
                switch (i) {
                  //删除
                  case 2:
                    // 删除行为
                    BehaviourManager.getInstance().getMineBehaviour().initData(1, nickName + "/生活/" + ((UserLifeEntity) userAdapter.getItem(position)).getId(), "删除");
                    BehaviourManager.getInstance().getMineBehaviour().postBehaviour(getLifecycleActivity());
                    UserLifeEntity entity = (UserLifeEntity) userAdapter.getItem(position);
                    if (entity != null) {
                      // The row position goes to the presenter so that onDeleteSuccess can remove
                      // the same row; the null check skips the request when no item exists at that
                      // position.
                      presenter.deleteLife(entity.getId(), entity.getSourceType(), position);
                    }
                    break;
                  case 3:
                    // 刷新行为
                    BehaviourManager.getInstance().getMineBehaviour().initData(1, nickName + "/生活/" + ((UserLifeEntity) userAdapter.getItem(position)).getId(), "刷新发布");
                    BehaviourManager.getInstance().getMineBehaviour().postBehaviour(getLifecycleActivity());
                    // The progress dialog stays up until reloadData or showError hides it; both
                    // hide it.
                    showProgressDialog();
                    UserLifeEntity lifeBean2 = (UserLifeEntity) userAdapter.getItem(position);
                    if (lifeBean2 != null) {
                      presenter.refreshLife(lifeBean2.getId(), lifeBean2.getSourceType(), position);
                    }
                    break;
                  case 6:
                    // 取消行为
                    BehaviourManager.getInstance().getMineBehaviour().initData(1, nickName + "/生活/" + ((UserLifeEntity) userAdapter.getItem(position)).getId(), "取消");
                    BehaviourManager.getInstance().getMineBehaviour().postBehaviour(getLifecycleActivity());
                    break;

                  default:
                    break;
                }
              }
            });
            dialog.showDialog();
            break;
        }


      }
    });
  }

  @Override
  public void reloadData(String path, int position) {
    hideProgressDialog();
    // Clearing the adapter first makes the next showLifeList take its first-page branch, so the
    // new data replaces the list instead of being appended.
    userAdapter.getData().clear();
    userAdapter.notifyDataSetChanged();
    loadEnded = false;
    if (isSelf) {
      presenter.loadFirstPage("");
    } else {
      presenter.loadPage(memberId, "");
    }
  }

  @Override
  protected void loadData() {
    // Shows the full-screen loading state; showLifeList or showLoadMoreError later replaces it.
    stateView.showLoading();
    if (isSelf) {
      presenter.loadFirstPage("");
    } else {
      presenter.loadPage(memberId, "");
    }
  }

  @Override
  public void onDeleteSuccess(String path, int position) {
    // Assumes position still points at the row chosen in the dialog. notifyDataSetChanged redraws
    // the whole list after the removal.
    userAdapter.getData().remove(position);
    userAdapter.notifyDataSetChanged();

    AppUtils.showShortToast(AppUtils.getString(R.string.delete_dynamic_success));
    // The empty state is shown only when the deleted row was the last one; the host listener is
    // told about every successful delete.
    if (userAdapter.getData().size() <= 0) {
      stateView.showEmpty();
    }
    if (lifeStateListener != null) {
      lifeStateListener.onItemDeleted();
    }
  }

  @Override
  public void showLoadMoreError() {
    // If rows are already shown, only the paging footer reports the failure so scrolling can
    // retry. With no rows, the full-screen retry view is shown, and its click reloads the first
    // page.
    if (userAdapter.getData() != null &&
        userAdapter.getData().size() > 0) {
      userAdapter.loadMoreFail();
    } else {
      stateView.showRetry().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          stateView.showLoading();
          if (isSelf) {
            presenter.loadFirstPage("");
          } else {
            presenter.loadPage(memberId, "");
          }
        }
      });
    }
  }

  @Override
  public void showError(String path) {
    hideProgressDialog();
    // The string is shown directly as the toast text.
    AppUtils.showShortToast(path);
  }

  /**
   * 初始化数据
   */
  @Override
  public void initData() {
    super.initData();
    Bundle bundle = getArguments();
    if (bundle != null) {
      memberId = bundle.getInt("memberId");
      nickName = bundle.getString("nickName");

      // isSelf is decided here, before the adapter is created, so setSelfMode gets the final
      // value.
      if (memberId == UserUtils.getUserId()) {
        isSelf = true;
      } else {
        isSelf = false;
      }
    }
    userAdapter = new UserLifeAdapter();
    userAdapter.setSelfMode(isSelf);
    mRecyclerView.setAdapter(userAdapter);
    // Registering with the recycler view lets the adapter call onLoadMoreRequested when the list
    // scrolls to its end.
    userAdapter.setOnLoadMoreListener(this, mRecyclerView);
    userAdapter.setLoadMoreView(new LoadMoreFooterView());
    userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //跳转到帖子详情页面
        String id = ((UserLifeEntity) userAdapter.getItem(position)).getId();
        final String forwardObjectId = ((UserLifeEntity) userAdapter.getItem(position)).getForwardObjectId();
        String sourceType = ((UserLifeEntity) userAdapter.getItem(position)).getSourceType(); // 资源类型
        String forwardSourceType = ((UserLifeEntity) userAdapter.getItem(position)).getForwardSourceType(); // 转发资源类型

        // Both the item's own source type and its forwarded source type are passed, together with
        // both ids, so the navigator can open the right detail page for forwarded posts.
        LifeNavigator.openDetailByCode(getLifecycleActivity(), sourceType, forwardSourceType, id, forwardObjectId, position);

        //点击进入帖子详情
        BehaviourManager.getInstance()
            .getLifeBehaviour()
            .initData(1, nickName + "/生活", id);
        // The behaviour is logged after navigation starts, with path nickName + "/生活" and the item
        // id as the value.
        BehaviourManager.getInstance().getLifeBehaviour().postBehaviour(getContext());// 开始发送事件信息
      }
    });
  }

  @Override
  public void initView(View view) {
    super.initView(view);
    stateView.setLoadingResource(R.layout.view_loading_content_up);
    stateView.setEmptyResource(R.layout.layout_news_empty_content_up);
    stateView.setRetryResource(R.layout.layout_no_net_retry_content_up);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getLifecycleActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(linearLayoutManager);
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Paired with registerEventBus in onStart, so the subscriber methods below only receive events
    // while the fragment is between those callbacks.
    unregisterEventBus(this);
  }

  @Override
  public void onLoadMoreRequested() {
    if (!loadEnded) {// 发送请求条件
      String eventTime = "";
      if (userAdapter != null) {
        // Index of the last loaded row, or 0 when the list is empty. For 10 loaded rows, di is 9
        // and row 9's release time becomes the cursor for the next page.
        int di = userAdapter.getData().size() > 0 ? userAdapter.getData().size() - 1 : 0;
        eventTime = userAdapter.getItem(di).getReleaseTime();
      }

      if (isSelf) {
        presenter.loadFirstPage(eventTime);
      } else {
        presenter.loadPage(memberId, eventTime);
      }
    } else {
      userAdapter.loadMoreEnd();//结束加载
    }
  }

  /**
   * 刷新评论，数量
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshComment(ItemEvent event) {
    // The event's status is used as the row position and its type as the new message count, e.g.
    // status 3 with type 12 sets row 3's count to "12".
    userAdapter.getItem(event.getStatus()).setLeaveMessageCount("" + event.getType());
    userAdapter.notifyDataSetChanged();
  }

  /**
   * 发布成功后，刷新数据
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReleaseSuccessRefresh(ReleaseSuccessEvent event) {
    // The list is cleared and loadEnded is reset, so the reload is treated as a fresh first page
    // and may show the empty state.
    stateView.showLoading();
    userAdapter.getData().clear();
    userAdapter.notifyDataSetChanged();
    loadEnded = false;

    if (isSelf) {
      presenter.loadFirstPage("");
    } else {
      presenter.loadPage(memberId, "");
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    registerEventBus(this);
  }

  /**
   * Sticky, so the latest event posted before registration is delivered as soon as onStart
   * registers. Only redraws the rows; the event's fields are not read.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onUpdateHeadEvent(HeadUpdateEvent event) {
    userAdapter.notifyDataSetChanged();
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onUserInfoEvent(UserInfoEvent event) {
    userAdapter.notifyDataSetChanged();
  }

  public void setOnLifeStateListener(LifeStateListener listener) {
    this.lifeStateListener = listener;
  }

  @Override
  public void showLifeList(BaseBean<UserLifeListEntity> listBaseBean) {
    stateView.showContent();
    // Clears the adapter's loading footer before the new page is applied, whatever the page holds.
    userAdapter.loadMoreComplete();
    UserLifeListEntity userLifeListEntity = listBaseBean.getResult();
    // With a null result or a null list, nothing else changes, and the content view stays shown.
    if (userLifeListEntity != null) {
      if (userLifeListEntity.getList() != null) {
        // 10 is the page-size threshold: a page with fewer than 10 rows is taken as the last one.
        // On an empty adapter, 0 rows shows the empty state and 1–9 rows set the data and end
        // paging. Otherwise, 7 new rows after 20 end paging and the list grows to 27.
        if (userAdapter.getData() == null || userAdapter.getData().size() == 0) {
          if (userLifeListEntity.getList().size() == 0) {
            stateView.showEmpty();
          } else if (userLifeListEntity.getList().size() < 10) {
            userAdapter.setNewData(userLifeListEntity.getList());
            userAdapter.loadMoreEnd();//结束加载
          } else {
            userAdapter.setNewData(userLifeListEntity.getList());
          }
        } else {
          if (userLifeListEntity.getList().size() == 0) {
            userAdapter.loadMoreEnd();//结束加载
          } else if (userLifeListEntity.getList().size() < 10) {
            userAdapter.loadMoreEnd();
            userAdapter.addData(userLifeListEntity.getList());
          } else {
            userAdapter.addData(userLifeListEntity.getList());
          }
        }
      }
    }
  }

  /**
   * Implemented by the host and set through setOnLifeStateListener; onItemDeleted is called after
   * each successful delete, once the list has been updated.
   */
  public interface LifeStateListener {

    void onItemDeleted();
  }
}
