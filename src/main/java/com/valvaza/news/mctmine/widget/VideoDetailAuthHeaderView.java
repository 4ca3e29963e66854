/*
 * Shows an avatar and a verification badge, using a separate detail layout but the same logic as
 * VideoAuthHeaderView. Each constructor inflates that layout into this FrameLayout and binds both
 * images. setHeaderPic loads the avatar through ImageLoader, and setHeaderAhthPic chooses or hides
 * the badge by type. Callers can reach both ImageViews through the getters.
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

public class VideoDetailAuthHeaderView extends FrameLayout {

    @BindView(R.id.iv_header_img)
    ImageView mIvHeaderImg;
    @BindView(R.id.iv_header_auth)
    ImageView mIvHeaderAuth;
    private Context context;

    /**
     * Both shorter constructors chain to the three-argument one, with null attrs and defStyleAttr
     * 0.
     */
    public VideoDetailAuthHeaderView(Context context) {
        this(context, null);
    }

    public VideoDetailAuthHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailAuthHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Runs in every constructor path, so the views are bound before any setter or getter.
        initView();
    }

    protected void initView() {
        // With attachToRoot true the layout is added under this view, and the returned view is
        // this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_detail_auth_header_view, this, true);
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
        // 0 and 1 hide the badge, 2 shows the personal drawable and 4 the official one. Every
        // other value, for example 3, shows the enterprise drawable.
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
        // icon_head and the stored context go to ImageLoader along with the URL and the avatar
        // view.
        ImageLoader.loadImage(context, headerPic, mIvHeaderImg, R.drawable.icon_head);
    }
}
