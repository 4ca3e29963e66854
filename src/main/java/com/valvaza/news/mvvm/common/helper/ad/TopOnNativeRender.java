package com.valvaza.news.mvvm.common.helper.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a TopOn native ad into its ATNativeAdView: the ad's image at the slot's height. The
 * ad's assets are kept (and given to the list item, whose row shows the texts), and the views
 * that take the ad's clicks are collected in clickView.
 */
public class TopOnNativeRender implements ATNativeAdRenderer<c.e.e.c.b.a> {
    private final Context context;
    private final ADItem adItem;
    private final int adViewHeight;
    private final List<View> clickView = new ArrayList<>();
    private c.e.e.c.b.a customNativeAd;

    public TopOnNativeRender(Context context, ADItem adItem, int adViewHeight) {
        this.context = context;
        this.adItem = adItem;
        this.adViewHeight = adViewHeight;
    }

    public List<View> getClickView() {
        return clickView;
    }

    public c.e.e.c.b.a getCustomNativeAd() {
        return customNativeAd;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_topon_native_ad, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adViewHeight));
        return view;
    }

    @Override
    public void renderAdView(View view, c.e.e.c.b.a ad) {
        customNativeAd = ad;
        if (adItem != null) {
            adItem.setCnAd(ad);
        }
        ImageView image = view.findViewById(R.id.iv_ad_image);
        ImageLoader.loadImage(context, ad.getMainImageUrl(), image, R.drawable.ic_promotion);
        clickView.add(image);
    }
}
