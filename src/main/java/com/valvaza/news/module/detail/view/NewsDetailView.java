/*
 * Callbacks that the news detail presenter uses to report each request result to the screen,
 * covering favorites, praise, gallery, related news, read marking and image saving, with a
 * separate error callback for most of these operations.
 */
package com.valvaza.news.module.detail.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctnews.detail.model.NewsRelatedBean;
import com.valvaza.news.mctnews.gallery.bean.NewsGalleryBean;

import java.util.List;

public interface NewsDetailView extends BaseView {
    void onFavoriteAdded();

    void onFavoriteChecked();

    void onFavoriteError();

    void onGalleryError();

    void onImageSaved(String msg);

    void onMarkReadError();

    void onPraiseError();

    void onPraiseSuccess();

    void onReadMarked(int checkState);

    void onRelatedError();

    void onUnfavoriteError();

    void onUnfavoriteSuccess();

    void onUnpraiseError();

    void onUnpraiseSuccess();

    void showGallery(NewsGalleryBean newsGalleryBean, boolean cache);

    void showRelatedNews(List<NewsRelatedBean> list);
}
