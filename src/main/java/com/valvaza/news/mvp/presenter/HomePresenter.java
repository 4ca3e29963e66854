package com.valvaza.news.mvp.presenter;

import android.util.Log;

import com.socks.library.KLog;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctmine.model.GetMessageCodeBean;
import com.valvaza.news.mctmine.model.PushArticle;
import com.valvaza.news.mctnews.detail.model.WaterFestivalPacketBean;
import com.valvaza.news.mctnews.list.model.RefreshTipBean;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mctvideo.entity.VideoLive;
import com.valvaza.news.mctvideo.entity.VideoLiveStatus;
import com.valvaza.news.mvvm.common.manager.CacheManager;
import com.valvaza.news.feature.home.view.HomeView;
import com.valvaza.news.feature.KoinLocator;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeView> {

  private WaterFestivalPacketBean festivalPacket = null;
  private CacheManager cacheManager;

  public HomePresenter(HomeView view) {
    super(view);

    // Resolved through KoinLocator here, whereas WelcomePresenter receives its CacheManager as a
    // constructor argument.
    cacheManager = (CacheManager) KoinLocator.get(CacheManager.class);
  }

  @Override
  public void detachView() {
    // Cleared before detaching, so a later toggleFestival call always hides the packet.
    festivalPacket = null;
    super.detachView();
  }

  public void toggleFestival(boolean isVisibleToUser) {
    // The packet is shown only when one exists and the page is visible; every other case hides it.
    if (festivalPacket != null && isVisibleToUser) {
      view.showRedPacketView();
    } else {
      view.hideRedPacketView();
    }
  }

  public void loadPushArticle() {
    subscribeWithoutErrorToast(ApiManager.getInstance().getMineJavaApi().getPushArticle(), new CallbackObserver<BaseBean<PushArticle>>() {
      @Override
      public void onNext(BaseBean<PushArticle> baseBean) {
        if (baseBean.getState() == 1) {
          // A null result or a mission other than 1 means there is nothing to show, but the
          // last-show time is still recorded.
          if (baseBean.getResult() == null || baseBean.getResult().getMission() != 1) {
            view.showPushArticle(null);

            cacheManager.getSp().putLong("push_article_last_show_time", System.currentTimeMillis(), false);
            return;
          }

          PushArticle pushArticle = baseBean.getResult();

          // The image is cached first, and the view gets the article with its URL replaced by the
          // local cache path; the show time is stamped only after that.
          cacheManager.preloadImageRes(pushArticle.getUrl(), "push_article", System.currentTimeMillis() + "", cachePath -> {
            pushArticle.setUrl(cachePath);
            view.showPushArticle(pushArticle);

            cacheManager.getSp().putLong("push_article_last_show_time", System.currentTimeMillis(), false);
          });
        }
      }

      @Override
      public void onError(Throwable e) {
        Log.d("TAG", "error");
      }
    });
  }

  public void loadLiveStatus() {
    subscribeWithoutErrorToast(ApiManager.getInstance().getVideoApi().getLiveList(), new CallbackObserver<BaseBean<List<VideoLive>>>() {
      @Override
      public void onNext(BaseBean<List<VideoLive>> jsonBean) {
        // A failed call or an empty list leaves the live entrance untouched.
        if (!jsonBean.isSuccess() || jsonBean.getResult().isEmpty()) {
          return;
        }

        for (VideoLive item : jsonBean.getResult()) {
          // One waiting or live item is enough; the loop stops after the first one shows the
          // entrance.
          if (VideoLiveStatus.Companion.getVideoLiveStatus(item.getStatus()) == VideoLiveStatus.WAIT ||
                  VideoLiveStatus.Companion.getVideoLiveStatus(item.getStatus()) == VideoLiveStatus.LIVING) {
            view.onVideoBadgeRequested();
            break;
          }
        }
      }

      @Override
      public void onError(Throwable e) {
        KLog.e(e);
      }
    });

  }

  public void loadMessageCount() {
    // Users who are not logged in get a count of zero without any request.
    if (!UserUtils.isLoggedIn()) {
      view.updateNotifyCount(0);
      return;
    }

    subscribeWithoutErrorToast(ApiManager.getInstance().getMineApi().getMessageCount(), new CallbackObserver<BaseBean<GetMessageCodeBean>>() {
      @Override
      public void onNext(BaseBean<GetMessageCodeBean> baseBean) {
        if (baseBean.getState() == 1) {
          view.updateNotifyCount(baseBean.getResult().getMessage_count());
        }
      }

      @Override
      public void onError(Throwable e) {
      }
    });
  }

  public void loadRefreshTipCount() {
    subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getRefreshTipCount(), new CallbackObserver<BaseBean<RefreshTipBean>>() {
      @Override
      public void onNext(BaseBean<RefreshTipBean> response) {
        if (response.getState() == 1) {
          int count = response.getResult().getCount();
          // A count of zero shows no tip.
          if (count > 0) {
            view.onNewsUnreadCount(count);
          }
        }
      }

      @Override
      public void onError(Throwable e) {
      }
    });
  }

  public void onVisibilityChanged(boolean isShow, boolean tabCanRefresh) {
    if (view != null && isShow) {
      view.onReloadRequested();
    }
  }
}
