/*
 * Shows banners as ViewPager pages that seem to scroll without end. With two or more banners
 * getCount reports Integer.MAX_VALUE, and instantiateItem maps each page number back to a real
 * banner by taking it modulo the list size. Each page is a new ImageView that loads the banner
 * image over a placeholder. For banners whose news type is 20, one shared ClickActionBehaviour has
 * its action and value overwritten and is posted, once when the page is built and again on each
 * click. A click is then handed to the optional OnBannerListener.
 */
package com.valvaza.news.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.request.RequestOptions;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.news.mctbase.widget.OnSingleClickListener;
import com.valvaza.news.mctmine.model.MinePageEntity;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour;
import com.valvaza.news.mvvm.common.behaviour.Special2DetailActionValue;
import com.valvaza.newspro.R;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private List<MinePageEntity.BannerBean> banners;
    private ClickActionBehaviour clickBehaviour;

    public BannerPagerAdapter(List<MinePageEntity.BannerBean> banners) {
        this.banners = banners;
        clickBehaviour = new ClickActionBehaviour();
    }

   public List<MinePageEntity.BannerBean> getBanners() {
        return banners;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object handed back here is the ImageView returned by instantiateItem, so it can be
        // removed from the container directly.
        container.removeView((View) object);
    }

    public interface OnBannerListener
    {
        /**
         * 点击banner的时候返回的接口
         */
        void onBannerClick(MinePageEntity.BannerBean banner);
    }

    private BannerPagerAdapter.OnBannerListener bannerListener;

    public void setOnBannerListener(OnBannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public MinePageEntity.BannerBean getBanner(int position) {
       // Expects an index into the banner list, not a page number from the pager, which can be far
       // larger than the list.
       return banners.get(position);
    }

    @Override
    public int getCount() {
        // Zero banners give zero pages and one banner gives one page that cannot scroll; three
        // banners give Integer.MAX_VALUE pages that repeat the three in turn.
        return banners.size() <= 1 ? banners.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity check, which works because instantiateItem uses the view itself as the page
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With 3 banners, page 7 gives 7 % 3 = 1, the second banner; getCount is 0 for an empty
        // list, so no page is built then.
        final int realPosition = position % banners.size();
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        MinePageEntity.BannerBean banner = banners.get(realPosition);
        ImageLoader.loadImageWithOptions(container.getContext(),banner.getImageUrl(), imageView,new RequestOptions().placeholder(R.drawable.task_ad_default_bg));
        // ui特殊上报展示事件
        if (banner.getNewsType() == 20){
            clickBehaviour.setAction("showSpecial2Detail");
            // Long.parseLong throws NumberFormatException if the trailing part of the banner URL
            // is not a number.
            clickBehaviour.setActionValue(new Special2DetailActionValue(13,banner.getId(), Long.parseLong(LifeNavigator.parseTrailingId(banner.getUrl()))));
            clickBehaviour.postBehaviour(container.getContext());
        }
        imageView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // ui特殊上报点击事件
                if (banner.getNewsType() == 20){
                    clickBehaviour.setAction("clickIntoSpecial2Detail");
                    clickBehaviour.setActionValue(new Special2DetailActionValue(13,banner.getId(), Long.parseLong(LifeNavigator.parseTrailingId(banner.getUrl()))));
                    clickBehaviour.postBehaviour(container.getContext());
                }
                if (bannerListener != null) {
                    // Reads the banner from the list again at click time, using the index captured
                    // when the page was built.
                    bannerListener.onBannerClick(banners.get(realPosition));
                }
            }
        });

        // The page must be in the container before it is returned, because destroyItem later
        // removes it from that same container.
        container.addView(imageView);
        return imageView;
    }
}
