/*
 * Pages a picture gallery in a ViewPager. The first pages show the image URLs in order; once
 * addRelatedNews or showRelatedError has run, one more page lists related news. Both calls rebuild
 * every page, because getItemPosition answers POSITION_NONE. The controls flag is shared by all
 * picture pages, so a tap on any page flips the same state. Every event goes to the one
 * ImageGalleryListener, whose callbacks all default to doing nothing.
 */
package com.valvaza.news.module.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.valvaza.news.detail.adapter.RelatedNewsAdapter;
import com.valvaza.news.mctnews.detail.model.NewsRelatedBean;
import com.valvaza.news.mctnews.gallery.widget.longimgview.LongImageView;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a picture gallery: one zoomable picture a page and, once related news have been
 * loaded (or failed to load), a last page listing them with a "more" button. A tap on a picture
 * toggles the page's controls, a long press offers to save it.
 */
public class GalleryAdapter extends PagerAdapter {

    /** Each screen implements the callbacks it needs. */
    public interface ImageGalleryListener {
        default void onClick() {
        }

        default void onShowControls() {
        }

        default void onHideControls() {
        }

        default void onLongClick(int position) {
        }

        default void onImageLongClick(int position) {
        }

        default void onRelatedNewsClick(NewsRelatedBean bean) {
        }

        default void onRefreshRelatedClick() {
        }

        default void onExtraAction() {
        }

        default void onLoadFinished() {
        }

        default void onExpand() {
        }
    }

    private final List<String> imageUrls;
    private final int failImageResource;
    private final ImageGalleryListener listener;
    /**
     * The adapter's own list: addRelatedNews replaces its content rather than keeping the caller's
     * list.
     */
    private final List<NewsRelatedBean> related = new ArrayList<>();
    /**
     * Nothing sets it back to false, so once added the extra page stays for the adapter's
     * lifetime.
     */
    private boolean relatedPage;
    private boolean relatedError;
    /**
     * Passed unchanged to RelatedNewsAdapter.setDisplayMode; only related pages built after a
     * change use the new value.
     */
    private int imageMode = 3;
    /**
     * Starts true, so the first tap reports onHideControls.
     */
    private boolean controlsShown = true;

    public GalleryAdapter(List<String> imageUrls, int failImageResource, ImageGalleryListener listener) {
        this.imageUrls = imageUrls;
        this.failImageResource = failImageResource;
        this.listener = listener;
    }

    /** The picture mode of the related news' thumbnails (as RelatedNewsAdapter takes it). */
    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public void addRelatedNews(List<NewsRelatedBean> list) {
        related.clear();
        related.addAll(list);
        relatedPage = true;
        relatedError = false;
        notifyDataSetChanged();
    }

    public void showRelatedError() {
        // The related list is left as it was, so the rebuilt page can show the error text together
        // with earlier items.
        relatedPage = true;
        relatedError = true;
        notifyDataSetChanged();
    }

    /** The ids of the related news shown, comma-separated. */
    public String getRelationNewsIds() {
        StringBuilder ids = new StringBuilder();
        for (NewsRelatedBean bean : related) {
            // Commas go only between ids: 12 and 34 give "12,34", and no items give "".
            ids.append(ids.length() == 0 ? "" : ",").append(bean.getNews_id());
        }
        return ids.toString();
    }

    @Override
    public int getCount() {
        // With 5 URLs this is 5, then 6 once related news arrive; position 5 is then the related
        // page.
        return imageUrls.size() + (relatedPage ? 1 : 0);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager drop and rebuild every page on notifyDataSetChanged, so the related page
        // appears and shows new data or the error; picture pages load their images again.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = position < imageUrls.size() ? imagePage(container, position) : relatedPage(container);
        container.addView(page);
        return page;
    }

    private View imagePage(ViewGroup container, int position) {
        LongImageView imageView = new LongImageView(container.getContext());
        imageView.setOnClickListener(v -> {
            controlsShown = !controlsShown;
            if (controlsShown) {
                listener.onShowControls();
            } else {
                listener.onHideControls();
            }
            listener.onClick();
        });
        imageView.setOnLongClickListener(v -> {
            // Both long-press callbacks get the page position, onLongClick first; returning true
            // consumes the press.
            listener.onLongClick(position);
            listener.onImageLongClick(position);
            return true;
        });
        imageView.loadImage(imageUrls.get(position), new LongImageView.LoadListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadSuccess() {
                listener.onLoadFinished();
            }

            @Override
            public void onLoadFailed() {
                // -1 means no fallback picture; any other value is shown as a resource when the
                // picture fails to load.
                if (failImageResource != -1) {
                    imageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.resource(failImageResource));
                }
            }
        });
        return imageView;
    }

    private View relatedPage(ViewGroup container) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.page_gallery_related, container, false);
        RecyclerView list = page.findViewById(R.id.rv_gallery_related);
        View error = page.findViewById(R.id.tv_gallery_related_error);
        error.setVisibility(relatedError ? View.VISIBLE : View.GONE);
        list.setLayoutManager(new LinearLayoutManager(container.getContext()));
        // The page's adapter gets a copy, so later changes to related do not alter a page already
        // built.
        RelatedNewsAdapter adapter = new RelatedNewsAdapter(new ArrayList<>(related));
        adapter.setDisplayMode(imageMode);
        adapter.setOnItemClickListener((a, v, position) -> listener.onRelatedNewsClick(adapter.getItemAt(position)));
        list.setAdapter(adapter);
        // The more button calls only onRefreshRelatedClick, in both the loaded and the error
        // state.
        page.findViewById(R.id.tv_gallery_related_more).setOnClickListener(v -> listener.onRefreshRelatedClick());
        return page;
    }
}
