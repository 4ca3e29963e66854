/*
 * Builds one zoomable page per image URL for a ViewPager: each page is a RelativeLayout holding a
 * LongImageView, a centred animated loading GIF and an inflated error view. instantiateItem wires
 * tap and long press to the listener and then calls loadImage, whose callbacks hide the GIF on
 * success or swap it for the error view on failure. A 30-second timer per load shows the error
 * view if the GIF is still visible, and tapping the error view shows loading again and reloads the
 * same position. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the
 * pager rebuild its pages.
 */
package com.valvaza.news.detail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.valvaza.news.mctnews.gallery.widget.longimgview.LongImageView;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * Held by reference; getCount and loadImage read it directly, so positions are indexes into
     * this list.
     */
    private ArrayList<String> imageUrls;
    /**
     * Called unguarded from the click handlers, so it must be non-null before a page is tapped.
     */
    private OnPhotoActionListener listener;

    /**
     * 图片单击与长按回调
     */
    public interface OnPhotoActionListener {
        void onPhotoClick(); //单击

        void onPhotoLongClick(); //长按
    }

    public PhotoPagerAdapter(ArrayList<String> imagesUrls, OnPhotoActionListener listener) {
        this.imageUrls = imagesUrls;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view itself as the key object, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the RelativeLayout returned by instantiateItem, so removing it drops the
        // whole page.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager no existing page can be kept, so every page is destroyed and
        // re-instantiated on a data change.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final LongImageView photoView = new LongImageView(container.getContext());
        // Every page's image view gets this same id, so a lookup by it must be scoped to one
        // page's root view.
        photoView.setId(R.id.drop_photo_view);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPhotoClick();
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onPhotoLongClick();
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });
        // The same full-size params are reused for errorView below so it also fills the page.
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoView.setLayoutParams(params);
        photoView.setFitScreen(false);
        photoView.setMaxScale(6.0f);
        RelativeLayout rootView = new RelativeLayout(container.getContext());
        rootView.addView(photoView);
        final ImageView loadingView = new ImageView(container.getContext());
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(params2);
        // The loading GIF is decoded at 37 dp square, converted to pixels by AppUtils.dp2px.
        Glide.with(container.getContext())
                .asGif().load(R.drawable.gif_loading_2)
                .override(AppUtils.dp2px(37), AppUtils.dp2px(37)).into(loadingView);
        rootView.addView(loadingView);
        // Inflated with no parent, so its layout params are set explicitly; added last, it draws
        // over the image and GIF when visible.
        final View errorView = View.inflate(container.getContext(), R.layout.view_error, null);
        errorView.setLayoutParams(params);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loading is shown before reloading so the new load's timeout check sees the GIF
                // visible and can still fire.
                showLoadingView(loadingView, errorView);
                loadImage(position, photoView, loadingView, errorView);
            }
        });
        rootView.addView(errorView);
        loadImage(position, photoView, loadingView, errorView);
        container.addView(rootView);
        container.setBackgroundColor(rootView.getResources().getColor(R.color.transparent));
        return rootView;
    }

    private void showLoadingView(ImageView loadingView, View errorView) {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void showErrorView(ImageView loadingView, View errorView) {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the loading GIF; the error view is left as it is.
     */
    private void hideView(ImageView view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Starts loading imageUrls[position] into photoView and schedules a 30-second timeout for this
     * attempt; on both the first load and a retry the same three views are passed in, so the
     * callbacks and timer act on that page only.
     */
    private void loadImage(int position, final LongImageView photoView, final ImageView loadingView, final View errorView) {
        photoView.loadImage(imageUrls.get(position), new LongImageView.LoadListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadSuccess() {
                hideView(loadingView);
            }

            @Override
            public void onLoadFailed() {
                showErrorView(loadingView, errorView);
            }
        });
        // 30秒后仍在加载则显示错误页
        final Object loadToken = new Object();
        // Each call stores a fresh token in the error view's tag, replacing any earlier one; for
        // example a load at 0 s and a retry at 10 s give timers at 30 s and 40 s, and the first
        // finds a different tag and does nothing.
        errorView.setTag(loadToken);
        AppUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 30000 ms after each load or retry, and acts only if it belongs to the
                // latest load of this page and the loading GIF is still visible.
                if(errorView.getTag() == loadToken && loadingView.getVisibility() == View.VISIBLE) {
                    showErrorView(loadingView, errorView);
                }
            }
        }, 30000);
    }

}
