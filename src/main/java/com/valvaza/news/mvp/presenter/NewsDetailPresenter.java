package com.valvaza.news.mvp.presenter;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctnews.detail.model.NewsDetailBean;
import com.valvaza.news.mctnews.detail.model.NewsRelatedBean;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;
import com.valvaza.news.ui.mvp.view.NewsDetailView;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailPresenter extends BasePresenter<NewsDetailView> {
  /**
   * This page is sent with detail, related, favorite and praise requests; praiseNewsDetail2 resets
   * it to 1.
   */
  private int page = 1;
  /**
   * One guard is shared by add/remove favorite and praise/cancel praise; while any of them is in
   * flight, the others return without sending a request.
   */
  private boolean requesting = false;
  private boolean loading;
  /**
   * Advanced after each successful related response, so the first related request sends 0, the
   * next sends 1, and so on.
   */
  private int relatedPage = 0;

  public NewsDetailPresenter(NewsDetailView view) {
    super(view);
  }
  public void loadRelatedNews(long id,int pageSize) {
    // relatedPage advances only after a successful response, so a retry after a failure asks for
    // the same page again.
    subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getNewsRelated(id, page, pageSize, relatedPage), new CallbackObserver<BaseBean<List<NewsRelatedBean>>>() {
      @Override
      public void onComplete() {
      }

      @Override
      public void onNext(BaseBean<List<NewsRelatedBean>> baseBeanBaseBean) {
        loading = false;
        if (baseBeanBaseBean.getState() == 1) {
          relatedPage++;
          view.showRelatedNews(baseBeanBaseBean.getResult());
        } else {
          view.onRelatedNewsFailed();
        }
      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
        view.onRelatedNewsFailed();
        loading = false;
      }
    });
  }
  public void loadNewsDetail(long id,int newsType) {
    int type = 0;
    // Type 0 is sent for CHECKING_SUCCESS news and 1 for any other status.
    if (newsType != ChannelListBean.CHECKING_SUCCESS) {
      type = 1;
    }
    subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getNewsDetail(id, page, type), new CallbackObserver<BaseBean<NewsDetailBean>>() {

      @Override
      public void onComplete() {

      }

      @Override
      public void onNext(BaseBean<NewsDetailBean> baseBeanBaseBean) {
        if (baseBeanBaseBean.getState() == 1) {
          view.showNewsDetail(baseBeanBaseBean.getResult(), true);
        } else {
          // The flag tells the view where the failure came from: false for a non-1 state, true
          // from onError.
          view.onDetailLoadFailed(false);
        }
      }

      @Override
      public void onError(Throwable e) {
        view.onDetailLoadFailed(true);
        e.printStackTrace();
      }
    });
  }
  public void checkFavorite(String articleId) {
    // Long.valueOf throws NumberFormatException for a non-numeric articleId before any request is
    // made.
    subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getFavorites(Long.valueOf(articleId)), new CallbackObserver<BaseBean<Boolean>>() {
      @Override
      public void onComplete() {

      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
      }

      @Override
      public void onNext(BaseBean<Boolean> baseBeanBaseBean) {
        // The result is unboxed here; only true marks the article as favorited, and false leaves
        // the view unchanged.
        if (baseBeanBaseBean.getResult()) {
          view.showCollectedState();
        }
      }
    });
  }
  public void addFavorite(String articleId) {
    if (requesting) {
      return;
    }
    requesting = true;
    subscribeWithErrorToast(ApiManager.getInstance().getNewsApi().addNewsFavorite(articleId, page + ""), new CallbackObserver<BaseBean<String>>() {
      @Override
      public void onComplete() {

      }

      @Override
      public void onNext(BaseBean<String> baseBeanBaseBean) {
        // The guard is released before the view callbacks run, so those callbacks can start
        // another request.
        requesting = false;
        if (baseBeanBaseBean.getState() == 1) {
          // The success text is delivered through view.onError.
          view.onError(AppUtils.getString(R.string.add_favorite_success));
          view.onCollectSuccess();
        }else {
          view.onCollectFailed();
        }
      }

      @Override
      public void onError(Throwable e) {
        requesting = false;
        view.onCollectFailed();
      }
    });
  }
  public void removeFavorite(String articleId) {
    if (requesting) {
      return;
    }
    requesting = true;
    subscribeWithErrorToast(ApiManager.getInstance().getNewsApi().deleteNewsFavorite(articleId, page + ""), new CallbackObserver<BaseBean<String>>() {
      @Override
      public void onComplete() {

      }

      @Override
      public void onNext(BaseBean<String> baseBeanBaseBean) {
        requesting = false;
        if (baseBeanBaseBean.getState() == 1) {
          view.onError(AppUtils.getString(R.string.cancel_favorite_success));
          view.onUncollectSuccess();
        }else {
          view.onUncollectFailed();
        }
      }

      @Override
      public void onError(Throwable e) {
        requesting = false;
        view.onUncollectFailed();
        e.printStackTrace();
      }
    });
  }
  public void praiseNewsDetail2(String articleId) {
    if (requesting) {
      return;
    }
    requesting = true;
    // Resetting page to 1 also affects later detail, related and favorite requests, which send the
    // same field.
    page = 1;
    subscribeWithErrorToast(ApiManager.getInstance().getNewsApi().praiseNewsDetail(articleId, page + ""), new CallbackObserver<BaseBean<String>>() {
      @Override
      public void onComplete() {

      }

      @Override
      public void onNext(BaseBean<String> baseBeanBaseBean) {
        // A non-1 state calls neither the success nor the failure callback; it only releases the
        // guard.
        if (baseBeanBaseBean.getState() == 1) {
          view.onPraiseSuccess();
        }
        requesting = false;
      }

      @Override
      public void onError(Throwable e) {
        requesting = false;
        view.onPraiseFailed();
      }
    });
  }
  public void cancelPraise2(String articleId) {
    if (requesting) {
      return;
    }
    requesting = true;
    subscribeWithErrorToast(ApiManager.getInstance().getNewsApi().cancelPraise(articleId, page + ""), new CallbackObserver<BaseBean<String>>() {
      @Override
      public void onComplete() {

      }

      @Override
      public void onNext(BaseBean<String> baseBeanBaseBean) {
        if (baseBeanBaseBean.getState() == 1) {
          view.onUnpraiseSuccess();
        }
        requesting = false;
      }

      @Override
      public void onError(Throwable e) {
        requesting = false;
        view.onUnpraiseFailed();
      }
    });
  }

  /**
   * 阅读新闻进行打点
   */
  public void markNewsRead(long articleId) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("newsId", articleId);
      // The id is sent as a JSON body, for example {"newsId":123}.
      RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
      // Unlike the other requests here, this one goes through subscribe2.
      subscribe2(ApiManager.getInstance().getTaskApi().readNewsByNotification(body), new CallbackObserver<BaseBean<Integer>>() {
        @Override
        public void onNext(BaseBean<Integer> baseBean) {
          if (baseBean.isSuccess()) {
            view.onReadCoinsSuccess(baseBean.getResult());
          }
        }

        @Override
        public void onError(Throwable e) {
          view.onNewsReadFailed();
        }

        @Override
        public void onComplete() {

        }

      });
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  /**
   * Subsequent requests that send page will use this value.
   */
  public void setPage(int page) {
    this.page = page;
  }
}
