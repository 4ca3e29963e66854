/*
 * Shows an avatar image together with a verification badge. Every constructor inflates the layout
 * into this FrameLayout and binds both images. setHeaderPic loads the avatar through ImageLoader,
 * and setHeaderAhthPic picks or hides the badge by an integer type. The getters expose both
 * ImageViews to callers that style them directly.
 */
package com.valvaza.news.mctmine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.newspro.R;

public class VideoAuthHeaderView extends FrameLayout {

    @BindView(R.id.iv_header_img)
    ImageView mIvHeaderImg;
    @BindView(R.id.iv_header_auth)
    ImageView mIvHeaderAuth;
    private Context context;

    /**
     * Both shorter constructors chain to the three-argument one, with null attrs and defStyleAttr
     * 0.
     */
    public VideoAuthHeaderView(Context context) {
        this(context, null);
    }

    public VideoAuthHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAuthHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Called in every constructor path, so the bound views exist before any setter or getter.
        initView();
    }

    protected void initView() {
        // attachToRoot true puts the layout inside this view, and the returned view is this view
        // itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_auth_header_view, this, true);
        ButterKnife.bind(this, view);
    }

    public ImageView getIvHeaderAuth() {
        return mIvHeaderAuth;
    }

    public ImageView getIvHeaderImg() {
        return mIvHeaderImg;
    }

    public void setHeaderAhthPic(int authType) {
        mIvHeaderAuth.setVisibility(GONE);
        // Badge mapping: 0 and 1 hide it, 2 shows the personal drawable and 4 the official one.
        // Any other value, such as 3 or -1, shows the enterprise one.
        if (authType == 0 || authType == 1) {
            mIvHeaderAuth.setVisibility(GONE);
        } else {
            int authDrawable = R.drawable.ic_certification_enterprise_v ;
            if (authType == 2)
                authDrawable = R.drawable.ic_certification_personal_v ;
            else if (authType == 4)
                authDrawable = R.drawable.ic_certification_official_v ;
            mIvHeaderAuth.setImageResource(authDrawable);
            mIvHeaderAuth.setVisibility(VISIBLE);
        }
    }

    public void setHeaderPic(String headerPic) {
        // The stored context, the URL and icon_head are passed to ImageLoader with the avatar
        // view.
        ImageLoader.loadImage(context, headerPic, mIvHeaderImg, R.drawable.icon_head);
    }
}
