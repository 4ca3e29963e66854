/*
 * Drives the news detail screen by sending favorite, praise, gallery, related-news and read-mark
 * requests through ApiManager and passing each result to a NewsDetailView callback. Adding and
 * removing a favorite share one in-flight flag, and praise and unpraise share another, so while
 * either call of a pair is pending, a new call of that pair returns at once. Images are saved on a
 * worker thread. A LitePal record keyed by a hash of the image URL blocks saving the same image
 * twice.
 */
package com.valvaza.news.module.detail.presenter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.socks.library.KLog;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctdb.ImageDownloadRecord;
import com.valvaza.news.mctnews.detail.model.NewsRelatedBean;
import com.valvaza.news.mctnews.gallery.bean.NewsGalleryBean;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.mctutils.HashUtils;
import com.valvaza.news.module.detail.view.NewsDetailView;
import com.valvaza.newspro.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class NewsDetailPresenter extends BasePresenter<NewsDetailView> {
    /**
     * Shared by addFavorite and removeFavorite; it is cleared in both onNext and onError, so a
     * failed call does not block later ones.
     */
    private boolean isFavoriting = false;
    private boolean isRelatedLoading = false;
    /**
     * Page number for the next related-news request; it starts at 0 and goes up by one for each
     * successful page.
     */
    private int relatedPageIndex = 0;
    /**
     * Shared guard for praise and unpraise, cleared on every response and every error.
     */
    private boolean isPraising = false;

    public NewsDetailPresenter(NewsDetailView newsDetailActivityView) {
        super(newsDetailActivityView);
    }

    public void addFavorite(String itemId) {
        if (this.isFavoriting) {
            return;
        }
        this.isFavoriting = true;
        subscribeWithErrorToast(ApiManager.getInstance().getNewsApi().addNewsFavorite(itemId, "2"), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseBean<String> baseBean) {
                NewsDetailPresenter.this.isFavoriting = false;
                // State 1 counts as success: the success text goes to the view's onError, and then
                // onFavoriteAdded is called. Any other state calls onFavoriteError.
                if (baseBean.getState() == 1) {
                    ((NewsDetailView) NewsDetailPresenter.this.view).onError(AppUtils.getString(R.string.add_favorite_success));
                    ((NewsDetailView) NewsDetailPresenter.this.view).onFavoriteAdded();
                    return;
                }
                ((NewsDetailView) NewsDetailPresenter.this.view).onFavoriteError();
            }

            @Override
            public void onError(Throwable th) {
                NewsDetailPresenter.this.isFavoriting = false;
                ((NewsDetailView) NewsDetailPresenter.this.view).onFavoriteError();
            }
        });
    }

    public void unpraise(String itemId) {
        if (this.isPraising) {
            return;
        }
        this.isPraising = true;
        subscribeWithErrorToast(ApiManager.getInstance().getNewsApi().cancelPraise(itemId, "1"), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseBean<String> baseBean) {
                if (baseBean.getState() == 1) {
                    ((NewsDetailView) NewsDetailPresenter.this.view).onUnpraiseSuccess();
                }
                // The flag is cleared whatever the state is; a state other than 1 gives no view
                // callback at all.
                NewsDetailPresenter.this.isPraising = false;
            }

            @Override
            public void onError(Throwable th) {
                NewsDetailPresenter.this.isPraising = false;
                ((NewsDetailView) NewsDetailPresenter.this.view).onUnpraiseError();
            }
        });
    }

    public void checkFavorite(String itemId) {
        // itemId must parse as a long, because Long.valueOf throws NumberFormatException before
        // any request is made.
        subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getFavorites(Long.valueOf(itemId)), new CallbackObserver<BaseBean<Boolean>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseBean<Boolean> baseBean) {
                // Only a true result reaches the view; false changes nothing, and errors are only
                // logged.
                if (baseBean.getResult().booleanValue()) {
                    ((NewsDetailView) NewsDetailPresenter.this.view).onFavoriteChecked();
                }
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
            }
        });
    }

    public void removeFavorite(String itemId) {
        if (this.isFavoriting) {
            return;
        }
        this.isFavoriting = true;
        subscribeWithErrorToast(ApiManager.getInstance().getNewsApi().deleteNewsFavorite(itemId, "2"), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseBean<String> baseBean) {
                NewsDetailPresenter.this.isFavoriting = false;
                if (baseBean.getState() == 1) {
                    ((NewsDetailView) NewsDetailPresenter.this.view).onError(AppUtils.getString(R.string.cancel_favorite_success));
                    ((NewsDetailView) NewsDetailPresenter.this.view).onUnfavoriteSuccess();
                    return;
                }
                ((NewsDetailView) NewsDetailPresenter.this.view).onUnfavoriteError();
            }

            @Override
            public void onError(Throwable th) {
                NewsDetailPresenter.this.isFavoriting = false;
                ((NewsDetailView) NewsDetailPresenter.this.view).onUnfavoriteError();
            }
        });
    }

    public void saveImage(String imageUrl) {
        // This hash of the URL is the key that marks an image as already saved.
        String touUrlKey = HashUtils.hash(imageUrl);
        List query = LitePal.where("downloaded_key = ?", touUrlKey).find(ImageDownloadRecord.class);
        // A stored record with a non-empty key means this URL was saved before, so the view gets
        // save_img_error and no download starts.
        if (!query.isEmpty() && !TextUtils.isEmpty(((ImageDownloadRecord) query.get(0)).getDownloadedKey())) {
            this.view.onError(AppUtils.getString(R.string.save_img_error));
        } else {
            // The record is not written here; ImageSaveThread saves it only after the file has
            // been copied, so a failed save can be tried again.
            new ImageSaveThread(new ImageDownloadRecord(touUrlKey), imageUrl).start();
        }
    }

    public void loadGallery(long newsId, int position) {
        int type;
        // type is 0 only when position equals ChannelListBean.CHECKING_SUCCESS; any other value
        // sends 1.
        if (position != ChannelListBean.CHECKING_SUCCESS) {
            type = 1;
        } else {
            type = 0;
        }
        subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getNewsGallery(newsId, 2, type), new CallbackObserver<BaseBean<NewsGalleryBean>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseBean<NewsGalleryBean> baseBean) {
                // Success needs both state 1 and a non-null result, and the gallery is always
                // shown with the cache flag set to true.
                if (baseBean.getState() == 1 && baseBean.getResult() != null) {
                    ((NewsDetailView) NewsDetailPresenter.this.view).showGallery(baseBean.getResult(), true);
                } else {
                    ((NewsDetailView) NewsDetailPresenter.this.view).onGalleryError();
                }
            }

            @Override
            public void onError(Throwable th) {
                ((NewsDetailView) NewsDetailPresenter.this.view).onGalleryError();
            }
        });
    }

    public void loadRelatedNews(long newsId, int subjectType) {
        this.isRelatedLoading = true;
        // relatedPageIndex advances only after a successful response, so a retry after a failure
        // asks for the same page again. The loading flag is not checked here; it is only exposed
        // through isRelatedLoading().
        subscribeWithoutErrorToast(ApiManager.getInstance().getNewsApi().getNewsRelated(newsId, 2, subjectType, this.relatedPageIndex), new CallbackObserver<BaseBean<List<NewsRelatedBean>>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseBean<List<NewsRelatedBean>> baseBean) {
                // The flag is cleared before the view is told, so isRelatedLoading() reads false
                // inside showRelatedNews or onRelatedError.
                NewsDetailPresenter.this.isRelatedLoading = false;
                if (baseBean.getState() == 1) {
                    NewsDetailPresenter.this.relatedPageIndex++;
                    ((NewsDetailView) NewsDetailPresenter.this.view).showRelatedNews(baseBean.getResult());
                } else {
                    ((NewsDetailView) NewsDetailPresenter.this.view).onRelatedError();
                }
            }

            @Override
            public void onError(Throwable th) {
                th.printStackTrace();
                ((NewsDetailView) NewsDetailPresenter.this.view).onRelatedError();
                // Here the flag is cleared only after onRelatedError, so it still reads true
                // inside that callback.
                NewsDetailPresenter.this.isRelatedLoading = false;
            }
        });
    }

    public boolean isRelatedLoading() {
        return this.isRelatedLoading;
    }

    public void praise(String itemId) {
        if (this.isPraising) {
            return;
        }
        this.isPraising = true;
        subscribeWithErrorToast(ApiManager.getInstance().getNewsApi().praiseNewsDetail(itemId, "1"), new CallbackObserver<BaseBean<String>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(BaseBean<String> baseBean) {
                if (baseBean.getState() == 1) {
                    ((NewsDetailView) NewsDetailPresenter.this.view).onPraiseSuccess();
                }
                NewsDetailPresenter.this.isPraising = false;
            }

            @Override
            public void onError(Throwable th) {
                NewsDetailPresenter.this.isPraising = false;
                ((NewsDetailView) NewsDetailPresenter.this.view).onPraiseError();
            }
        });
    }

    public void markNewsRead(long newsId) {
        JSONObject jSONObject = new JSONObject();
        try {
            // For newsId 42 the request body is {"newsId":42}, sent as UTF-8 JSON.
            jSONObject.put("newsId", newsId);
            RequestBody build = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jSONObject.toString());
            subscribeWithoutErrorToast(ApiManager.getInstance().getTaskApi().readNewsByNotification(build), new CallbackObserver<BaseBean<Integer>>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(BaseBean<Integer> baseBean) {
                    // Success is checked with isSuccess instead of a state value, and the Integer
                    // result is unboxed before it goes to the view.
                    if (baseBean.isSuccess()) {
                        ((NewsDetailView) NewsDetailPresenter.this.view).onReadMarked(baseBean.getResult().intValue());
                    }
                }

                @Override
                public void onError(Throwable th) {
                    ((NewsDetailView) NewsDetailPresenter.this.view).onMarkReadError();
                }
            });
        } catch (JSONException e) {
            // If building the JSON fails, the exception is logged and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Downloads one image through Glide, copies it into the image directory and reports back on
     * the UI thread; it runs off the main thread because the blocking get waits for the download.
     */
    private class ImageSaveThread extends Thread {
        private ImageDownloadRecord imageRecord;
        private String imageUrl;

        ImageSaveThread(ImageDownloadRecord record, String url) {
            this.imageRecord = record;
            this.imageUrl = url;
        }

        /**
         * Returns a URL when the string parses as one and the raw string otherwise, so Glide gets
         * a model either way.
         */
        private Object parseImageSource() {
            Object url = this.imageUrl;
            try {
                return new URL(this.imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
                return url;
            }
        }

        public void run() {
            try {
                // Integer.MIN_VALUE requests the image in its original size
                final File file = (File) Glide.with(AppUtils.getContext())
                                                .download(parseImageSource())
                                                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                                .get();
                // The file name is the current time in milliseconds plus the suffix of the
                // downloaded file, so saves made in different milliseconds get different names.
                final File target =
                        new File(FileUtils.getDir("image"), System.currentTimeMillis() + FileUtils.getSuffix(file.getPath()));
                FileUtils.copyFile(file, target);

                // The view callback, the record save and the media-scan broadcast all run on the
                // UI thread, and only after the copy has succeeded; the message ends with the
                // target directory path.
                AppUtils.runOnUiThread(() -> {
                    ((NewsDetailView) NewsDetailPresenter.this.view)
                            .onImageSaved(
                                    AppUtils.getString(R.string.save_success)
                                            + target.getParentFile().getAbsolutePath());
                    this.imageRecord.save();
                    try {
                        // The media scanner broadcast asks the system to index the new file; if it
                        // fails, the error is only logged.
                        AppUtils.getContext()
                                .sendBroadcast(
                                        new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                                Uri.fromFile(target)));
                    } catch (Exception e2) {
                        KLog.e(e2);
                    }
                });

            } catch (InterruptedException e) {
                // An interrupted download and a failed download both show net_error.
                AppUtils.showToastOnUiThread(AppUtils.getString(R.string.net_error));
                e.printStackTrace();
            } catch (ExecutionException e2) {
                AppUtils.showToastOnUiThread(AppUtils.getString(R.string.net_error));
                e2.printStackTrace();
            } catch (IOException e3) {
                // A FileNotFoundException whose message contains "Permission denied" shows the
                // storage permission text; any other FileNotFoundException or IOException shows
                // net_error.
                if (!(e3 instanceof FileNotFoundException)) {
                    AppUtils.showToastOnUiThread(AppUtils.getString(R.string.net_error));
                    e3.printStackTrace();
                } else if (e3.getMessage().contains("Permission denied")) {
                    AppUtils.showToastOnUiThread(AppUtils.getString(R.string.save_photo_need_permission));
                } else {
                    AppUtils.showToastOnUiThread(AppUtils.getString(R.string.net_error));
                    e3.printStackTrace();
                }
            }
        }
    }
}
